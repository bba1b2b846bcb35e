/*
 * Dialog built around an editable text field and an OK button. updateControls enables both only
 * when isAllValid and isEmpty are both true. When the dialog is showing, dismiss clears the text
 * and calls completeSetup(true) before the base dismiss. Both fields must be assigned before
 * either method runs, since a null field raises through throwUninitialized.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

public final class LongTextDialog extends BaseDialog {
   public Button okButton;
   public EditText messageView;
   public LongTextCallback callback;

   @Override
   public final void dismiss() {
      if (this.isShowing()) {
         EditText longText = this.messageView;
         if (longText == null) {
            DocumentStorageUtils.throwUninitialized("mLongText");
            throw null;
         }

         // Empties the field before the dialog closes.
         longText.setText((CharSequence) null);
         this.completeSetup(true);
      }

      super.dismiss();
   }

   @Override
   public final void updateControls(boolean isAllValid, boolean isEmpty) {
      EditText longText = this.messageView;
      if (longText == null) {
         DocumentStorageUtils.throwUninitialized("mLongText");
         throw null;
      }

      // The field and the button always share the same enabled state.
      ReaderUtils.setEditTextEnabled(longText, isAllValid && isEmpty);
      Button okButton = this.okButton;
      if (okButton == null) {
         DocumentStorageUtils.throwUninitialized("mOkButton");
         throw null;
      }

      ReaderUtils.setButtonEnabled(okButton, isAllValid && isEmpty);
   }

   public LongTextDialog(Context context, int x, int y, boolean edgeOverlay) {
      super(context, x, y, edgeOverlay);
   }
}
