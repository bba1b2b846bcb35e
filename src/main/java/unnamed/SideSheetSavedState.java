/*
 * Saved view state that adds the SideSheetBehavior's state int to its superclass state, written
 * after the parent's data and read back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends SavedStateBase {

    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new ParcelCreator((byte)12);
    public final int state;

    public SideSheetSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        this.state = parcel.readInt();
    }

    public SideSheetSavedState(SideSheetBehavior behavior) {
        // Starts from the empty superstate, so no parent view state is kept.
        super(AbsSavedState.EMPTY_STATE);
        this.state = behavior.state;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.state);
    }
}
