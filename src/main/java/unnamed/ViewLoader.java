package unnamed;

/**
 * Something that shows a source and lets it go when given null (ViewTask kind 14).
 */
public interface ViewLoader {
    void setSource(Object source);
}
