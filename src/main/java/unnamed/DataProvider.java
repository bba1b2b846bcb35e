package unnamed;

/**
 * Source of the items of a PagedList.
 */
public interface DataProvider {
}
