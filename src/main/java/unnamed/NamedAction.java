/*
 * Holds a named action as an id, a display label and an optional Bundle of extra data, built from
 * the three values or from a Bundle that stores them under fixed keys. Ordering follows the label
 * through the default locale's Collator, while equality and hashing use the id and label together
 * and ignore the data.
 */
package unnamed;

import android.os.Bundle;

import java.text.Collator;

public final class NamedAction implements Comparable<NamedAction> {
    public final String actionId;
    public final String actionLabel;
    public Bundle actionData;

    /**
     * Reads the three entries by key. A Bundle that lacks actionId or actionLabel yields null for
     * that entry, and the other constructor then throws.
     */
    public NamedAction(Bundle bundle) {
        this(bundle.getString("actionId"), bundle.getString("actionLabel"), bundle.getBundle("actionData"));
    }

    public NamedAction(String actionId, String actionLabel, Bundle bundle) {
        // These getClass calls throw NullPointerException on a null id or label, so neither final
        // field can ever hold null.
        actionId.getClass();
        actionLabel.getClass();
        this.actionId = actionId;
        this.actionLabel = actionLabel;
        // With no bundle, actionData stays null. Otherwise it gets a fresh Bundle filled by
        // putAll, so later puts into the caller's bundle do not show up here.
        if (bundle != null) {
            this.actionData = new Bundle();
            actionData.putAll(bundle);
        }
    }

    @Override
    public final int compareTo(NamedAction other) {
        NamedAction action = other;
        action.getClass();
        NamedAction other1 = action;
        // The comparison looks only at labels, so two actions with equal labels but different ids
        // compare as 0 even though equals is false for them.
        Collator collator = Collator.getInstance();
        return collator.compare(this.actionLabel, other1.actionLabel);
    }

    @Override
    public final boolean equals(Object other) {
        NamedAction otherAction = (other instanceof NamedAction) ? (NamedAction) other : null;
        String otherActionId = otherAction != null ? otherAction.actionId : null;
        String otherLabel = otherAction != null ? otherAction.actionLabel : null;
        return otherAction != null
                && DocumentStorageUtils.objectsEqual(otherActionId, this.actionId)
                && DocumentStorageUtils.objectsEqual(otherLabel, this.actionLabel);
    }

    @Override
    public final int hashCode() {
        // For id "a" (hash 97) and label "b" (hash 98), the result is (97*31 + 98)*31 = 96255.
        int hash1 = this.actionId.hashCode() * 31;
        hash1 = (this.actionLabel.hashCode() + hash1) * 31;
        return hash1;
    }

    @Override
    public final String toString() {
        return this.actionLabel;
    }
}
