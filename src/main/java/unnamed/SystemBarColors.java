package unnamed;

/**
 * Colours of one system bar (the SystemBarStyle role): primaryColor in light mode, secondaryColor in dark mode.
 */
public final class SystemBarColors {
    public final int primaryColor;
    public final int secondaryColor;

    public SystemBarColors(int primaryColor, int secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }
}
