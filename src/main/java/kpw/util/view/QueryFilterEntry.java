/*
 * An auto-complete field whose filtering is debounced. Each performFiltering call resets the
 * pending query, shows the progress bar of the enclosing QueryTextView through the execute
 * listener, and posts a FilterQueryTask after queryDelay milliseconds. That task is tagged with
 * the current queryVersion. resetQuery increments the version, so a task posted before a later
 * reset carries an older number. The query delay and the result limit come from styled attributes
 * and accept only positive values. The text, the last query result and the base state are saved
 * together in one Bundle.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Objects;

import kpw.ebook0.R;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import unnamed.BundleUtils;
import unnamed.FilterQueryTask;
import unnamed.FilterEntryAdapter;
import unnamed.ItemClickHandler;
import unnamed.OnQueryExecuteListener;
import unnamed.OnQueryResultListener;
import unnamed.QueryDataProvider;
import unnamed.QueryExecuteHandler;
import unnamed.Styleables;
import unnamed.ViewUtils;

public final class QueryFilterEntry extends AppCompatAutoCompleteTextView {
    public Parcelable queryResult;
    public OnQueryExecuteListener executeListener;

    /**
     * Incremented by every reset; a pending task holds the value it was posted with.
     */
    public long queryVersion;
    /**
     * Milliseconds between a filter request and its task; 500 unless set to a positive value.
     */
    public int queryDelay = 500;
    public int maxResults = 8;
    public final ArrayList items = new ArrayList<>();
    /**
     * Field initializers run after the superclass constructor, so getContext is already set here.
     */
    public final FilterEntryAdapter adapter = new FilterEntryAdapter(this, Objects.requireNonNull(getContext()));

    public QueryFilterEntry(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        TypedArray typedArray;
        if (attributeSet != null) {
            typedArray = this.getContext().obtainStyledAttributes(attributeSet, Styleables.QUERY_TEXT_VIEW);
        } else {
            typedArray = null;
        }

        this.setMQueryDelay(typedArray != null ? typedArray.getInt(2, this.queryDelay) : this.queryDelay);
        this.setMMaxResults(typedArray != null ? typedArray.getInt(1, this.maxResults) : this.maxResults);

        if (typedArray != null) {
            typedArray.recycle();
        }

        this.setAdapter(this.adapter);
        this.setOnItemClickListener(new ItemClickHandler(this, 0));
    }

    private Drawable getInfoIcon() {
        Drawable drawable;

        Context context = this.getContext();
        try {
            drawable = context.getDrawable(R.drawable.kpw_util_info);
        } catch (Throwable ignored) {
            drawable = null;
        }

        // A 24 dp square: at density 2.0 it is 48 by 48 pixels.
        int n = (int) (this.getContext().getResources().getDisplayMetrics().density * 24);
        drawable.setBounds(0, 0, n, n);

        return drawable;
    }

    private void setMQueryResult(Parcelable h) {
        // Stores only a different value, so an equal non-null result keeps the existing instance
        // and null clears any stored result.
        if ((h != null && !h.equals(this.queryResult)) || (h == null && this.queryResult != null)) {
            this.queryResult = h;
        }
    }

    public final void setProgressVisible(boolean visible) {
        OnQueryExecuteListener listener = this.executeListener;
        if (listener != null) {
            // Assumes the listener is a QueryExecuteHandler whose target is a QueryTextView; other
            // listener types make the cast throw.
            QueryTextView queryTextView = (QueryTextView) ((QueryExecuteHandler) listener).target;
            if (visible) {
                ViewUtils.showIn(queryTextView, queryTextView.progressBar);
            } else {
                ViewUtils.hideIn(queryTextView, queryTextView.progressBar);
            }
        }
    }

    public final void resetQuery() {
        // Bumping the version lets any FilterQueryTask posted under an older version be recognised as
        // outdated.
        ++this.queryVersion;
        this.setProgressVisible(false);
        this.setMQueryResult(null);
        this.setError(null);
        this.adapter.clear();
        // Calls the base filtering directly, clearing the dropdown without re-entering the
        // override below, which would reset and post again.
        super.performFiltering(null, 0);
    }

    public final int getMMaxResults() {
        return this.maxResults;
    }

    public final int getMQueryDelay() {
        return this.queryDelay;
    }

    public final Parcelable getMQueryResult() {
        return this.queryResult;
    }

    public final void setDataProvider(QueryDataProvider provider) {

    }

    public final void setMMaxResults(int maxResults) {
        // Zero or negative values are ignored, keeping the previous limit of 8 by default.
        if (maxResults > 0) {
            this.maxResults = maxResults;
        }
    }

    public final void setMQueryDelay(int queryDelay) {
        // Zero or negative values keep the previous delay, so an attribute of 0 leaves 500 ms.
        if (queryDelay > 0) {
            this.queryDelay = queryDelay;
        }
    }

    public final void setOnQueryExecuteListener(OnQueryExecuteListener executeListener) {
        this.executeListener = executeListener;
    }

    public final void setOnQueryResultListener(OnQueryResultListener listener) {
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        super.onRestoreInstanceState(BundleUtils.getParcelable("baseSaveState", bundle));
        this.setMQueryResult(BundleUtils.getParcelable("queryResult", bundle));
        // Passing false sets the text without filtering, so restoring state starts no new query.
        this.setText(bundle.getString("filterEntryText"), false);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The base state is nested under its own key so restore can hand it back unchanged.
        bundle.putParcelable("baseSaveState", super.onSaveInstanceState());
        bundle.putString("filterEntryText", this.getText().toString());
        bundle.putParcelable("queryResult", this.queryResult);
        return bundle;
    }

    // Runs the query after a delay; the version lets stale queries be ignored.
    @Override
    public final void performFiltering(CharSequence charSequence, int i) {
        this.resetQuery();
        this.setProgressVisible(true);
        // Read after resetQuery has incremented it: from version 4 the task is posted as 5, and
        // typing again within the delay moves the version to 6, leaving that task outdated.
        final long currentVersion = this.queryVersion;
        this.postDelayed(new FilterQueryTask(this, currentVersion), this.queryDelay);
    }
}
