package unnamed;

/**
 * Mutable box for one result value, shared between a task and its caller; an archive reader also
 * flags I/O failures in ioFailed or ioError.
 */
public class ResultHolder {
    public Object value;
    public Object ioFailed;
    public Object ioError;

    public ResultHolder(Object value) {
        this.value = value;
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.valueOf(this.value);
    }
}
