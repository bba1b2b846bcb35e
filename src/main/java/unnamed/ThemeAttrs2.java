package unnamed;

/**
 * AppCompat's theme attribute array, read to check that a context has an AppCompat theme.
 */
public abstract class ThemeAttrs2 {
    public static final int[] AppCompatTheme = androidx.appcompat.R.styleable.AppCompatTheme;
}
