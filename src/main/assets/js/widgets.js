/*
 * kpw.ebook.Widgets: the page's own widgets: search hit marks, and the audio and video
 * players, which the reader's touch layer drives through taps on the page.
 */
kpw.ebook.Widgets = {
    /** Class of the span elements that mark search hits. */
    HIT_CLASS: "kpw-search-hit",

    /** Prefix of the ids given to audio elements that have none. */
    PLAYER_ID_PREFIX: "kpw-player-",

    /** Adds the style of the hit marks to the page once. */
    addHitStyle: function () {
        if (document.getElementById("kpw-widgets-style")) {
            return;
        }
        var style = document.createElement("style");
        style.id = "kpw-widgets-style";
        style.textContent = "span." + kpw.ebook.Widgets.HIT_CLASS +
            " { background-color: #ffd54f !important; color: #000000 !important; }";
        (document.head || document.documentElement).appendChild(style);
    },

    /**
     * Marks every case-insensitive match of query in the chapter's text with a span. Matches
     * may cross text nodes (each node's part gets its own span). Returns the text offset of
     * each match, in order.
     */
    markHits: function (query) {
        var HTML = kpw.ebook.HTML;
        var Widgets = kpw.ebook.Widgets;
        var nodes = HTML.textNodes();
        var starts = [];
        var text = "";
        var i;
        for (i = 0; i < nodes.length; i++) {
            starts.push(text.length);
            text += nodes[i].nodeValue;
        }
        var hits = [];
        if (!query) {
            return hits;
        }
        var haystack = text.toLowerCase();
        var needle = String(query).toLowerCase();
        var from = 0;
        var found;
        while ((found = haystack.indexOf(needle, from)) >= 0) {
            hits.push(found);
            from = found + needle.length;
        }
        if (hits.length === 0) {
            return hits;
        }
        Widgets.addHitStyle();
        // Wrap from the last hit back, so earlier node offsets stay valid.
        var h;
        var n;
        var start;
        var end;
        for (h = hits.length - 1; h >= 0; h--) {
            start = hits[h];
            end = start + needle.length;
            for (n = nodes.length - 1; n >= 0; n--) {
                var nodeStart = starts[n];
                var nodeEnd = nodeStart + nodes[n].nodeValue.length;
                if (nodeEnd <= start || nodeStart >= end) {
                    continue;
                }
                Widgets.wrapText(nodes[n], Math.max(start, nodeStart) - nodeStart, Math.min(end, nodeEnd) - nodeStart);
            }
        }
        return hits;
    },

    /** Wraps characters [from, to) of a text node in a hit span. */
    wrapText: function (node, from, to) {
        var range = document.createRange();
        range.setStart(node, from);
        range.setEnd(node, to);
        var span = document.createElement("span");
        span.className = kpw.ebook.Widgets.HIT_CLASS;
        range.surroundContents(span);
    },

    /** The hit spans of the page, in document order. */
    hitMarks: function () {
        return document.querySelectorAll("span." + kpw.ebook.Widgets.HIT_CLASS);
    },

    /** Removes every hit span, putting its text back in place. */
    clearHits: function () {
        var marks = kpw.ebook.Widgets.hitMarks();
        var i;
        var mark;
        var parent;
        for (i = 0; i < marks.length; i++) {
            mark = marks[i];
            parent = mark.parentNode;
            while (mark.firstChild) {
                parent.insertBefore(mark.firstChild, mark);
            }
            parent.removeChild(mark);
            parent.normalize();
        }
    },

    /** The audio or video element at or above element, or null. */
    mediaElement: function (element) {
        var HTML = kpw.ebook.HTML;
        return HTML.closest(element, "audio") || HTML.closest(element, "video");
    },

    /** The URLs of a media element: its src, then those of its source children. */
    mediaSources: function (media) {
        var HTML = kpw.ebook.HTML;
        var sources = [];
        var children = media.getElementsByTagName("source");
        var i;
        if (media.getAttribute("src")) {
            sources.push(HTML.resolveUrl(media.getAttribute("src")));
        }
        for (i = 0; i < children.length; i++) {
            if (children[i].getAttribute("src")) {
                sources.push(HTML.resolveUrl(children[i].getAttribute("src")));
            }
        }
        return sources;
    },

    /** The id of an audio element, given one when it has none. */
    playerId: function (media) {
        if (!media.id) {
            var players = document.getElementsByTagName("audio");
            media.id = kpw.ebook.Widgets.PLAYER_ID_PREFIX + Array.prototype.indexOf.call(players, media);
        }
        return media.id;
    },

    /**
     * A tap on a media element: a playing audio pauses; a paused one asks the reader for its
     * sources (JSInterface.loadMedia), which extracts them from the book and then calls
     * EPub.playMedia; a video goes to the reader's video player (JSInterface.playVideo).
     */
    tapMedia: function (requestId, media) {
        var Utils = kpw.ebook.Utils;
        var Widgets = kpw.ebook.Widgets;
        var sources = Widgets.mediaSources(media);
        if (media.localName.toLowerCase() === "video") {
            Utils.callHost("playVideo", [requestId, JSON.stringify(sources)]);
            return;
        }
        if (!media.paused) {
            media.pause();
            return;
        }
        Utils.callHost("loadMedia", [requestId, Widgets.playerId(media), 0, JSON.stringify(sources)]);
    },

    /**
     * Plays source (the index-th of the player's sources) in the audio element with playerId.
     */
    play: function (playerId, index, source) {
        var media = document.getElementById(playerId);
        if (!media) {
            return;
        }
        media.setAttribute("data-kpw-source-index", String(index));
        if (media.getAttribute("src") !== source) {
            media.src = source;
        }
        var played = media.play();
        if (played && played["catch"]) {
            played["catch"](function (e) {
                kpw.ebook.Utils.reportError(kpw.ebook.Utils.requestId, e);
            });
        }
    },

    /** Pauses every playing audio and video element. */
    pauseAll: function () {
        var kinds = ["audio", "video"];
        var k;
        var i;
        var elements;
        for (k = 0; k < kinds.length; k++) {
            elements = document.getElementsByTagName(kinds[k]);
            for (i = 0; i < elements.length; i++) {
                if (!elements[i].paused) {
                    elements[i].pause();
                }
            }
        }
    },

    /** The content of a note element as HTML for the reader's note popup. */
    noteContent: function (element) {
        return element.innerHTML;
    }
};
