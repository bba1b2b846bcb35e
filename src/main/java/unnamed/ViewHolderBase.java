/*
 * Abstract view holder base that only passes its item view to ViewHolder.
 */
package unnamed;

import android.view.View;

public abstract class ViewHolderBase extends ViewHolder {
    public ViewHolderBase(View view) {
        super(view);
    }
}
