package unnamed;

/**
 * Mutable box for one value (a flag, a count or a result), set at construction and read back by
 * the caller; usable wherever a ResultHolder is expected.
 */
public final class BooleanHolder2 extends ResultHolder {

    public BooleanHolder2(Object value) {
        super(value);
    }
}
