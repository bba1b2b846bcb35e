package unnamed;

/**
 * A screen whose back dispatcher falls back on the screen's own back handling when no back
 * callback takes a press.
 */
public interface AppComponent {
    /**
     * The screen's default back handling (the platform's: the screen finishes).
     */
    void onDefaultBack();

    /**
     * Runs component's default back handling; the back dispatcher's fallback task calls this.
     */
    static void release(AppComponent component) {
        component.onDefaultBack();
    }
}
