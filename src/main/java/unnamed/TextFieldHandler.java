/*
 * Callback that receives the View that was clicked.
 */
package unnamed;

import android.view.View;

public interface TextFieldHandler {
   void onViewClicked(View view);
}
