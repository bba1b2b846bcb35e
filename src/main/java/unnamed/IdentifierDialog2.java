/*
 * Dialog for adding or editing an identifier made of an optional scheme and a value. Its views are
 * reached through getters that fail when unset. onUpdate enables the scheme choice and entry and
 * enables OK only when the entry has non-blank text. The text watcher reruns onUpdate on each
 * edit. A scheme choice updates the row's label, and OK joins scheme and identifier for the
 * controller.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

public final class IdentifierDialog2 extends BaseDialog implements StatusCallback {
   public SettingsRowView schemeChoice;
   public EditText identifierEntry;
   public Button okButton;
   public IdentifierHandler handler;
   public EditIdentifierHost controller;

   @Override
   public final void onUpdate(boolean checked, boolean enabled) {
      // Only the enabled argument is used here; checked has no effect on the views.
      this.getSchemeChoice().setEnabled(enabled);
      ReaderUtils.setEditTextEnabled(this.getIdentifierEntry(), enabled);
      Button button = this.okButton;
      // The OK button is read directly rather than through a getter, so it needs its own
      // uninitialized check.
      if (button == null) {
         DocumentStorageUtils.throwUninitialized("mOkButton");
         throw null;
      }

      boolean hasText = false;
      if (enabled) {
         // Trims whitespace from both ends of the entered identifier.
         String text = this.getIdentifierEntry().getText().toString();
         int end = text.length() - 1;
         int start = 0;
         boolean startFound = false;

         while(start <= end) {
            // A char at or below the space character counts as blank, matching String.trim. The
            // first phase moves start forward; after a non-blank char is found, end moves back.
            boolean blank = text.charAt(!startFound ? start : end) <= ' ';
            if (!startFound) {
               if (!blank) {
                  startFound = true;
               } else {
                  ++start;
               }
            } else {
               if (!blank) {
                  break;
               }

               --end;
            }
         }

         CharSequence trimmed = text.subSequence(start, end + 1);
         // While the dialog is disabled, hasText stays false, so OK is disabled as well.
         if (trimmed.toString().length() > 0) {
            hasText = true;
         }
      }

      ReaderUtils.setButtonEnabled(button, hasText);
   }

   /**
    * Throws through throwUninitialized when the entry was never assigned, so callers never get
    * null.
    */
   public final EditText getIdentifierEntry() {
      EditText entry = this.identifierEntry;
      if (entry == null) {
         DocumentStorageUtils.throwUninitialized("mIdentifierEntry");
         throw null;
      }

      return entry;
   }

   public final SettingsRowView getSchemeChoice() {
      SettingsRowView choice = this.schemeChoice;
      if (choice == null) {
         DocumentStorageUtils.throwUninitialized("mSchemeChoice");
         throw null;
      }

      return choice;
   }

   @Override
   public final void onEvent(int index, String value, String label, String extra) {
      // The choice row is fetched twice; both calls return the same field.
      this.getSchemeChoice().setError(null);
      SettingsRowView choice = this.getSchemeChoice();
      String typeLabel;
      // Index 0 clears the shown value. Any other index takes its label from the identifier-type
      // string array, so the index must lie within that array.
      if (index != 0) {
         String[] types = this.getContext().getResources().getStringArray(R.array.kpw_ebook_dialog_label_identifierTypes);
         typeLabel = types[index];
      } else {
         typeLabel = null;
      }

      choice.setDynamicValue(typeLabel);
   }

   public IdentifierDialog2(Context context, int titleId, int layoutId, boolean cancelable) {
      super(context, titleId, layoutId, cancelable);
   }

   /**
    * OK button: hands "scheme:identifier" (the identifier alone without a scheme) to the
    * controller under the dialog's tag ("add" or "edit"), then closes the dialog.
    */
   public static final class OkClickListener implements android.view.View.OnClickListener {
      public final IdentifierDialog2 dialog;
      public final String tag;

      public OkClickListener(IdentifierDialog2 dialog, String tag) {
         this.dialog = dialog;
         this.tag = tag;
      }

      @Override
      public final void onClick(android.view.View view) {
         IdentifierDialog2 dialog = this.dialog;
         String identifier = dialog.getIdentifierEntry().getText().toString().trim();
         // OK is enabled only with an identifier; a blank one changes nothing.
         if (identifier.length() == 0) {
            return;
         }
         // A null or blank scheme leaves the identifier bare. For example, scheme "isbn" and
         // identifier "123" give "isbn:123".
         String scheme = dialog.getSchemeChoice().getStringValue();
         scheme = scheme != null ? scheme.trim() : "";
         String value = scheme.length() > 0 ? scheme + ":" + identifier : identifier;
         EditIdentifierHost controller = dialog.controller;
         // With no controller the result is dropped, but the dialog is still dismissed.
         if (controller != null) {
            controller.onIdentifierEdited(this.tag, value);
         }
         dialog.dismiss();
      }
   }

   /**
    * Cancel button: closes the dialog without a result.
    */
   public static final class CancelClickListener implements android.view.View.OnClickListener {
      public final IdentifierDialog2 dialog;

      public CancelClickListener(IdentifierDialog2 dialog) {
         this.dialog = dialog;
      }

      @Override
      public final void onClick(android.view.View view) {
         // Uses cancel rather than dismiss, so the dialog's cancel handling runs.
         this.dialog.cancel();
      }
   }

   /**
    * Watcher of the identifier entry: each change clears the entry's error and updates OK.
    */
   public static final class IdentifierTextWatcher implements android.text.TextWatcher {
      public final IdentifierDialog2 dialog;

      public IdentifierTextWatcher(IdentifierDialog2 dialog) {
         this.dialog = dialog;
      }

      @Override
      public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public final void afterTextChanged(android.text.Editable text) {
         // Clears any error from an earlier attempt before OK is re-evaluated.
         dialog.getIdentifierEntry().setError(null);
         // Passes the dialog's ready and loaded flags as the checked and enabled arguments.
         dialog.onUpdate(dialog.ready, dialog.loaded);
      }
   }
}
