/*
 * Plays two roles, and the shared settings and payload fields are cast differently for each. As a
 * result handler, settings is a PermissionRequester and payload a Context that must be an
 * Activity; the handler records permission results and closes the activity when a required
 * permission is denied. As a work runner, settings is an Executor, and the mode byte picks which
 * payload type is handed to a DelayedPost posted on that executor.
 */
package unnamed;
import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WorkTask implements FutureResolver, RestoreCallback {
    /**
     * Read only by runWork: 0 means a ForegroundUpdate payload, and any other value means a
     * LazyInitializer.
     */
    public final byte mode;
    public final Object settings;
    public final Object payload;

    public WorkTask(Object settings, Object payload, byte mode) {
        this.mode = mode;
        this.settings = settings;
        this.payload = payload;
    }

    @Override
    public void onResult(Object result) {
        PermissionRequester requester = (PermissionRequester) this.settings;
        Context context = (Context) this.payload;
        Map grants = (Map) result;
        grants.getClass();
        Activity activity = (Activity) context;
        Integer messageId = null;

        for (String permission : (Set<String>) grants.keySet()) {
            // Permissions in the result that were never requested are skipped entirely and not
            // recorded.
            if (!requester.requested.contains(permission)) {
                continue;
            }

            Object value = grants.get(permission);
            // A key mapped to null fails here.
            value.getClass();
            Boolean granted = (Boolean) value;
            // Only a denial of a required permission selects a message; denied optional
            // permissions are just recorded.
            if (!granted && requester.required.contains(permission)) {
                PermissionTexts texts = requester.texts;
                // After the first missing permission the generic message is shown instead
                if (messageId != null) {
                    texts.getClass();
                    Object text = texts.textsFor("default").get(1);
                    text.getClass();
                    messageId = (Integer) text;
                } else {
                    texts.getClass();
                    permission.getClass();
                    Object text = texts.textsFor(permission).get(1);
                    text.getClass();
                    messageId = (Integer) text;
                }
            }

            // Every requested permission is stored with its outcome and marked as asked, whether
            // it was granted or not.
            requester.grantResults.put(permission, granted);
            requester.asked.put(permission, Boolean.TRUE);
        }

        // One denied required permission is enough: a long toast shows the chosen text and the
        // activity finishes.
        if (messageId != null) {
            Toast.makeText(activity, messageId.intValue(), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    @Override
    public Object runWork(FutureOwner countdown) {
        byte mode = this.mode;
        DirectExecutor direct = DirectExecutor.INSTANCE;
        Object payload = this.payload;
        Executor executor = (Executor) this.settings;

        switch (mode) {
            case 0:
                ForegroundUpdate listener1 = (ForegroundUpdate) payload;
                AtomicBoolean atomic1 = new AtomicBoolean(false);
                SetFlagTask flagTask1 = new SetFlagTask(atomic1, (byte) 0);
                FutureUtils futures1 = countdown.future;
                // With no future present, no listener is added, and the flag is left to the posted
                // task alone.
                if (futures1 != null) {
                    futures1.addListener(flagTask1, direct);
                }
                executor.execute(new DelayedPost(atomic1, countdown, listener1, (byte) 5));
                return "setForegroundAsync";
            default:
                LazyInitializer initializer = (LazyInitializer) payload;
                AtomicBoolean atomic2 = new AtomicBoolean(false);
                SetFlagTask flagTask2 = new SetFlagTask(atomic2, (byte) 1);
                FutureUtils futures = countdown.future;
                if (futures != null) {
                    futures.addListener(flagTask2, direct);
                }
                executor.execute(new DelayedPost(atomic2, countdown, initializer, (byte) 10));
                return Unit.INSTANCE;
        }
    }
}
