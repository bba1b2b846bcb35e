/*
 * Adds a Bundle to the parent saved state. It is written after the parent's data and read back in
 * the same order, and the given class loader is used to unpack the bundle's contents.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleSavedState extends SavedStateBase {
  public static final Parcelable.Creator<BundleSavedState> CREATOR = new ParcelCreator((byte)8);
  public Bundle bundle;

  public BundleSavedState(Parcel parcel, ClassLoader loader) {
    super(parcel, loader);
    this.bundle = parcel.readBundle(loader);
  }

  /**
   * Leaves bundle null until the caller assigns it; writeBundle then writes whatever is held.
   */
  public BundleSavedState(Parcelable superState) {
    super(superState);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeBundle(this.bundle);
  }
}
