package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook0.R;

public abstract class BaseHelpFragment extends BaseFragment {
   public ActionHolder delayedTask;

   /**
    * The owner must be a TabbedSettingsFragment, or this cast throws ClassCastException.
    */
   public final TabbedSettingsFragment getHostActivity() {
      TabbedActivity host = (TabbedActivity)this.getActivity();
      return (TabbedSettingsFragment)host;
   }

   /**
    * Reattaches an existing delayedTask to the host's view dock. Does nothing if no task exists
    * yet.
    */
   public final void refreshDelayedTask() {
      ActionHolder task = this.delayedTask;
      if(task != null) {
         TabbedActivity host = this.getHostActivity();
         host.getClass();
         task.attach(host.getViewDock());
      }

   }

   public final void setHelpPrompt(View view) {
      TextView prompt = (TextView)view.findViewById(R.id.helpPrompt);
      if(prompt != null) {
         Object[] args = new Object[1];
         Context context = this.getHostActivity();
         context.getClass();
         String pattern = context.getString(R.string.kpw_util_activity_message_helpPrompt);
         pattern.getClass();
         ReentrantLock lock = CharKeyListener.lock;
         // MessageFormat fills {0} of the helpPrompt string with ColorUtils2.describe(context).
         args[0] = ColorUtils2.describe(context);
         prompt.setText(MessageFormat.format(pattern, args));
      }

   }

   @Override
   public final void onPageHidden() {
      // onPrepare runs before super.onPageHidden, and only for an active page with an available
      // host.
      if(isHostAvailable(this.getHostActivity()) && this.viewCreated) {
         this.onPrepare();
      }

      super.onPageHidden();
   }

   /**
    * A page made again fills its views from its saved view state: like onReady's filling, that is
    * no edit, so the host's change notifications are held off until the state is restored.
    */
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      ++this.getHostActivity().savedIndex;
   }

   @Override
   public void onViewStateRestored(Bundle savedInstanceState) {
      --this.getHostActivity().savedIndex;
      super.onViewStateRestored(savedInstanceState);
   }

   @Override
   public void onPageReleased() {
      super.onPageReleased();
      this.onRelease();
   }

   /**
    * True while the page is started (between onStart and onStop).
    */
   public final boolean isPageReady() {
      return this.started;
   }

   /**
    * Fills the page from the host's configuration, with the host's change notifications held off.
    */
   @Override
   public void loadContent() {
      TabbedSettingsFragment host = this.getHostActivity();
      ++host.savedIndex;
      this.onReady();
      --host.savedIndex;
      // A closed page that a refused save has shown checks its values, so its messages show.
      if(host.getPagerAdapter().getFragment(host.invalidTab) == this) {
         host.invalidTab = -1;
         this.onRelease();
      }
   }

   /**
    * Shows the page's values again after the host changed them (the default button).
    */
   public final void reload() {
      this.loadContent();
   }

   public abstract void onPrepare();

   public abstract void onRelease();

   public abstract void onReady();

   @Override
   public final void onPageShown() {
      if(this.isPageReady() && isHostAvailable(this.getHostActivity()) && this.viewCreated) {
         HelpKeyHandler keyHandler = new HelpKeyHandler(this, (byte)10);
         TabbedSettingsFragment host = this.getHostActivity();
         host.getClass();
         // savedIndex stays raised only while keyHandler.run() executes synchronously.
         ++host.savedIndex;
         keyHandler.run();
         host = this.getHostActivity();
         host.getClass();
         --host.savedIndex;
         this.refreshDelayedTask();
         // The task is created on the first show. Later shows only reattach it through
         // refreshDelayedTask.
         if(this.delayedTask == null) {
            ActionHolder task = this.delayedTask = new ActionHolder(this, false);
            TabbedActivity activity = this.getHostActivity();
            activity.getClass();
            task.attach(activity.getViewDock());
         }
      }

      super.onPageShown();
   }
}
