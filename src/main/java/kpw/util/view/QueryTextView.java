/*
 * Wraps a QueryFilterEntry with a progress bar that it shows while a query runs. It first inflates
 * the entry layout, which must make a QueryFilterEntry its first child. Then it applies the query
 * delay, result limit and threshold from attributes, and appends an internal layout holding the
 * progress bar, hidden at start. A QueryExecuteHandler pointing at this view is set as the entry's
 * execute listener, which lets the entry toggle the bar. The entry's automatic state saving is
 * turned off; its state is stored in this view's Bundle under "filterState" instead.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import kpw.ebook0.R;

import unnamed.OnQueryResultListener;
import unnamed.QueryDataProvider;
import unnamed.QueryExecuteHandler;
import unnamed.Styleables;
import unnamed.BaseAttributeView;
import unnamed.ViewUtils;

public final class QueryTextView extends BaseAttributeView {
    public final QueryFilterEntry filterEntry;
    public final ProgressBar progressBar;

    public QueryTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.attrs = attributeSet;
        TypedArray attrs = obtainAttributes(attributeSet, Styleables.QUERY_TEXT_VIEW);

        int queryViewId = R.layout.kpw_util_template_filter_entry;
        if (attrs != null) {
            queryViewId = attrs.getResourceId(0, R.layout.kpw_util_template_filter_entry);
        }
        // -1 marks an absent attribute; the checks below apply only positive values, leaving the
        // entry's own defaults otherwise.
        int queryDelay = attrs != null ? attrs.getInt(2, -1) : -1;
        int maxResults = attrs != null ? attrs.getInt(1, -1) : -1;
        int threshold = attrs != null ? attrs.getInt(3, -1) : -1;

        LayoutInflater.from(this.getContext()).inflate(queryViewId, this, true);
        // The entry layout is inflated first, so its root is child 0; a root of another type makes
        // the cast below throw.
        View view = this.getChildAt(0);

        this.filterEntry = (QueryFilterEntry) view;
        // Without this the framework would also save and restore the entry by its view id, besides
        // the nested state handled here.
        this.getMFilterEntry().setSaveEnabled(false);
        this.getMFilterEntry().setOnQueryExecuteListener(new QueryExecuteHandler(this));

        if (queryDelay > 0) {
            this.getMFilterEntry().setMQueryDelay(queryDelay);
        }
        if (maxResults > 0) {
            this.getMFilterEntry().setMMaxResults(maxResults);
        }
        if (threshold > 0) {
            this.setThreshold(threshold);
        }
        recycleAttributes(attrs);
        // Inflated after the entry so that the entry stays at child 0.
        LayoutInflater.from(this.getContext()).inflate(R.layout.kpw_util_internal_query_text_view, this, true);
        view = this.findViewById(R.id.progressBar);
        this.progressBar = (ProgressBar) view;
        ViewUtils.hideIn(this, this.progressBar);
    }

    public final QueryFilterEntry getMFilterEntry() {
        QueryFilterEntry queryFilterEntry = this.filterEntry;

        return queryFilterEntry;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        QueryFilterEntry filterEntry = this.getMFilterEntry();
        Parcelable filterState = bundle.getBundle("filterState");
        // Restores the entry from the nested Bundle before this view's own state.
        filterEntry.onRestoreInstanceState(filterState);
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = (Bundle) super.onSaveInstanceState();
        // The entry's state is always a Bundle, which it builds itself in onSaveInstanceState.
        bundle.putBundle("filterState", (Bundle) this.getMFilterEntry().onSaveInstanceState());
        return bundle;
    }

    public final void setDataProvider(QueryDataProvider provider) {
        this.getMFilterEntry().setDataProvider(provider);
    }

    public final void setOnQueryResultListener(OnQueryResultListener listener) {
        this.getMFilterEntry().setOnQueryResultListener(listener);
    }

    public final void setThreshold(int threshold) {
        this.getMFilterEntry().setThreshold(threshold);
    }

}
