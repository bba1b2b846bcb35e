/*
 * Callback for scroll limits being reached and for scroll progress.
 */
package unnamed;

public interface ScrollListener2 {
    public void onScrollLimit(int min, int max, int offset, boolean reached);
    public void onScrollProgress(int min, int max, int offset, int range);
}
