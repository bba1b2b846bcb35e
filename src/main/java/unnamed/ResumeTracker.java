package unnamed;

import java.util.LinkedHashMap;

/**
 * Reads an activity's per-fragment state map as "resumed since the activity started".
 */
public final class ResumeTracker {
    public final LinkedHashMap resumedStates;

    public ResumeTracker(MenuStateHolder holder) {
        this.resumedStates = holder.states;
    }

    /**
     * True when every tracked fragment has resumed.
     */
    public final boolean allResumed() {
        for (Object resumed : this.resumedStates.values()) {
            if (!Boolean.TRUE.equals(resumed)) {
                return false;
            }
        }
        return true;
    }
}
