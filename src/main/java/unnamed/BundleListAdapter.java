/*
 * Adapter backed by a list of Bundles that may be null. Count, lookup and binding all treat a null
 * list as empty, and bindHolder hands each BundleViewHolder the bundle at its position.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class BundleListAdapter extends BaseListAdapter {

    public final ArrayList bundles;

    public BundleListAdapter(ArrayList bundles) {
        this.bundles = bundles;
    }

    @Override
    public final int getCount() {
        if (this.bundles != null) {
            return this.bundles.size();
        } else {
            return 0;
        }
    }

    @Override
    public void bindHolder(ViewHolder viewHolder, int position) {
        viewHolder.getClass();
        boolean hasBundles = this.bundles != null;
        boolean viewHolderInstanceof = viewHolder instanceof BundleViewHolder;
        if (hasBundles && viewHolderInstanceof) {
            BundleViewHolder bundleViewHolder = (BundleViewHolder) viewHolder;
            this.bundles.getClass();
            bundleViewHolder.bundle = (Bundle) this.bundles.get(position);
        }
    }

    /**
     * A negative or out-of-range position returns null instead of throwing; for example, position
     * 3 with two bundles gives null.
     */
    public final Bundle getBundle(int position) {
        if ((this.bundles == null) || (position < 0) || (position >= getCount())) {
            return null;
        }
        final ArrayList bundles = this.bundles;
        return (Bundle) bundles.get(position);
    }

    /**
     * Linear search by Bundle.equals. When nothing matches, or the list is null, the result is 0,
     * the same value a match at the first position returns. A null element throws at getClass
     * before it is compared.
     */
    public final int indexOfBundle(Bundle sourceBundle) {
        int index = 0;
        if (this.bundles != null) {
            final ArrayList array = this.bundles;
            array.getClass();
            int size = array.size();
            while (index < size) {
                array.getClass();
                Object obj = array.get(index);
                obj.getClass();
                if (((Bundle) obj).equals(sourceBundle)) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }
}
