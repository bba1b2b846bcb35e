package unnamed;

/**
 * Source of the suggestions of a QueryFilterEntry.
 */
public interface QueryDataProvider {
}
