package unnamed;

/**
 * Receives a result code with its data, and a diagnostic notice.
 */
public interface IndexedCallback {
    public abstract void onResult(int i, Object e);
    public abstract void onDiagnostic();
}
