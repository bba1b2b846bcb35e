/*
 * kpw.ebook.Utils: the bridge between the reader and the page. The reader calls every page
 * function through callFunction; replies and notices go back through the "JSInterface" object
 * that the reader adds to the WebView.
 */
var kpw = window.kpw || {};
kpw.ebook = kpw.ebook || {};

kpw.ebook.Utils = {
    /** The request id of the call being run (the id the reader gave the page's view). */
    requestId: 0,

    /**
     * Runs the function named by functionName (a dotted path from window) with the arguments
     * after the third. With requireResults set, its return value goes back to the reader as
     * {"functionName": functionName, "results": value} through JSInterface.returnResults.
     */
    callFunction: function (requestId, requireResults, functionName) {
        var Utils = kpw.ebook.Utils;
        var args = Array.prototype.slice.call(arguments, 3);
        var parts = functionName.split(".");
        var owner = window;
        var i;
        for (i = 0; i < parts.length - 1 && owner; i++) {
            owner = owner[parts[i]];
        }
        var fn = owner ? owner[parts[parts.length - 1]] : null;
        var results = null;
        Utils.requestId = requestId;
        try {
            if (typeof fn !== "function") {
                throw new Error("No such function: " + functionName);
            }
            results = fn.apply(owner, args);
        } catch (e) {
            results = null;
            Utils.reportError(requestId, e);
        }
        if (requireResults) {
            Utils.returnResults(requestId, functionName, results);
        }
    },

    /**
     * Sends a function's results to the reader, which matches them to the view by id. A
     * function that found nothing (or failed) answers with an empty results object, which the
     * reader reads as all fields absent.
     */
    returnResults: function (requestId, functionName, results) {
        var reply = {functionName: functionName, results: results === null || results === undefined ? {} : results};
        kpw.ebook.Utils.callHost("returnResults", [requestId, JSON.stringify(reply)]);
    },

    /**
     * Calls method name of the reader's JSInterface with args. Returns false when the reader's
     * interface has no such method (the call is then not made).
     */
    callHost: function (name, args) {
        var host = window.JSInterface;
        if (!host || typeof host[name] !== "function") {
            return false;
        }
        host[name].apply(host, args);
        return true;
    },

    /** Reports an error the page could not handle. */
    reportError: function (requestId, error) {
        var message = error && error.stack ? String(error.stack) : String(error);
        if (window.console && console.log) {
            console.log(message);
        }
        kpw.ebook.Utils.callHost("unhandledError", [requestId, message]);
    },

    /** Encodes a string the way the reader decodes it (Uri.decode); null stays null. */
    encode: function (text) {
        return text === null || text === undefined ? null : encodeURIComponent(String(text));
    },

    /** Decodes an argument the reader encoded with Uri.encode; null stays null. */
    decode: function (text) {
        if (text === null || text === undefined) {
            return null;
        }
        try {
            return decodeURIComponent(String(text));
        } catch (e) {
            return String(text);
        }
    },

    /** Keeps value within min and max. */
    clamp: function (value, min, max) {
        return value < min ? min : (value > max ? max : value);
    },

    /**
     * Runs fn once the script that is running has ended (layout is read synchronously, so this
     * does not wait for a frame, which a hidden view may not draw).
     */
    later: function (fn) {
        window.setTimeout(fn, 0);
    }
};
