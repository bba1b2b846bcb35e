/*
 * kpw.ebook.HTML: helpers over the chapter's document. A text offset counts the characters of
 * the chapter's text nodes (outside script and style) in document order.
 */
kpw.ebook.HTML = {
    /** Namespace of the epub:type attribute. */
    OPS_NS: "http://www.idpf.org/2007/ops",

    /** Returns the chapter's text nodes in document order. */
    textNodes: function () {
        var nodes = [];
        var root = document.body || document.documentElement;
        if (!root) {
            return nodes;
        }
        var walker = document.createTreeWalker(root, NodeFilter.SHOW_TEXT, null, false);
        var node;
        while ((node = walker.nextNode())) {
            if (!kpw.ebook.HTML.isHidden(node.parentNode)) {
                nodes.push(node);
            }
        }
        return nodes;
    },

    /** True for elements whose text is no reading text (script, style, head ...). */
    isHidden: function (element) {
        var name;
        for (; element && element.nodeType === 1; element = element.parentNode) {
            name = element.localName ? element.localName.toLowerCase() : "";
            if (name === "script" || name === "style" || name === "head" || name === "title" || name === "noscript") {
                return true;
            }
        }
        return false;
    },

    /** The number of characters of the chapter's text. */
    textLength: function () {
        var nodes = kpw.ebook.HTML.textNodes();
        var length = 0;
        var i;
        for (i = 0; i < nodes.length; i++) {
            length += nodes[i].nodeValue.length;
        }
        return length;
    },

    /** The text offset of position (node, offset) in the chapter, or -1. */
    offsetOf: function (node, offset) {
        var nodes = kpw.ebook.HTML.textNodes();
        var total = 0;
        var i;
        var range;
        if (!node) {
            return -1;
        }
        if (node.nodeType !== 3) {
            // A position between children: count the text before that child.
            range = document.createRange();
            range.setStart(node, offset);
            range.collapse(true);
            for (i = 0; i < nodes.length; i++) {
                if (range.comparePoint(nodes[i], 0) >= 0) {
                    return total;
                }
                total += nodes[i].nodeValue.length;
            }
            return total;
        }
        for (i = 0; i < nodes.length; i++) {
            if (nodes[i] === node) {
                return total + Math.min(offset, node.nodeValue.length);
            }
            total += nodes[i].nodeValue.length;
        }
        return -1;
    },

    /** The text offset where element starts, or -1. */
    offsetOfElement: function (element) {
        if (!element || !element.parentNode) {
            return -1;
        }
        var index = Array.prototype.indexOf.call(element.parentNode.childNodes, element);
        return kpw.ebook.HTML.offsetOf(element.parentNode, index);
    },

    /** The position {node, offset} of a text offset; past the end gives the last character. */
    positionAt: function (textOffset) {
        var nodes = kpw.ebook.HTML.textNodes();
        var total = 0;
        var i;
        var length;
        for (i = 0; i < nodes.length; i++) {
            length = nodes[i].nodeValue.length;
            if (textOffset < total + length) {
                return {node: nodes[i], offset: Math.max(0, textOffset - total)};
            }
            total += length;
        }
        if (nodes.length > 0) {
            i = nodes.length - 1;
            return {node: nodes[i], offset: Math.max(0, nodes[i].nodeValue.length - 1)};
        }
        return null;
    },

    /**
     * The page rectangle (relative to the document, not the screen) of the character at
     * (node, offset), or of the element itself; null when it has no box.
     */
    documentRect: function (node, offset) {
        var rects;
        var range;
        var nodes;
        var i;
        if (node.nodeType === 3) {
            range = document.createRange();
            range.setStart(node, offset);
            range.setEnd(node, Math.min(offset + 1, node.nodeValue.length));
            rects = range.getClientRects();
            // A character without a box of its own (white space between paragraphs) takes the
            // last box of the text before it that has one.
            nodes = rects.length === 0 ? kpw.ebook.HTML.textNodes() : [];
            for (i = nodes.indexOf(node) - 1; i >= 0 && rects.length === 0; i--) {
                range.selectNodeContents(nodes[i]);
                rects = Array.prototype.slice.call(range.getClientRects(), -1);
            }
        } else {
            rects = node.getClientRects();
        }
        if (!rects || rects.length === 0) {
            return null;
        }
        return {
            left: rects[0].left + window.pageXOffset,
            top: rects[0].top + window.pageYOffset,
            width: rects[0].width,
            height: rects[0].height
        };
    },

    /** The caret position {node, offset} at viewport point (x, y), or null. */
    caretAt: function (x, y) {
        var range;
        var position;
        if (document.caretRangeFromPoint) {
            range = document.caretRangeFromPoint(x, y);
            return range ? {node: range.startContainer, offset: range.startOffset} : null;
        }
        if (document.caretPositionFromPoint) {
            position = document.caretPositionFromPoint(x, y);
            return position ? {node: position.offsetNode, offset: position.offset} : null;
        }
        return null;
    },

    /** The nearest element from element up (itself included) with the local name, or null. */
    closest: function (element, localName) {
        for (; element && element.nodeType === 1; element = element.parentNode) {
            if (element.localName && element.localName.toLowerCase() === localName) {
                return element;
            }
        }
        return null;
    },

    /** The element at viewport point (x, y), or null. */
    elementAt: function (x, y) {
        return document.elementFromPoint(x, y);
    },

    /** The href of a link element (HTML a or SVG a), resolved against the chapter. */
    linkHref: function (element) {
        var href = element.getAttribute("href");
        if (href === null) {
            href = element.getAttributeNS("http://www.w3.org/1999/xlink", "href");
        }
        if (href === null || href === "") {
            return null;
        }
        return kpw.ebook.HTML.resolveUrl(href);
    },

    /** Resolves url against the chapter's address (without the reader's ?id= query). */
    resolveUrl: function (url) {
        var anchor = document.createElement("a");
        var base = document.baseURI || window.location.href;
        var query = base.indexOf("?");
        var hash = base.indexOf("#");
        var end = query >= 0 ? query : (hash >= 0 ? hash : base.length);
        base = base.substring(0, end);
        if (/^[a-zA-Z][a-zA-Z0-9+.\-]*:/.test(url)) {
            return url;
        }
        if (url.charAt(0) === "#") {
            return base + url;
        }
        if (url.charAt(0) === "/") {
            anchor.href = url;
            return anchor.href;
        }
        return kpw.ebook.HTML.normalizePath(base.substring(0, base.lastIndexOf("/") + 1) + url);
    },

    /** Removes "." and ".." segments from an absolute URL's path. */
    normalizePath: function (url) {
        var schemeEnd = url.indexOf("://");
        var start = schemeEnd >= 0 ? url.indexOf("/", schemeEnd + 3) : 0;
        if (start < 0) {
            return url;
        }
        var hashIndex = url.indexOf("#", start);
        var tail = hashIndex >= 0 ? url.substring(hashIndex) : "";
        var path = url.substring(start, hashIndex >= 0 ? hashIndex : url.length).split("/");
        var out = [];
        var i;
        for (i = 0; i < path.length; i++) {
            if (path[i] === "..") {
                if (out.length > 1) {
                    out.pop();
                }
            } else if (path[i] !== ".") {
                out.push(path[i]);
            }
        }
        return url.substring(0, start) + out.join("/") + tail;
    },

    /** The element's epub:type tokens (lower case). */
    epubTypes: function (element) {
        var value = null;
        if (element.getAttributeNS) {
            value = element.getAttributeNS(kpw.ebook.HTML.OPS_NS, "type");
        }
        if (!value) {
            value = element.getAttribute("epub:type");
        }
        return value ? value.toLowerCase().split(/\s+/) : [];
    },

    /** True when element has the epub:type token (or the role doc-<token>). */
    hasEpubType: function (element, token) {
        if (!element || element.nodeType !== 1) {
            return false;
        }
        var role = element.getAttribute("role");
        return kpw.ebook.HTML.epubTypes(element).indexOf(token) >= 0 || role === "doc-" + token;
    },

    /** The element with the id (or the a element with the name), or null. */
    elementById: function (id) {
        var element = document.getElementById(id);
        var named;
        if (!element) {
            named = document.getElementsByName(id);
            element = named.length > 0 ? named[0] : null;
        }
        return element;
    },

    /** The word around (node, offset) in a text node, or null. */
    wordAt: function (node, offset) {
        if (!node || node.nodeType !== 3) {
            return null;
        }
        var text = node.nodeValue;
        var isWordChar = function (c) {
            return c !== "" && !/[\s.,;:!?\u00a1\u00bf"'()\[\]{}<>\u2018\u2019\u201c\u201d\u00ab\u00bb\u2013\u2014\u2026\/\\]/.test(c);
        };
        var start = Math.min(offset, text.length);
        var end = start;
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length && isWordChar(text.charAt(end))) {
            end++;
        }
        return end > start ? text.substring(start, end) : null;
    },

    /** True for block-level elements, which end a sentence for reading aloud. */
    isBlock: function (element) {
        var display;
        if (!element || element.nodeType !== 1) {
            return false;
        }
        display = window.getComputedStyle ? window.getComputedStyle(element).display : "";
        return display !== "" && display !== "inline" && display !== "inline-block" && display !== "contents" && display !== "none";
    },

    /** The nearest block element that holds node. */
    blockOf: function (node) {
        var element = node.nodeType === 1 ? node : node.parentNode;
        while (element && element !== document.body && !kpw.ebook.HTML.isBlock(element)) {
            element = element.parentNode;
        }
        return element;
    }
};
