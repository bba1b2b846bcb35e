package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * How a result launcher starts an activity and reads its result. Kind 1 starts the given intent
 * for a result and hands back the result code and data.
 */
public final class ResultContract extends ActivityResultContract<Object, Object> {
    public final byte kind;

    public ResultContract(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Intent createIntent(Context context, Object input) {
        switch (this.kind) {
            case 1:
                return (Intent) input;
            default:
                throw new IllegalStateException("Unknown result contract kind " + this.kind);
        }
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        switch (this.kind) {
            case 1:
                return new SavedRestoredState(resultCode, intent);
            default:
                throw new IllegalStateException("Unknown result contract kind " + this.kind);
        }
    }
}
