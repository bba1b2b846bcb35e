package unnamed;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$unnamed$vt0;

    // Lookup table for switch statements over ItemType
    static {
        // Ordinal 0 maps to case label 1; all other ordinals stay 0 and reach the default branch.
        int[] switchMap = new int[ItemType.values().length];
        try {
            switchMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$vt0 = switchMap;
    }
}
