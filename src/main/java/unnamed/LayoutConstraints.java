/*
 * Compares two values, valueX and valueY, with two references, startRef and centerRef, under the
 * 3-bit groups of flags. matches is true only when every non-empty group accepts its comparison.
 */
package unnamed;

public final class LayoutConstraints {
    public int startRef;
    public int centerRef;
    public int valueY;
    public int valueX;
    public int flags;

    // Each 3-bit group of flags lists the accepted comparison results: 1 greater, 2 equal, 4 less.
    public final boolean matches() {
        int flagsLow = flags & 0x7;
        int flagsValXLeft;
        if (flagsLow != 0) {
            int value = valueX;
            int ref = startRef;
            // Example: with flags 0x3, valueX 5 and startRef 5, the result is 2, and 0x3 & 2 is
            // nonzero, so the test passes; valueX 4 gives 4 and fails.
            flagsValXLeft = value > ref ? 1 : (value == ref ? 2 : 4);
            if ((flags & flagsValXLeft) == 0) return false;
        }

        // Bits 4-6 test valueX against centerRef, bits 8-10 test valueY against startRef, and bits
        // 12-14 test valueY against centerRef; a group of all zeros skips its test.
        int flagsLow2 = flags & 0x70;
        int flagsValXRight;
        if (flagsLow2 != 0) {
            int value = valueX;
            int ref = centerRef;
            flagsValXRight = value > ref ? 1 : (value == ref ? 2 : 4);
            int flagsValXShifted = (flagsValXRight << 4);
            if ((flags & flagsValXShifted) == 0) return false;
        }

        int flagsLow3 = flags & 0x700;
        int flagsValYTop;
        if (flagsLow3 != 0) {
            int value = valueY;
            int ref = startRef;
            flagsValYTop = value > ref ? 1 : (value == ref ? 2 : 4);
            int flagsValYShifted = (flagsValYTop << 8);
            if ((flags & flagsValYShifted) == 0) return false;
        }

        int flagsLow4 = flags & 0x7000;
        int flagsValYBot;
        if (flagsLow4 != 0) {
            int value = valueY;
            int ref = centerRef;
            flagsValYBot = value > ref ? 1 : (value == ref ? 2 : 4);
            int flagsValYShifted = (flagsValYBot << 12);
            if ((flags & flagsValYShifted) == 0) return false;
        }

        return true;
    }

}
