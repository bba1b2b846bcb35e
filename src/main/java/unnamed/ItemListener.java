/*
 * Callback receiving a WorkingDialog result under a request key.
 */
package unnamed;

public interface ItemListener {
    void onResult(String requestKey, WorkingDialog result);
}
