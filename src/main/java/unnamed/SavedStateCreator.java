package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of the saved-state classes; kind 0 reads back SavedStateBase's empty state.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<SavedStateBase> {
    public final byte kind;

    public SavedStateCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final SavedStateBase createFromParcel(Parcel source, ClassLoader loader) {
        // Only the empty state is ever written at this level, so its parent must be null.
        if (source.readParcelable(loader) != null) {
            throw new IllegalStateException("superState must be null");
        }
        return SavedStateBase.EMPTY_STATE;
    }

    @Override
    public final SavedStateBase createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public final SavedStateBase[] newArray(int size) {
        return new SavedStateBase[size];
    }
}
