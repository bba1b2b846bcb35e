/*
 * Builds a popup dialog that shows a note's text and, when a note location is set, a button bar
 * holding a goto button. onCreateDialog first restores popupContent and noteLocation from the
 * bundle that onSaveInstanceState writes, so both survive recreation. If the host is an EPubReader
 * with a service and the text is non-empty, the text goes to a queued service task with a callback
 * instead of being set directly. In every other case it is set at once. The three getters hand the
 * tag and theme ids to BaseDialogFragment.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kpw.ebook.activity.EPubReader;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;

public final class PopupNoteDialog
    extends BaseDialogFragment
{
    public final String fragmentTag = "kpw.ebook.view.PopupNoteDialog";
    public final int themeResId = R.style.kpw_util_noTitleDialog;
    public final int overlayThemeResId = R.style.kpw_util_noTitleDialog_overlay;

    /**
     * Both fields are set before the dialog is built and are overwritten from the saved bundle
     * when one exists; null or empty content skips the service path.
     */
    public String popupContent;
    public String noteLocation;


    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("noteLocation", noteLocation);
        outState.putString("popupContent", popupContent);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final HostActivity hostActivity = requireHostActivity();
        // This local shadows the themeResId field, and its value comes from resolveTheme for this
        // host rather than from the field directly.
        final int themeResId = resolveTheme(hostActivity);
        final PopupDialog dialog = new PopupDialog(hostActivity, themeResId, 0, false);
        dialog.setContentView(R.layout.kpw_ebook_internal_popup_dialog);

        {
            dialog.contentView =
                (TextView) dialog.findViewById(R.id.content);
            dialog.buttonBar =
                dialog.findViewById(R.id.buttonBar);
            dialog.gotoButton = (Button) dialog.findViewById(R.id.gotoButton);
            dialog.gotoButton.setOnClickListener(
                new CancelClickListener(dialog, (byte) 29)
                );
            dialog.setCanceledOnTouchOutside(true);
        }


        // Restoring happens before the content is applied, so a recreated dialog shows the saved
        // values rather than whatever the fields held.
        if (savedInstanceState != null) {
            popupContent = savedInstanceState.getString("popupContent");
            noteLocation = savedInstanceState.getString("noteLocation");
        }

        if (hostActivity instanceof EPubReader) {
            dialog.reader = (EPubReader) hostActivity;
        }

        String the_popupContent = popupContent;
        String the_noteLocation = noteLocation;
        final boolean use_popupContent_as_is;
        {
            final EPubReader reader;
            // Null or empty content, or a host that is not an EPubReader, takes the as-is path;
            // for example, content "" is passed straight to setPopupContent.
            if (the_popupContent != null && the_popupContent.length() != 0
                && (reader = dialog.reader) != null) {
                final EBookService service =
                    (EBookService) reader.getServiceHandler().getService(0);
                if (service != null) {
                    // The service converts the note's entities and applies the inline style
                    // rules; the callback fills in the dialog.
                    final int documentId = reader.driveId;
                    final DialogCallback callback =
                        new DialogCallback(reader, dialog, the_popupContent);
                    service.enqueue(
                        new EBookServiceTask(service, documentId, the_popupContent, callback)
                        );
                    // Clearing the local keeps the unconverted text from being set below, so only
                    // the callback fills the content.
                    the_popupContent = null;
                }
                // If the service was null, the local still holds the text, so the check below sets
                // it unconverted even though this flag is false.
                use_popupContent_as_is = false;
            } else {
                use_popupContent_as_is = true;
            }
        }
        if (the_popupContent != null || use_popupContent_as_is) {
            dialog.setPopupContent(the_popupContent);
        }
        dialog.noteLocation = the_noteLocation;
        // The goto button sits inside this bar, so a null location hides the bar along with the
        // button.
        dialog.buttonBar.setVisibility(
            the_noteLocation == null ? View.GONE : View.VISIBLE
            );
        dialog.setInteractive(true);

        return dialog;
    }

////////////////////////////////////////////////////////////////
// Override methods of BaseDialogFragment's.  //////////////////
////////////////////////////////////////////////////////////////


    @Override
    public final String getFragmentTag() {
        return fragmentTag;
    }


    @Override
    public final int getOverlayThemeResId() {
        return overlayThemeResId;
    }


    @Override
    public final int getThemeResId() {
        return themeResId;
    }


////////////////////////////////////////////////////////////////
// end of getFragmentTag, getOverlayThemeResId, getThemeResId. /
////////////////////////////////////////////////////////////////

}
