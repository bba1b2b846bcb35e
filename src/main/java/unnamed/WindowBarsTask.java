/*
 * When run, evaluates each span's dark-mode test against the view's resources. It then hands both
 * spans, both answers, the event source's window and the view to the styler. Because this happens
 * at run time rather than in the constructor, the window and resources are read at that moment.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class WindowBarsTask
        implements Runnable {
    public final SystemBarStyler styler;
    public final EventSource event;
    public final Span darkSpan;
    public final Span lightSpan;
    public final View view;

    public WindowBarsTask(SystemBarStyler systemBarStyler, Span span, Span span2, EventSource eventSource, View view) {
        styler = systemBarStyler;
        lightSpan = span;
        darkSpan = span2;
        event = eventSource;
        this.view = view;
    }

    @Override
    public final void run() {
        Window window = event.getWindow();
        boolean lightSpanIsDark = ((Boolean) lightSpan.detectDarkMode.apply(view.getResources())).booleanValue();
        boolean darkSpanIsDark = ((Boolean) darkSpan.detectDarkMode.apply(view.getResources())).booleanValue();
        styler.applyStyles(lightSpan, darkSpan, window, view, lightSpanIsDark, darkSpanIsDark);
    }
}
