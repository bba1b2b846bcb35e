package unnamed;

/**
 * A font family declared in a font resource: its font files.
 */
public final class FontFamily {
    public final FontFile[] entries;

    public FontFamily(FontFile[] entries) {
        this.entries = entries;
    }
}
