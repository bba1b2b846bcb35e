/*
 * Saved view state holding a scroll position, a selected index and a nested child Parcelable. It
 * is rebuilt through the shared ParcelCreator with code 14.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class ViewSavedState extends View.BaseSavedState {
  public static final Parcelable.Creator<ViewSavedState> CREATOR = new ParcelCreator((byte) 14);
  public Parcelable childState;
  public int scrollPosition;
  public int selectedIndex;

  public ViewSavedState(Parcelable parcelable) {
    super(parcelable);
  }

  public ViewSavedState(Parcel parcel, ClassLoader classLoader) {
    super(parcel, classLoader);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    // The creator must read the fields back in this same order after the superclass data: scroll
    // position, selected index, child state.
    super.writeToParcel(parcel, i);
    parcel.writeInt(this.scrollPosition);
    parcel.writeInt(this.selectedIndex);
    parcel.writeParcelable(this.childState, i);
  }
}
