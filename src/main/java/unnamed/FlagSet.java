/*
 * Keeps bit flags in one int. addFlags ORs bits in, removeFlags clears them, and the query methods
 * test each argument against the stored bits.
 */
package unnamed;

import java.util.Arrays;

public final class FlagSet {
    public int flags;

    public FlagSet(int ... flags) {
        // The varargs array is copied before being added; a call with no arguments leaves flags at
        // 0.
        this.addFlags(Arrays.copyOf(flags, flags.length));
    }

    public boolean hasFlag(int flag) {
        return this.hasAllFlags(flag);
    }

    /**
     * A flag counts as present when it shares any bit with flags. For example, stored 0b0100 and
     * query 0b0110 give 0b0100, which is above 0, so the result is true. An empty argument list
     * returns false.
     */
    public boolean hasAllFlags(int ... flags) {
        boolean isFlagsEmpty = flags.length == 0;
        boolean initResult = !isFlagsEmpty;
        if (!isFlagsEmpty) {
            for (int flag : flags) {
                if ((flag & this.flags) > 0) continue;
                return false;
            }
        }
        return initResult;
    }

    public boolean lacksFlag(int flag) {
        return this.lacksAllFlags(flag);
    }

    /**
     * Returns true only if no argument shares a bit with flags; an empty list returns false here
     * too.
     */
    public boolean lacksAllFlags(int ... flags) {
        boolean isFlagsEmpty = flags.length == 0;
        boolean initResult = !isFlagsEmpty;
        if (!isFlagsEmpty) {
            for (int flag : flags) {
                if ((flag & this.flags) <= 0) continue;
                return false;
            }
        }
        return initResult;
    }

    public void addFlags(int ... flags) {
        for (int flag : flags) {
            this.flags |= flag;
        }
    }

    public void removeFlags(int ... flags) {
        for (int flag : flags) {
            // Assigning ~flag to the loop variable stays local; the stored value loses exactly the
            // bits set in flag.
            this.flags &= flag = ~flag;
        }
    }

    public FlagSet() {}
}
