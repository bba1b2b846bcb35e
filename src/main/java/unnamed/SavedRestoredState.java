package unnamed;

import android.content.Intent;

/**
 * The result an activity started for a result sends back: result code and optional data.
 */
public final class SavedRestoredState {
    public final int resultCode;
    public final Intent data;

    public SavedRestoredState(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final String toString() {
        return "ActivityResult{resultCode=" + (this.resultCode == -1 ? "RESULT_OK"
                : this.resultCode == 0 ? "RESULT_CANCELED" : String.valueOf(this.resultCode))
                + ", data=" + this.data + '}';
    }
}
