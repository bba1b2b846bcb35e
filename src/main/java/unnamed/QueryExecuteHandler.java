package unnamed;

import kpw.util.view.QueryTextView;

/**
 * Query execute listener of the entry inside a QueryTextView, which shows that view's progress bar.
 */
public final class QueryExecuteHandler implements OnQueryExecuteListener {
    public final QueryTextView target;

    public QueryExecuteHandler(QueryTextView target) {
        this.target = target;
    }
}
