package unnamed;

import org.json.JSONObject;

/**
 * Deadline of a script call that wants a reply: when it runs and the page that was asked still
 * holds the same request id (no reply has replaced it), the call is handled as answered without
 * results.
 */
public final class DelayedScript implements Runnable {
    public final PageController controller;
    public final int requestId;
    public final String tag;

    public DelayedScript(final PageController controller, final int requestId, final String tag) {
        this.controller = controller;
        this.requestId = requestId;
        this.tag = tag;
    }

    @Override
    public final void run() {
        if (tag != null && controller.findView(requestId) != null) {
            final JSONObject reply = new JSONObject();
            try {
                reply.put("functionName", tag);
            } catch (org.json.JSONException e) {
                return;
            }
            controller.handleScriptCall(requestId, reply.toString());
        }
    }
}
