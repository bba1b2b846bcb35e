/*
 * A list widget that relays item-selection events and position-resolving requests to one optional
 * handler. With no handler set, events and requests are dropped and the widget reports itself
 * inactive for resolving.
 */
package kpw.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ListPositionResolver;
import unnamed.ListPositionResolver.ListPositionHandler;

public final class ListView extends android.widget.ListView implements ListPositionResolver {

    private ListPositionResolver.ListPositionHandler positionHandler;

    public ListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Installed at construction so selection events reach whatever handler is set later.
        setUpItemSelectionListener();
    }

    private void setUpItemSelectionListener() {
        this.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // The Kotlin check throws if the adapter hands over a null view, before the
                // handler is told.
                Intrinsics.checkNotNullParameter(view, "view");
                notifyItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView view) {
                // A cleared selection is reported as position 0 rather than as a separate signal.
                notifyItemSelected(0);
            }
        });
    }

    @Override
    public void resolveListPosition(String prefix, boolean allowNext) {
        Intrinsics.checkNotNullParameter(prefix, "prefix");
        if (positionHandler != null) {
            Intrinsics.checkNotNull(positionHandler);
            // Passes the list itself as the source, with null for the second argument.
            positionHandler.resolve(this, null, prefix, allowNext);
        }
    }

    public void notifyItemSelected(int position) {
        if (positionHandler != null) {
            Intrinsics.checkNotNull(positionHandler);
            positionHandler.onItemSelected(position);
        }
    }

    @Override
    public boolean getMIsActiveForListPositionResolving() {
        return positionHandler != null;
    }

    /**
     * Passing null deactivates resolving and selection forwarding again.
     */
    public void setResolveListPositionHandler(ListPositionHandler positionHandler) {
        this.positionHandler = positionHandler;
    }
}
