/*
 * Forwards focus changes to the listener held in the SearchView's field N, reporting the
 * SearchView itself rather than the view whose focus changed. Nothing happens while N is null.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class mq0 implements View.OnFocusChangeListener
{

    public final SearchView a;

    public mq0(SearchView searchView)
    {
        a = searchView;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        SearchView searchView = a;
        View.OnFocusChangeListener onfocuschangelistener = searchView.N;
        if (onfocuschangelistener != null)
        {
            onfocuschangelistener.onFocusChange(searchView, flag);
        }
    }
}
