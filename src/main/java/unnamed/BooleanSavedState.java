/*
 * Adds one boolean to the parent saved state. It is written as the int 1 or 0 after the parent's
 * data and read back in the same order. Any int other than 1 reads back as false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class BooleanSavedState extends SavedStateBase {
  public static final Parcelable.Creator<BooleanSavedState> CREATOR = new ParcelCreator((byte)6);
  public boolean flag;

  public BooleanSavedState(Parcel parcel, ClassLoader loader) {
    super(parcel, loader);
    if (loader == null) {
      BooleanSavedState.class.getClassLoader();
    }

    boolean value;
    if(parcel.readInt() == 1) {
      value = true;
    } else {
      value = false;
    }

    this.flag = value;
  }

  public BooleanSavedState(Parcelable superState) {
    super(superState);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The parent writes first so the order matches the Parcel constructor, which reads the
    // parent's data before this int.
    super.writeToParcel(parcel, flags);
    int value = 0;
    if(this.flag) {
      value = 1;
    }

    parcel.writeInt(value);
  }
}
