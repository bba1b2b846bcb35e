/*
 * WebChromeClient that logs each JavaScript console message under tag "kpw" with a fixed prefix.
 */
package unnamed;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class ConsoleChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        consoleMessage.getClass();
        StringBuilder builder = new StringBuilder();
        Log.d("kpw", builder.append("==> JSInterface: ").append(consoleMessage.message()).toString());
        // Returning true marks the message as handled by this client.
        return true;
    }
}
