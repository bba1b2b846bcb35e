/*
 * Parcelable wrapper around a single Bundle: writeToParcel stores it with writeBundle, and the
 * Parcel constructor reads it back with readBundle, setting the given class loader when both are
 * non-null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class WrappedBundle implements Parcelable {

    public final Bundle bundle;

    public WrappedBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public WrappedBundle(Parcel parcel, ClassLoader classLoader) {
        this.bundle = parcel.readBundle();
        // readBundle returns null when a null bundle was written.
        if (classLoader != null && this.bundle != null) {
            this.bundle.setClassLoader(classLoader);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(this.bundle);
    }

    public static final Creator<WrappedBundle> CREATOR = new ParcelCreator((byte) 5);
}
