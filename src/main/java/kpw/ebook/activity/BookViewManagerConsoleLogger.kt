/*
 * Forwards WebView JavaScript console messages to Logcat at debug level.
 */
package kpw.ebook.activity

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class BookViewManagerConsoleLogger internal constructor() : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.d("kpw", "==> JSInterface: ${consoleMessage.message()}")
        // Returning true marks the message as handled, so default console handling is skipped.
        return true
    }
}
