/*
 * kpw.ebook.EPub: lays a chapter out in screens and answers the reader's calls. In paged mode
 * the chapter flows in columns, columns per screen, one screen the width of the view, side by
 * side; in vertical mode (columns 0) it is one long page, one screen per view height. Screens
 * count from 1. Text offsets are those of kpw.ebook.HTML.
 */
kpw.ebook.EPub = {
    requestId: 0,
    columns: 1,
    width: 0,
    height: 0,
    pages: 0,
    gap: 0,
    darkTheme: false,
    visualState: false,
    bookPath: null,
    coverHref: null,
    coverUri: null,
    screen: 1,
    screenCount: 0,
    /** The page gone to by gotoPage or kpwReaderPage<N> and its screen ({page, screen}); a move forgets it. */
    pageGoneTo: null,
    prepared: false,
    cancelled: false,

    /**
     * Prepares the chapter: applies the layout for the view (width and height in CSS pixels,
     * columns per screen, 0 for vertical scrolling), puts the book's cover in place, waits for
     * the images, fonts and extra scripts, then goes to the anchor (the id of an element,
     * encoded) or to the text offset, or else to the first screen. The reader learns the result
     * through JSInterface.preparePageComplete(id, screenCount, truncated) and
     * JSInterface.scrollTo (see notifyScroll). The reader's settings come from the theme in the
     * folder themePath (encoded, see applyTheme). The page needs no more of the reader's arguments
     * (styleCallDepth, sdk, coverRatio, drive); they keep their places in the call.
     */
    preparePage: function (requestId, columns, width, height, pages, anchor, offset, scripts,
                           styleCallDepth, themePath, sdk, bookPath, coverHref, coverUri,
                           coverRatio, darkTheme, visualState, drive) {
        var EPub = kpw.ebook.EPub;
        var Utils = kpw.ebook.Utils;
        EPub.requestId = requestId;
        EPub.columns = columns > 0 ? columns : 0;
        EPub.width = width;
        EPub.height = height;
        EPub.pages = pages > 0 ? pages : 0;
        EPub.bookPath = Utils.decode(bookPath);
        EPub.coverHref = Utils.decode(coverHref);
        EPub.coverUri = Utils.decode(coverUri);
        EPub.darkTheme = darkTheme === true;
        EPub.visualState = visualState === true;
        EPub.screen = 1;
        EPub.screenCount = 0;
        EPub.prepared = false;
        EPub.cancelled = false;

        EPub.applyCover();
        EPub.applyTheme(Utils.decode(themePath));
        EPub.applyLayout();
        EPub.whenLoaded(scripts, function () {
            if (EPub.cancelled || EPub.requestId !== requestId) {
                return;
            }
            // With the visual state callback, the reader calls continuePreparePage once the
            // laid out page has been drawn; otherwise the page goes on by itself.
            if (!(EPub.visualState && Utils.callHost("continuePreparePage",
                    [requestId, Utils.decode(anchor), offset === null || offset === undefined ? -1 : offset]))) {
                Utils.later(function () {
                    if (!EPub.cancelled && EPub.requestId === requestId) {
                        try {
                            EPub.continuePreparePage(anchor, offset);
                        } catch (e) {
                            Utils.reportError(requestId, e);
                        }
                    }
                });
            }
        });
    },

    /**
     * Second half of preparePage, after the layout has been drawn: counts the screens and goes
     * to the anchor (encoded element id) or text offset.
     */
    continuePreparePage: function (anchor, offset) {
        var EPub = kpw.ebook.EPub;
        var HTML = kpw.ebook.HTML;
        var Utils = kpw.ebook.Utils;
        if (EPub.cancelled) {
            return;
        }
        EPub.measure();
        var screen = 1;
        // kpwReaderPage<N> (the reader's jump to a page of another chapter) is page N of the chapter.
        var page = /^kpwReaderPage(\d+)$/.exec(Utils.decode(anchor) || "");
        if (page) {
            anchor = null;
            offset = EPub.offsetOfPage(parseInt(page[1], 10));
        }
        var target = anchor ? HTML.elementById(Utils.decode(anchor)) : null;
        var rect;
        if (target) {
            rect = HTML.documentRect(target, 0);
            if (rect) {
                screen = EPub.screenOfRect(rect);
            }
        } else if (offset !== null && offset !== undefined && offset >= 0) {
            screen = EPub.screenOfOffset(offset);
        }
        EPub.prepared = true;
        Utils.callHost("preparePageComplete", [EPub.requestId, EPub.screenCount, EPub.isTruncated()]);
        EPub.moveTo(screen, 0);
        if (page) {
            EPub.pageGoneTo = {page: Math.min(parseInt(page[1], 10), EPub.pages), screen: EPub.currentScreen()};
        }
    },

    /**
     * Answers {"relayout": true} when the view no longer has the size the chapter was laid out
     * for (the reader then builds its screen again), else {"relayout": false}.
     */
    checkForRelayout: function () {
        var EPub = kpw.ebook.EPub;
        var relayout = false;
        if (EPub.prepared) {
            relayout = Math.abs(window.innerWidth - EPub.width) > 1 ||
                (EPub.columns > 0 && Math.abs(window.innerHeight - EPub.height) > 1);
        }
        return {relayout: relayout};
    },

    /**
     * Reports the position on screen through JSInterface.getPageData(id, json), json being
     * {"screenNum": screen, "pageNum": page of the chapter's pages (0 without pages): the page
     * gone to while its screen is shown, else the first that begins on the screen or else the one
     * its first character is in, "offset": text offset of the screen's first character}. With
     * cssFixup the layout is applied and measured again first.
     */
    getPageData: function (cssFixup) {
        var EPub = kpw.ebook.EPub;
        if (!EPub.prepared) {
            return null;
        }
        if (cssFixup === true) {
            EPub.applyLayout();
            EPub.measure();
        }
        var screen = EPub.currentScreen();
        var offset = EPub.firstOffsetOfScreen(screen);
        var page = EPub.pageOfOffset(offset);
        if (page > 0 && page < EPub.pages && EPub.offsetOfPage(page) < offset &&
                EPub.screenOfOffset(EPub.offsetOfPage(page + 1)) === screen) {
            page++;
        }
        if (EPub.pageGoneTo && EPub.pageGoneTo.screen === screen) {
            page = EPub.pageGoneTo.page;
        }
        var data = {screenNum: screen, pageNum: page, offset: offset};
        kpw.ebook.Utils.callHost("getPageData", [EPub.requestId, JSON.stringify(data)]);
        return data;
    },

    /** Goes to page (from 1) of the chapter's pages, each an equal share of its text. */
    gotoPage: function (page, notify) {
        var EPub = kpw.ebook.EPub;
        if (!EPub.prepared) {
            return;
        }
        EPub.gotoOffset(EPub.offsetOfPage(page), false, notify);
        EPub.pageGoneTo = {page: Math.min(page, EPub.pages), screen: EPub.currentScreen()};
    },

    /** The text offset where page (from 1) of the chapter's pages, each an equal share of its text, starts. */
    offsetOfPage: function (page) {
        var EPub = kpw.ebook.EPub;
        var length = kpw.ebook.HTML.textLength();
        var offset = 0;
        if (EPub.pages > 0 && page > 1) {
            offset = Math.floor((Math.min(page, EPub.pages) - 1) * length / EPub.pages);
        }
        return offset;
    },

    /** Goes to screen (from 1). */
    gotoScreen: function (screen) {
        var EPub = kpw.ebook.EPub;
        if (EPub.prepared) {
            var current = EPub.currentScreen();
            EPub.moveTo(screen, screen > current ? 1 : (screen < current ? -1 : 0));
        }
    },

    /** Goes one screen on; in vertical mode, one view height down. */
    gotoNextScreen: function () {
        var EPub = kpw.ebook.EPub;
        if (!EPub.prepared) {
            return;
        }
        if (EPub.columns === 0) {
            EPub.scrollToY(window.pageYOffset + EPub.height, 1);
            return;
        }
        EPub.moveTo(EPub.screen + 1, 1);
    },

    /** Goes one screen back; in vertical mode, one view height up. */
    gotoPreviousScreen: function () {
        var EPub = kpw.ebook.EPub;
        if (!EPub.prepared) {
            return;
        }
        if (EPub.columns === 0) {
            EPub.scrollToY(window.pageYOffset - EPub.height, -1);
            return;
        }
        EPub.moveTo(EPub.screen - 1, -1);
    },

    /**
     * Goes to the screen holding the text offset. With exact, vertical mode puts the offset's
     * line at the top of the view instead of on a screen boundary. notify is kept for the
     * reader's call; every move is reported.
     */
    gotoOffset: function (offset, exact, notify) {
        var EPub = kpw.ebook.EPub;
        var HTML = kpw.ebook.HTML;
        if (!EPub.prepared) {
            return;
        }
        if (EPub.columns === 0 && exact === true) {
            var position = HTML.positionAt(offset);
            var rect = position ? HTML.documentRect(position.node, position.offset) : null;
            if (rect) {
                EPub.scrollToY(rect.top, 0);
                return;
            }
        }
        EPub.moveTo(EPub.screenOfOffset(offset), 0);
    },

    /**
     * The reader scrolls a vertical page itself; this drops any scroll the page still has
     * going and takes the view's position as the page's own.
     */
    resetScroll: function () {
        var EPub = kpw.ebook.EPub;
        window.scrollTo(window.pageXOffset, window.pageYOffset);
        EPub.screen = EPub.currentScreen();
    },

    /**
     * What is at view point (x, y): {"link": the image's source or the link's target,
     * "text": the selected text or else the word there, "offset": its text offset or -1};
     * link and text are encoded, or null.
     */
    getItemsAtPosition: function (x, y) {
        var HTML = kpw.ebook.HTML;
        var Utils = kpw.ebook.Utils;
        var element = HTML.elementAt(x, y);
        var link = null;
        var text = null;
        var offset = -1;
        var anchor;
        var name = element && element.localName ? element.localName.toLowerCase() : "";
        if (name === "img" && element.getAttribute("src")) {
            link = HTML.resolveUrl(element.getAttribute("src"));
        } else if (name === "image") {
            link = HTML.linkHref(element);
        } else if (element) {
            anchor = HTML.closest(element, "a");
            link = anchor ? HTML.linkHref(anchor) : null;
        }
        var caret = HTML.caretAt(x, y);
        if (caret) {
            offset = HTML.offsetOf(caret.node, caret.offset);
        }
        var selection = window.getSelection ? String(window.getSelection()) : "";
        if (selection.replace(/\s+/g, "") !== "") {
            text = selection;
            // reading aloud starts at the selection's start
            var range = window.getSelection().getRangeAt(0);
            offset = HTML.offsetOf(range.startContainer, range.startOffset);
        } else if (caret) {
            text = HTML.wordAt(caret.node, caret.offset);
            if (text) {
                // the word's own offset (reading aloud starts there), not the caret's within it
                offset = HTML.offsetOf(caret.node, caret.node.nodeValue.lastIndexOf(text, caret.offset));
            }
        }
        return {link: Utils.encode(link), text: Utils.encode(text), offset: offset};
    },

    /**
     * A tap at view point (x, y): {"link": encoded target of the link there or null, "popup":
     * encoded content of the note a note reference points to in this chapter (only with
     * wrapAnchors) or null, "isNoteRef": whether the link is a note reference, "tapHandled":
     * whether the page used the tap itself (a media player)}.
     */
    getLinkHrefAtPosition: function (x, y, wrapAnchors) {
        var HTML = kpw.ebook.HTML;
        var Utils = kpw.ebook.Utils;
        var Widgets = kpw.ebook.Widgets;
        var result = {link: null, popup: null, isNoteRef: false, tapHandled: false};
        var element = HTML.elementAt(x, y);
        if (!element) {
            return result;
        }
        var media = Widgets.mediaElement(element);
        if (media) {
            Widgets.tapMedia(Utils.requestId, media);
            result.tapHandled = true;
            return result;
        }
        var anchor = HTML.closest(element, "a");
        var href = anchor ? HTML.linkHref(anchor) : null;
        if (!href) {
            return result;
        }
        result.link = Utils.encode(href);
        result.isNoteRef = HTML.hasEpubType(anchor, "noteref");
        if (wrapAnchors === true && result.isNoteRef) {
            var note = kpw.ebook.EPub.localTarget(href);
            if (note) {
                result.popup = Utils.encode(Widgets.noteContent(note));
            }
        }
        return result;
    },

    /**
     * The content of the note with the id fragment (encoded) for the reader's note popup:
     * {"asideContent": encoded HTML}, or {"asideContent": null} when inline is not set or the
     * element is no note (the reader then opens the chapter there).
     */
    getAsideContent: function (fragment, inline) {
        var HTML = kpw.ebook.HTML;
        var Utils = kpw.ebook.Utils;
        var target = HTML.elementById(Utils.decode(fragment));
        var content = null;
        if (target && inline === true && kpw.ebook.EPub.isNote(target)) {
            content = Utils.encode(kpw.ebook.Widgets.noteContent(target));
        }
        return {asideContent: content};
    },

    /**
     * The text to read aloud from the text offset: {"ttsId": ttsId, "phrases": [{"offset":
     * start, "nextOffset": end, "text": encoded phrase}, ...]}, phrases cut at sentence ends and
     * at blocks, up to about a screen's worth; none when the offset is past the chapter's text.
     */
    getSpeakText: function (ttsId, offset) {
        var HTML = kpw.ebook.HTML;
        var Utils = kpw.ebook.Utils;
        var nodes = HTML.textNodes();
        var phrases = [];
        var total = 0;
        var start = offset > 0 ? offset : 0;
        var phraseStart = -1;
        var phraseText = "";
        var count = 0;
        var lastBlock = null;
        var i;
        var j;
        var value;
        var block;
        var c;
        var flush = function (end) {
            if (phraseStart >= 0 && phraseText.replace(/\s+/g, "") !== "") {
                phrases.push({
                    offset: phraseStart,
                    nextOffset: end,
                    text: Utils.encode(phraseText.replace(/\s+/g, " ").replace(/^ | $/g, ""))
                });
                count += phraseText.length;
            }
            phraseStart = -1;
            phraseText = "";
        };
        for (i = 0; i < nodes.length && count < 2000; i++) {
            value = nodes[i].nodeValue;
            if (total + value.length <= start) {
                total += value.length;
                continue;
            }
            block = HTML.blockOf(nodes[i]);
            if (block !== lastBlock) {
                flush(total + Math.max(0, start - total));
                lastBlock = block;
            }
            for (j = Math.max(0, start - total); j < value.length; j++) {
                c = value.charAt(j);
                if (phraseStart < 0) {
                    if (/\s/.test(c)) {
                        continue;
                    }
                    phraseStart = total + j;
                }
                phraseText += c;
                if (/[.!?\u2026\u3002\uff01\uff1f]/.test(c) &&
                    (j + 1 >= value.length || /[\s"'\u201d\u2019\u00bb)]/.test(value.charAt(j + 1)))) {
                    flush(total + j + 1);
                }
            }
            total += value.length;
        }
        flush(total);
        return {ttsId: ttsId, phrases: phrases};
    },

    /** Plays source, the index-th source of the audio player playerId (after loadMedia). */
    playMedia: function (playerId, index, source) {
        kpw.ebook.Widgets.play(playerId, index, source);
    },

    /**
     * Marks the hits of query (encoded) in the chapter and reports their text offsets through
     * JSInterface.setSearchHits(id, offsets, first, append): first is set for the chapter on
     * screen (no pageId), which then goes to the first hit from the screen shown on; append is
     * set for a chapter loaded in the background (pageId given) that has hits.
     */
    markSearchHits: function (pageId, query) {
        var EPub = kpw.ebook.EPub;
        var Widgets = kpw.ebook.Widgets;
        var Utils = kpw.ebook.Utils;
        var onScreen = pageId === null || pageId === undefined;
        Widgets.clearHits();
        var hits = Widgets.markHits(Utils.decode(query));
        var i;
        if (onScreen && EPub.prepared && hits.length > 0) {
            var from = EPub.firstOffsetOfScreen(EPub.currentScreen());
            var target = hits[0];
            for (i = 0; i < hits.length; i++) {
                if (hits[i] >= from) {
                    target = hits[i];
                    break;
                }
            }
            EPub.gotoOffset(target, true, true);
        }
        Utils.callHost("setSearchHits", [onScreen ? Utils.requestId : pageId, hits, onScreen, !onScreen && hits.length > 0]);
    },

    /** Removes the search hit marks and tells the reader (JSInterface.searchHitMarksCleared). */
    clearSearchHitMarks: function () {
        kpw.ebook.Widgets.clearHits();
        kpw.ebook.Utils.callHost("searchHitMarksCleared", [kpw.ebook.Utils.requestId]);
    },

    /** Stops the page: a preparation under way reports nothing more, and media stop. */
    cancel: function () {
        var EPub = kpw.ebook.EPub;
        EPub.cancelled = true;
        EPub.prepared = false;
        kpw.ebook.Widgets.pauseAll();
    },

    /** The reader is paused: media stop playing. */
    onHostPause: function () {
        kpw.ebook.Widgets.pauseAll();
    },

    /** The reader is stopped: media stop playing. */
    onHostStop: function () {
        kpw.ebook.Widgets.pauseAll();
    },

    // --- Layout ---

    /** Puts the layout's style sheet in the page (replacing an earlier one). */
    applyLayout: function () {
        var EPub = kpw.ebook.EPub;
        var css;
        var margin = "var(--kpw-margin, 0px)";
        var old = document.getElementById("kpw-layout");
        if (old) {
            old.parentNode.removeChild(old);
        }
        if (EPub.columns > 0) {
            var pitch = EPub.width / EPub.columns;
            EPub.gap = Math.max(10, Math.round(pitch * 0.06));
            var columnWidth = Math.max(1, Math.floor(pitch - EPub.gap));
            // The theme's margin is kept on each side of every column: the columns narrow by two
            // margins and their gaps widen by as much, so a screen stays one view wide.
            var width = "calc(" + columnWidth + "px - 2 * " + margin + ")";
            var gap = "calc(" + EPub.gap + "px + 2 * " + margin + ")";
            css = "html { margin: 0 !important; padding: 0 !important; height: " + EPub.height + "px !important; }\n" +
                "body { box-sizing: border-box !important; height: " + EPub.height + "px !important;" +
                " width: calc(" + (EPub.width - EPub.gap) + "px - 2 * " + margin + ") !important; max-width: none !important;" +
                " margin: 0 calc(" + (EPub.gap / 2) + "px + " + margin + ") !important; padding: " + margin + " 0 !important;" +
                " overflow: visible !important;" +
                " -webkit-column-width: " + width + " !important; column-width: " + width + " !important;" +
                " -webkit-column-gap: " + gap + " !important; column-gap: " + gap + " !important;" +
                " -webkit-column-fill: auto !important; column-fill: auto !important; overflow-wrap: break-word; }\n" +
                "img, svg, video { max-width: " + width + " !important; max-height: calc(" + EPub.height + "px - 2 * " + margin + ") !important;" +
                " -webkit-column-break-inside: avoid; break-inside: avoid; }\n" +
                "img { object-fit: contain; }\n";
        } else {
            EPub.gap = 0;
            css = "body { overflow-wrap: break-word; padding-left: " + margin + " !important; padding-right: " + margin + " !important; }\n" +
                "img, svg, video { max-width: 100% !important; }\n";
        }
        if (EPub.darkTheme) {
            css += "html { color-scheme: dark; }\n";
        }
        var style = document.createElement("style");
        style.id = "kpw-layout";
        style.textContent = css;
        (document.head || document.documentElement).appendChild(style);
    },

    /**
     * Puts the reader's theme (theme.css in the folder themePath, written from the reader's
     * settings) in the page before the layout's style sheet, and marks the page for its night
     * colours (html.kpw-night) in dark mode.
     */
    applyTheme: function (themePath) {
        var root = document.documentElement;
        root.classList.toggle("kpw-night", kpw.ebook.EPub.darkTheme);
        if (!themePath || document.getElementById("kpw-theme")) {
            return;
        }
        var link = document.createElement("link");
        link.id = "kpw-theme";
        link.rel = "stylesheet";
        // a new address for each page, so that a theme written since is not taken from a cache
        link.href = encodeURI("file://" + themePath + "/theme.css") + "?" + new Date().getTime();
        (document.head || root).appendChild(link);
    },

    /** Shows the library's own cover instead of the book's cover image, where both exist. */
    applyCover: function () {
        var EPub = kpw.ebook.EPub;
        var HTML = kpw.ebook.HTML;
        if (!EPub.coverHref || !EPub.coverUri || !EPub.bookPath) {
            return;
        }
        var coverUrl = "file://" + EPub.bookPath + "/" + EPub.coverHref;
        var images = document.getElementsByTagName("img");
        var svgImages = document.getElementsByTagNameNS("http://www.w3.org/2000/svg", "image");
        var i;
        for (i = 0; i < images.length; i++) {
            if (EPub.sameUrl(HTML.resolveUrl(images[i].getAttribute("src") || ""), coverUrl)) {
                images[i].setAttribute("src", EPub.coverUri);
            }
        }
        for (i = 0; i < svgImages.length; i++) {
            if (EPub.sameUrl(HTML.linkHref(svgImages[i]) || "", coverUrl)) {
                svgImages[i].setAttributeNS("http://www.w3.org/1999/xlink", "href", EPub.coverUri);
                svgImages[i].setAttribute("href", EPub.coverUri);
            }
        }
    },

    /** True when two file URLs name the same file, encoded or not. */
    sameUrl: function (a, b) {
        var Utils = kpw.ebook.Utils;
        return a === b || Utils.decode(a) === Utils.decode(b);
    },

    /**
     * Calls done once the page's images and theme have loaded (or failed), its fonts are ready
     * and the extra scripts (URLs) have run.
     */
    whenLoaded: function (scripts, done) {
        var waiting = 1;
        var finished = false;
        var oneDone = function () {
            waiting--;
            if (waiting === 0 && !finished) {
                finished = true;
                done();
            }
        };
        var images = document.images;
        var theme = document.getElementById("kpw-theme");
        var i;
        var script;
        if (theme && !theme.sheet) {
            waiting++;
            theme.addEventListener("load", oneDone);
            theme.addEventListener("error", oneDone);
        }
        for (i = 0; i < images.length; i++) {
            if (!images[i].complete) {
                waiting++;
                images[i].addEventListener("load", oneDone);
                images[i].addEventListener("error", oneDone);
            }
        }
        if (document.fonts && document.fonts.ready) {
            waiting++;
            document.fonts.ready.then(oneDone, oneDone);
        }
        if (scripts && scripts.length) {
            for (i = 0; i < scripts.length; i++) {
                waiting++;
                script = document.createElement("script");
                script.src = scripts[i];
                script.onload = oneDone;
                script.onerror = oneDone;
                (document.head || document.documentElement).appendChild(script);
            }
        }
        oneDone();
    },

    /** Counts the screens of the laid out chapter. */
    measure: function () {
        var EPub = kpw.ebook.EPub;
        var root = document.documentElement;
        if (EPub.columns > 0) {
            EPub.screenCount = Math.max(1, Math.ceil(root.scrollWidth / EPub.width));
        } else {
            EPub.screenCount = Math.max(1, Math.ceil(root.scrollHeight / EPub.height));
        }
        EPub.screen = kpw.ebook.Utils.clamp(EPub.screen, 1, EPub.screenCount);
    },

    /** True when the chapter's last character lies beyond the screens the page can show. */
    isTruncated: function () {
        var EPub = kpw.ebook.EPub;
        var HTML = kpw.ebook.HTML;
        var length = HTML.textLength();
        if (length === 0) {
            return false;
        }
        var position = HTML.positionAt(length - 1);
        var rect = position ? HTML.documentRect(position.node, position.offset) : null;
        if (!rect) {
            return false;
        }
        return EPub.columns > 0 ? rect.left >= EPub.screenCount * EPub.width
            : rect.top >= EPub.screenCount * EPub.height;
    },

    /** The screen (from 1) that shows a document rectangle. */
    screenOfRect: function (rect) {
        var EPub = kpw.ebook.EPub;
        var screen = EPub.columns > 0 ? Math.floor((rect.left + rect.width / 2) / EPub.width) + 1
            : Math.floor(rect.top / EPub.height) + 1;
        return kpw.ebook.Utils.clamp(screen, 1, Math.max(1, EPub.screenCount));
    },

    /** The screen (from 1) that shows the text offset. */
    screenOfOffset: function (offset) {
        var HTML = kpw.ebook.HTML;
        var position = HTML.positionAt(offset);
        var rect = position ? HTML.documentRect(position.node, position.offset) : null;
        return rect ? kpw.ebook.EPub.screenOfRect(rect) : 1;
    },

    /** The screen shown now; in vertical mode it follows the view's scroll. */
    currentScreen: function () {
        var EPub = kpw.ebook.EPub;
        if (EPub.columns === 0 && EPub.height > 0) {
            return kpw.ebook.Utils.clamp(Math.floor(window.pageYOffset / EPub.height) + 1, 1, Math.max(1, EPub.screenCount));
        }
        return EPub.screen;
    },

    /** The text offset of the first character on screen (the first one at or after it). */
    firstOffsetOfScreen: function (screen) {
        var EPub = kpw.ebook.EPub;
        var length = kpw.ebook.HTML.textLength();
        var low = 0;
        var high = length;
        var middle;
        // Text runs through the screens in order, so the first offset shown on a screen is
        // found by halving.
        while (low < high) {
            middle = Math.floor((low + high) / 2);
            if (EPub.screenOfOffset(middle) < screen) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        return Math.min(low, Math.max(0, length - 1));
    },

    /** The page (from 1) of the chapter's pages that holds the text offset; 0 without pages. */
    pageOfOffset: function (offset) {
        var EPub = kpw.ebook.EPub;
        var length = kpw.ebook.HTML.textLength();
        if (EPub.pages <= 0) {
            return 0;
        }
        if (length <= 0 || offset <= 0) {
            return 1;
        }
        return Math.min(EPub.pages, Math.floor(offset * EPub.pages / length) + 1);
    },

    /** Shows screen (kept within the chapter's screens) and reports it. */
    moveTo: function (screen, direction) {
        var EPub = kpw.ebook.EPub;
        screen = kpw.ebook.Utils.clamp(screen, 1, Math.max(1, EPub.screenCount));
        if (EPub.columns === 0) {
            EPub.scrollToY((screen - 1) * EPub.height, direction);
            return;
        }
        EPub.pageGoneTo = null;
        EPub.screen = screen;
        var x = (screen - 1) * EPub.width;
        window.scrollTo(x, 0);
        EPub.notifyScroll(x, 0, direction);
    },

    /** Scrolls a vertical page to y (kept within the page) and reports it. */
    scrollToY: function (y, direction) {
        var EPub = kpw.ebook.EPub;
        var maxY = Math.max(0, document.documentElement.scrollHeight - EPub.height);
        y = Math.round(kpw.ebook.Utils.clamp(y, 0, maxY));
        EPub.pageGoneTo = null;
        window.scrollTo(0, y);
        EPub.screen = EPub.currentScreen();
        EPub.notifyScroll(0, y, direction);
    },

    /**
     * Tells the reader where the page is: JSInterface.scrollTo(id, x, y, screen, orientation,
     * pan, screenCount), x and y the scroll position in CSS pixels, orientation 0 for paged
     * and 1 for vertical layout, pan the direction of the move (1 on, -1 back, 0 a jump).
     */
    notifyScroll: function (x, y, direction) {
        var EPub = kpw.ebook.EPub;
        kpw.ebook.Utils.callHost("scrollTo", [EPub.requestId, Math.round(x), Math.round(y), EPub.screen,
            EPub.columns > 0 ? 0 : 1, direction, EPub.screenCount]);
    },

    // --- Notes ---

    /** The element a link into this same chapter points to, or null. */
    localTarget: function (href) {
        var hash = href.indexOf("#");
        if (hash < 0) {
            return null;
        }
        var here = kpw.ebook.HTML.resolveUrl("#");
        if (!kpw.ebook.EPub.sameUrl(href.substring(0, hash + 1), here)) {
            return null;
        }
        return kpw.ebook.HTML.elementById(kpw.ebook.Utils.decode(href.substring(hash + 1)));
    },

    /** True for a note: an aside, or an element typed as a footnote, endnote or note. */
    isNote: function (element) {
        var HTML = kpw.ebook.HTML;
        var name = element.localName ? element.localName.toLowerCase() : "";
        return name === "aside" || HTML.hasEpubType(element, "footnote") || HTML.hasEpubType(element, "endnote") ||
            HTML.hasEpubType(element, "rearnote") || HTML.hasEpubType(element, "note");
    }
};
