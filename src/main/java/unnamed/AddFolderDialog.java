/*
 * Shows a dialog that asks for a folder name and keeps the typed text across recreation.
 * onCreateDialog builds a FolderNameDialog and wires its text field, its cancel button and its add
 * button; the add listener receives the request key. It attaches the host as the PathListener when
 * the host implements one, then fills the field from folderName. onSaveInstanceState stores the
 * field's trimmed text under "folderName", and onCreateDialog restores it from there.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class AddFolderDialog extends BaseDialogFragment {
  public final String dialogTag;
  public String folderName;

  public AddFolderDialog() {
    this.dialogTag = "kpw.util.view.AddFolderDialog";
  }

  @Override
  public final String getDialogTag() {
    return this.dialogTag;
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    FolderNameDialog dialog = (FolderNameDialog)this.dialog_;
    Editable text;
    String name;
    // If there is no dialog or no text, null is saved instead of a name.
    if(dialog != null && (text = dialog.getFolderNameField().getText()) != null && (name = text.toString()) != null) {
      // Trim leading and trailing whitespace from the entered name
      int end = name.length() - 1;
      int start = 0;
      boolean startFound = false;

      int trimStart;
      // Leading characters up to ' ' advance start, then trailing ones move end back. For "  ab "
      // the loop ends with trimStart 2 and end 3. An all-blank name runs start past end and leaves
      // trimStart equal to the length.
      for(trimStart = 0; start <= end; trimStart = start) {
        boolean whitespace;
        if(startFound) {
          whitespace = name.charAt(end) <= ' ';
        } else {
          whitespace = name.charAt(start) <= ' ';
        }

        if(startFound ^ true) {
          if(whitespace) {
            ++start;
            continue;
          }

          startFound = true;
          continue;
        }

        if(!whitespace) {
          break;
        }

        --end;
      }

      name = StringUtils.sliceToString(end, 1, trimStart, name);
    } else {
      name = null;
    }

    outState.putString("folderName", name);
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedState) {
    HostActivity host = this.requireHostActivity();
    int theme = this.getDialogTheme(host);
    String key = this.requestKey;
    FolderNameDialog dialog = new FolderNameDialog(host, theme, 500, true);
    dialog.setContentView(kpw.ebook0.R.layout.kpw_util_internal_add_folder_dialog);
    dialog.setTitle(kpw.ebook0.R.string.kpw_util_dialog_title_addFolder);
    View view = dialog.findViewById(kpw.ebook0.R.id.folderName);
    view.getClass();
    dialog.mFolderName = (EditText)view;
    dialog.getFolderNameField().addTextChangedListener(new TextWatcherDispatcher(dialog, (byte)0));
    ((Button)dialog.findViewById(kpw.ebook0.R.id.cancelButton)).setOnClickListener(new CancelClickListener(dialog, (byte)2));
    view = dialog.findViewById(kpw.ebook0.R.id.addButton);
    view.getClass();
    dialog.mAddFolderButton = (Button)view;
    dialog.mAddFolderButton.setOnClickListener(new ActionClickListener(dialog, key, (byte)0));
    // The restored name replaces folderName before it is written into the field.
    if(savedState != null) {
      this.folderName = savedState.getString("folderName");
    }

    if(host instanceof PathListener) {
      dialog.mListener = (PathListener)host;
    }

    String name = this.folderName;
    dialog.getFolderNameField().setText(name);
    dialog.completeSetup(true);
    return (Dialog)dialog;
  }
}
