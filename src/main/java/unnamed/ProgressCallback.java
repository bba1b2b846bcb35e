/*
 * Callback receiving a task id and its progress as a percentage.
 */
package unnamed;

public interface ProgressCallback {
    void onProgress(String taskId, long percent);
}
