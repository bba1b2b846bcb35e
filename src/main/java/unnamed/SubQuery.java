package unnamed;

import android.net.Uri;

/**
 * A saved search that a query refers to, to be built as its own book list first: the list's URI,
 * its SQL, the sort property id, value column and direction, and its row limit (null: none).
 */
public final class SubQuery {
    public final SearchQueryBuilder builder;
    public final Uri uri;
    public final String query;
    public final String sortPropId;
    public final String sortColumn;
    public final String sortDirection;
    public final String limit;

    public SubQuery(SearchQueryBuilder builder, Uri uri, String query, String sortPropId, String sortColumn,
                    String sortDirection, String limit) {
        this.builder = builder;
        this.uri = uri;
        this.query = query;
        this.sortPropId = sortPropId;
        this.sortColumn = sortColumn;
        this.sortDirection = sortDirection;
        this.limit = limit;
    }
}
