/*
 * Base of Parcelable saved states that carry a parent state in superState, which writeToParcel
 * puts in the parcel; the shared EMPTY_STATE marks a missing parent.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedStateBase implements Parcelable {
    public static final EmptySavedState EMPTY_STATE = new EmptySavedState();
    public static final Parcelable.Creator<SavedStateBase> CREATOR = new SavedStateCreator((byte) 0);
    public final Parcelable superState;

    @Override
    public final int describeContents() {
        return 0;
    }

    public SavedStateBase() {
        Parcelable state = null;
        this.superState = state;
    }

    /**
     * A null parent read back becomes EMPTY_STATE, so superState is never null on this path.
     */
    public SavedStateBase(Parcel source, ClassLoader loader) {
        Parcelable state = source.readParcelable(loader);
        if (state == null) {
            state = EMPTY_STATE;
        }
        this.superState = state;
    }

    /**
     * Null is rejected, while EMPTY_STATE is kept as null, so it goes into the parcel as null.
     */
    public SavedStateBase(Parcelable superState) {
        if (superState == null) {
            PreconditionUtils.fail("superState must not be null");
            throw null;
        }
        Parcelable state = superState;
        if (superState == EMPTY_STATE) {
            state = null;
        }
        this.superState = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
    }
}
