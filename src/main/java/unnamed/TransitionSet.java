/*
 * Composite transition that holds child ListItems and forwards configuration (targets, duration,
 * interpolator, path motion, propagation, capture policy) and lifecycle calls (capture, animator
 * creation, start, cancel, resume, seeking) to each child. Children play either together or one
 * after another. The constructor picks sequential order and adds a fade (2), a bounds transition
 * and a fade (1). calculateDuration sets totalDuration and, in sequential order, each child's
 * startOffset, which animateRange uses to map the set's play time to each child's local time.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class TransitionSet extends ListItem {
    /**
     * Set to the number of children each time start runs a non-empty set.
     */
    public int childCount;
    public ArrayList transitions = new ArrayList<>();

    public boolean playTogether = true;
    public boolean started = false;
    /**
     * Bitmask of settings already applied: 1 interpolator, 2 capture policy, 4 path motion, 8
     * propagation. addTransition replays these onto children added later.
     */
    public int flags = 0;

    public TransitionSet() {
        // Ordering 1 means sequential: each child plays after the one before it.
        setOrdering(1);
        addTransition(new FadeTransition(2));
        addTransition(new BoundsTransition());
        addTransition(new FadeTransition(1));
    }

    @Override
    public final ListItem addListener(TransitionCallback callback) {
        super.addListener(callback);
        return this;
    }

    @Override
    public final void addTarget(View view) {
        super.addTarget(view);
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((ListItem) this.transitions.get(i)).addTarget(view);
        }
    }

    @Override
    public final void start() {
        // An empty set still reports both start and end right away, so listeners never wait for an
        // end that would not come.
        if (this.transitions.isEmpty()) {
            dispatchStart();
            dispatchEnd();
            return;
        }
        StateTransitionListener listener = new StateTransitionListener();
        listener.target = this;
        ArrayList list = this.transitions;
        int size = list.size();
        int i = 0;
        int index = 0;
        // Every child gets the same listener, whose target is this set.
        while (index < size) {
            Object item = list.get(index);
            index++;
            ((ListItem) item).attachListener(listener);
        }
        this.childCount = this.transitions.size();
        if (!this.playTogether) {
            // Chain the children so each one starts when the previous one ends
            int next = 1;
            ArrayList chained;
            while (true) {
                int count = this.transitions.size();
                chained = this.transitions;
                if (next >= count) {
                    break;
                }
                ListItem previous = (ListItem) chained.get(next - 1);
                ListItem following = (ListItem) this.transitions.get(next);
                // With n children, n-1 chain listeners are attached: child 0 gets one built from
                // child 1, child 1 one built from child 2, and so on.
                previous.attachListener(new StateTransitionListener(following, (byte) 2));
                next++;
            }
            // Only the first child is started here; the early return for an empty list keeps
            // get(0) in range.
            ListItem first = (ListItem) chained.get(0);
            if (first != null) {
                first.start();
                return;
            }
            return;
        }
        // In together mode every child is started, in list order.
        ArrayList all = this.transitions;
        int count = all.size();
        while (i < count) {
            Object item = all.get(i);
            i++;
            ((ListItem) item).start();
        }
    }

    @Override
    public final void animateRange(long playTime, long lastPlayTime) {
        long total = this.totalDuration;
        // With a parent, the set seeks only if the range from lastPlayTime to playTime touches
        // 0..total. For example, with total 300, playTime 400 and lastPlayTime 350 are both past
        // the end, so nothing happens. Without a parent it always seeks.
        if (this.parent == null || (playTime >= 0L || lastPlayTime >= 0L) && (playTime <= total || lastPlayTime <= total)) {
            int i = 0;
            boolean forward;
            // The flag passed to listeners is true when the play time moved backward (playTime <
            // lastPlayTime).
            if (playTime < lastPlayTime) {
                forward = true;
            } else {
                forward = false;
            }
            // START is reported on entering the range, either from below 0 or from above total.
            if (playTime >= 0L && lastPlayTime < 0L || playTime <= total && lastPlayTime > total) {
                this.ended = false;
                notifyListeners(this, TransitionNotification.START, forward);
            }
            if (!this.playTogether) {
                // Find the first child that starts after the last play time
                int index = 1;
                // With offsets 0, 200, 500 and lastPlayTime 250, the loop stops at index 2 (500 >
                // 250), so current becomes 1, the child active at the last play time.
                while (true) {
                    int size = this.transitions.size();
                    ArrayList list = this.transitions;
                    if (index >= size) {
                        index = list.size();
                        break;
                    }
                    if (((ListItem) list.get(index)).startOffset > lastPlayTime) {
                        break;
                    }
                    index++;
                }
                int current = index - 1;
                // Moving forward, children are seeked from current onward, stopping at the first
                // one whose local time is negative, since it has not started yet. Moving backward,
                // children are seeked from current down to 0, stopping after the first one with a
                // non-negative local time. For example, with offsets 0 and 200, playTime 150 and
                // lastPlayTime 250, child 1 gets -50 and child 0 gets 150.
                if (playTime >= lastPlayTime) {
                    for (; current < this.transitions.size(); current++) {
                        ListItem transition = (ListItem) this.transitions.get(current);
                        long offset = transition.startOffset;
                        long localTime = playTime - offset;
                        if (localTime < 0L) {
                            break;
                        }
                        transition.animateRange(localTime, lastPlayTime - offset);
                    }
                } else {
                    for (; current >= 0; current--) {
                        ListItem transition = (ListItem) this.transitions.get(current);
                        long offset = transition.startOffset;
                        long localTime = playTime - offset;
                        transition.animateRange(localTime, lastPlayTime - offset);
                        if (localTime >= 0L) {
                            break;
                        }
                    }
                }
            } else {
                // In together mode every child gets the set's own times unchanged.
                for (; i < this.transitions.size(); i++) {
                    ((ListItem) this.transitions.get(i)).animateRange(playTime, lastPlayTime);
                }
            }
            // END is reported only for a set with a parent, on leaving the range past total or
            // below 0; ended becomes true only on the crossing past total.
            if (this.parent != null && (playTime > total && lastPlayTime <= total || playTime < 0L && lastPlayTime >= 0L)) {
                if (playTime > total) {
                    this.ended = true;
                }
                notifyListeners(this, TransitionNotification.END, forward);
            }
        }
    }

    @Override
    public final void setDuration(long duration) {
        applyDuration(duration);
    }

    @Override
    public final void setPropagation(BundleHelper propagation) {
        // Bit 8 is recorded so addTransition also applies propagation to children added later.
        this.flags |= 8;
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((ListItem) this.transitions.get(i)).setPropagation(propagation);
        }
    }

    @Override
    public final void setInterpolator(TimeInterpolator timeInterpolator) {
        applyInterpolator(timeInterpolator);
    }

    @Override
    public final void setPathMotion(WorkerParams motion) {
        // The motion is stored through super as well, because addTransition replays the stored
        // pathMotion onto later children.
        super.setPathMotion(motion);
        this.flags |= 4;
        if (this.transitions != null) {
            for (int i = 0; i < this.transitions.size(); i++) {
                ((ListItem) this.transitions.get(i)).setPathMotion(motion);
            }
        }
    }

    @Override
    public final void setCapturePolicy() {
        this.flags |= 2;
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((ListItem) this.transitions.get(i)).setCapturePolicy();
        }
    }

    @Override
    public final void setStartDelay(long startDelay) {
        // Kept only on the set; createAnimators adds it to the children's delays.
        this.startDelay = startDelay;
    }

    @Override
    public final String toString2(String indent) {
        String result = super.toString2(indent);
        for (int i = 0; i < this.transitions.size(); i++) {
            // Each child goes on its own line, indented two more spaces for each level of nesting.
            result = new StringBuilder(result).append("\n").append(((ListItem) this.transitions.get(i)).toString2(indent.concat("  "))).toString();
        }
        return result;
    }

    public final void addTransition(ListItem transition) {
        this.transitions.add(transition);
        // Parent is set before the settings replay; a TransitionSet with a parent applies the
        // range check and END reporting in animateRange.
        transition.parent = this;
        // A negative duration counts as unset and is not pushed to the child.
        if (this.duration >= 0) {
            transition.setDuration(this.duration);
        }
        if ((this.flags & 1) != 0) {
            transition.setInterpolator(interpolator);
        }
        if ((this.flags & 2) != 0) {
            transition.setCapturePolicy();
        }
        if ((this.flags & 4) != 0) {
            transition.setPathMotion(pathMotion);
        }
        if ((this.flags & 8) != 0) {
            transition.setPropagation(null);
        }
    }

    public final void applyDuration(long duration) {
        this.duration = duration;
        // A negative duration is stored on the set but not forwarded to the children.
        if (duration >= 0 && this.transitions != null) {
            int size = this.transitions.size();
            for (int i = 0; i < size; i++) {
                ((ListItem) this.transitions.get(i)).setDuration(duration);
            }
        }
    }

    public final void applyInterpolator(TimeInterpolator timeInterpolator) {
        this.flags |= 1;
        if (this.transitions != null) {
            int size = this.transitions.size();
            for (int i = 0; i < size; i++) {
                ((ListItem) this.transitions.get(i)).setInterpolator(timeInterpolator);
            }
        }
        this.interpolator = timeInterpolator;
    }

    public final void setOrdering(int ordering) {
        switch (ordering) {
            case 0:
                this.playTogether = true;
                return;
            case 1:
                this.playTogether = false;
                return;
            default:
                // Any ordering other than 0 (together) or 1 (sequential) throws.
                throw new AndroidRuntimeException(StringUtils2.concat(ordering, "Invalid parameter for TransitionSet ordering: "));
        }
    }

    @Override
    public final void resetTransition() {
        super.resetTransition();
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((ListItem) this.transitions.get(i)).resetTransition();
        }
    }

    @Override
    public final void captureStartValues(CapturedValues values) {
        View view = values.view;
        // The view must first be a target of the set. Then each child that also accepts it
        // captures into the same values and is added to values.targets; captureEndValues follows
        // the same rule.
        if (isValidTarget(view)) {
            ArrayList list = this.transitions;
            int size = list.size();
            int i = 0;
            while (i < size) {
                Object item = list.get(i);
                i++;
                ListItem transition = (ListItem) item;
                if (transition.isValidTarget(view)) {
                    transition.captureStartValues(values);
                    values.targets.add(transition);
                }
            }
        }
    }

    @Override
    public final void prepareAnimators(CapturedValues values) {
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((ListItem) this.transitions.get(i)).prepareAnimators(values);
        }
    }

    @Override
    public final void captureEndValues(CapturedValues values) {
        View view = values.view;
        if (isValidTarget(view)) {
            ArrayList list = this.transitions;
            int size = list.size();
            int i = 0;
            while (i < size) {
                Object item = list.get(i);
                i++;
                ListItem transition = (ListItem) item;
                if (transition.isValidTarget(view)) {
                    transition.captureEndValues(values);
                    values.targets.add(transition);
                }
            }
        }
    }

    @Override
    public final ListItem clone() {
        TransitionSet transitionSet = (TransitionSet) super.clone();
        // A fresh list keeps the clone's children apart from this set's list; each child is cloned
        // and its parent is set to the new set.
        transitionSet.transitions = new ArrayList<>();
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ListItem clone = ((ListItem) this.transitions.get(i)).clone();
            transitionSet.transitions.add(clone);
            clone.parent = transitionSet;
        }
        return transitionSet;
    }

    @Override
    public final void createAnimators(ViewGroup viewGroup, Result startValues, Result endValues, ArrayList startList, ArrayList endList) {
        long delay = this.startDelay;
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ListItem transition = (ListItem) this.transitions.get(i);
            // The set's delay is added to every child in together mode, but only to the first
            // child in sequential mode, since the others start after their predecessors. For
            // example, with a set delay of 100, a child delay of 50 becomes 150, and a child delay
            // of 0 becomes 100.
            if (delay > 0) {
                if (this.playTogether || i == 0) {
                    long childDelay = transition.startDelay;
                    if (childDelay > 0) {
                        transition.setStartDelay(childDelay + delay);
                    } else {
                        transition.setStartDelay(delay);
                    }
                }
            }
            transition.createAnimators(viewGroup, startValues, endValues, startList, endList);
        }
    }

    @Override
    public final void cancel() {
        for (int i = 0; i < this.transitions.size(); i++) {
            ((ListItem) this.transitions.get(i)).cancel();
        }
        // Children are cancelled before the set's own cancel runs.
        super.cancel();
    }

    @Override
    public final boolean isTransitionRequired() {
        for (int i = 0; i < this.transitions.size(); i++) {
            // The set needs to run if any child does; an empty set returns false.
            if (((ListItem) this.transitions.get(i)).isTransitionRequired()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void resume(ViewGroup viewGroup) {
        super.resume(viewGroup);
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((ListItem) this.transitions.get(i)).resume(viewGroup);
        }
    }

    @Override
    public final void calculateDuration() {
        this.totalDuration = 0L;
        // Together: totalDuration is the longest child. Sequential: each child's startOffset is
        // the sum of the durations before it. For example, durations 200, 300 and 100 give offsets
        // 0, 200 and 500 and a total of 600; together they give a total of 300.
        StateTransitionListener listener = new StateTransitionListener(this, (byte) 0);
        for (int i = 0; i < this.transitions.size(); i++) {
            ListItem transition = (ListItem) this.transitions.get(i);
            transition.attachListener(listener);
            transition.calculateDuration();
            long childDuration = transition.totalDuration;
            boolean together = this.playTogether;
            long total = this.totalDuration;
            if (together) {
                this.totalDuration = Math.max(total, childDuration);
            } else {
                transition.startOffset = total;
                this.totalDuration = total + childDuration;
            }
        }
    }
}
