/*
 * Receives the outcome of an audio load for one position in a JSON list of media sources. On
 * update it plays the source at that position when the bundle reports a positive loadCount;
 * otherwise it asks the controller to load the next position with the same list, so entries are
 * tried one after another. Errors show a no-audio message in the reader's view dock unless the
 * reader's service handler is closed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

import org.json.JSONArray;

public final class AudioLoadCallback extends ResultCallback2 {
   public final PageController presenter;
   public final int section;
   public final String name;
   public final int position;
   public final JSONArray items;

   /**
    * A null name or items throws NullPointerException before this callback's own fields are stored.
    */
   public AudioLoadCallback(PageController presenter, int section, String name, int position, JSONArray items) {
      super(presenter.reader.getServiceHandler().getConnectionId(0), (Handler) presenter.reader.getServiceHandler().handler);
      name.getClass();
      items.getClass();
      this.presenter = presenter;
      this.section = section;
      this.name = name;
      this.position = position;
      this.items = items;
   }

   @Override
   public final void onError(Throwable error) {
      PageController presenter = this.presenter;
      // Once the service handler is closed, errors are dropped silently and no message is shown.
      if(!presenter.reader.getServiceHandler().closed) {
         ViewDock dock = presenter.reader.getViewDock();
         int[] styleAttrs = CustomSnackbar.SNACKBAR_STYLE_ATTRS;
         StringUtils2.showMessage(dock, R.string.kpw_ebook_activity_message_noAudio, dock);
      }

   }

   @Override
   public final void onUpdate(Bundle bundle) {
      // Updates for a section whose view the controller reports as unavailable are ignored, so
      // nothing plays or loads for it.
      if(!this.presenter.isUnavailable(this.presenter.findView(this.section))) {
         // A missing bundle counts as zero loads and goes down the try-next-position branch.
         int loadCount = bundle != null?bundle.getInt("loadCount"):0;
         PageController presenter = this.presenter;
         int section = this.section;
         String pageID = this.name;
         // The item at this position is used only when something loaded. For example, position 2
         // with loadCount 1 plays items[2], while loadCount 0 requests position 3.
         if(loadCount > 0) {
            String mediaSource = this.items.optString(this.position);
            mediaSource.getClass();
            presenter.playMedia(section, pageID, this.position, mediaSource);
         } else {
            JSONArray items = this.items;
            presenter.loadAudio(section, pageID, this.position + 1, items);
         }
      }

   }

}
