/*
 * Anchor on one side of a layout widget that can link to another anchor with a margin. connect
 * records the target and adds this anchor to the target's dependents set. reset removes that link
 * and clears this anchor's own dependents and resolved state. The dependents set is walked to feed
 * dependent widgets into the solver, or to check whether any dependent widget has a connected
 * anchor on the matching side. The margin falls back to a separate gone margin when the target's
 * owner has visibility 8.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ConstraintAnchor {
    public SolverVariable cache;
    /**
     * Anchors connected to this one; null rather than an empty set when there are none, which
     * reset restores.
     */
    public HashSet<ConstraintAnchor> dependents = null;
    /**
     * Integer.MIN_VALUE means no gone margin is set, and getResolvedMargin then returns margin.
     */
    public int goneMargin = Integer.MIN_VALUE;
    public int margin = 0;
    public final ConstraintWidget owner;
    public boolean resolved;
    public int resolvedOffset;
    public ConstraintAnchor target;
    public final int type;

    public ConstraintAnchor(ConstraintWidget constraintWidget, int type) {
        this.owner = constraintWidget;
        this.type = type;
    }

    public final void connect(ConstraintAnchor constraintAnchor, int margin, int goneMargin) {
        // A null target disconnects the anchor instead of linking it.
        if (constraintAnchor == null) {
            reset();
            return;
        }
        this.target = constraintAnchor;
        if (constraintAnchor.dependents == null) {
            constraintAnchor.dependents = new HashSet<>();
        }
        HashSet<ConstraintAnchor> hashSet = this.target.dependents;
        if (hashSet != null) {
            hashSet.add(this);
        }
        this.margin = margin;
        this.goneMargin = goneMargin;
    }

    public final void addToSolver(int type, CustomDimensions dimens, ArrayList arrayList) {
        HashSet<ConstraintAnchor> hashSet = this.dependents;
        if (hashSet != null) {
            Iterator<ConstraintAnchor> iterator = hashSet.iterator();
            while (iterator.hasNext()) {
                ConstraintAnchor constraintAnchor = iterator.next();
                // Each dependent's owner widget is passed to the solver helper with the same type,
                // list and dimensions.
                ColorUtils3.addToSolver(constraintAnchor.owner, type, arrayList, dimens);
            }
        }
    }

    /**
     * Returns 0 until setResolvedOffset has run, so an unresolved anchor and a resolved offset of
     * 0 look the same.
     */
    public final int getMargin() {
        if (!this.resolved) {
            return 0;
        }
        return this.resolvedOffset;
    }

    public final int getResolvedMargin() {
        // A widget whose own visibility is 8 contributes no margin.
        if (this.owner.visibility == 8) {
            return 0;
        }
        int goneMargin = this.goneMargin;
        if (goneMargin == Integer.MIN_VALUE) {
            return this.margin;
        }
        ConstraintAnchor constraintAnchor = this.target;
        // The gone margin replaces margin only when it is set and the target's owner has
        // visibility 8. For example, margin 16 and goneMargin 4 give 4 for such a target and 16
        // otherwise.
        if (constraintAnchor == null || constraintAnchor.owner.visibility != 8) {
            return this.margin;
        }
        return goneMargin;
    }

    public final boolean hasResolvedDependents() {
        ConstraintWidget constraintWidget;
        int anchorType;
        ConstraintAnchor constraintAnchor;
        HashSet<ConstraintAnchor> hashSet = this.dependents;
        if (hashSet != null) {
            Iterator<ConstraintAnchor> iterator = hashSet.iterator();
            while (iterator.hasNext()) {
                ConstraintAnchor dependent = iterator.next();
                constraintWidget = dependent.owner;
                anchorType = dependent.type;
                // The normalized type selects the dependent owner's left, right, top or bottom
                // anchor; cases 0 and 5 to 8 select null.
                switch (StringUtils2.normalize(anchorType)) {
                    case 0:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        constraintAnchor = null;
                        break;
                    case 1:
                        constraintAnchor = constraintWidget.left;
                        break;
                    case 2:
                        constraintAnchor = constraintWidget.right;
                        break;
                    case 3:
                        constraintAnchor = constraintWidget.top;
                        break;
                    case 4:
                        constraintAnchor = constraintWidget.bottom;
                        break;
                    default:
                        throw new AssertionError(StringUtils2.typeName(anchorType));
                }
                // Returns true at the first dependent whose matching side is connected; the order
                // follows HashSet iteration.
                if (constraintAnchor.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    public final void reset() {
        ConstraintAnchor constraintAnchor = this.target;
        if (constraintAnchor != null) {
            HashSet<ConstraintAnchor> hashSet = constraintAnchor.dependents;
            if (hashSet != null) {
                hashSet.remove(this);
                // An emptied set goes back to null, which keeps the rule that null means no
                // dependents.
                if (this.target.dependents.size() == 0) {
                    this.target.dependents = null;
                }
            }
        }
        // This anchor's own dependents are dropped without changing the target fields of those
        // anchors.
        this.dependents = null;
        this.target = null;
        this.margin = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.resolved = false;
        this.resolvedOffset = 0;
    }

    public final void initCache() {
        SolverVariable solverVariable = this.cache;
        if (solverVariable == null) {
            // The solver variable is created once, then reset and reused on later calls.
            this.cache = new SolverVariable(1);
        } else {
            solverVariable.reset();
        }
    }

    public final void setResolvedOffset(int offset) {
        this.resolvedOffset = offset;
        this.resolved = true;
    }

    @Override
    public final String toString() {
        // The debug form is the owner's debug name and the type name, joined by a colon.
        return this.owner.debugName + ":" + StringUtils2.typeName(this.type);
    }
}
