package unnamed;

/**
 * Whether the platform can report a night (dark) UI mode itself (API 29 and up).
 */
public final class NightTheme {
    public static final boolean enabled = android.os.Build.VERSION.SDK_INT >= 29;

    private NightTheme() {
    }
}
