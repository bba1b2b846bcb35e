package unnamed;

/**
 * Maps one value to another.
 */
public interface ResultMapper {

    /** The value mapped from value. */
    Object map(Object value);
}
