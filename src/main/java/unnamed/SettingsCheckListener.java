/*
 * One checked-change listener shared by several settings screens, where kind decides how target is
 * cast and what a toggle does. Kinds 0 to 3 refresh a help fragment's delayed task. Kind 4 queues
 * a toggle task on the error log service, and kind 5 updates a dialog's message. Any other kind
 * passes the change on to a settings row.
 */
package unnamed;

import android.widget.CompoundButton;

import kpw.ebook.activity.ELibrarySettings;
import kpw.ebook.activity.EPubReaderSettings;
import kpw.util.activity.ErrorLogFragment;
import kpw.util.service.ErrorLogService;
import kpw.util.view.SettingsRowView;

public final class SettingsCheckListener
    implements CompoundButton.OnCheckedChangeListener
{

    public final byte kind;
    public final Object target;

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        byte byte0 = kind;
        Object obj = target;
        switch (byte0)
        {
        case 0:
        {
            BaseHelpFragment page = (ELibrarySettings.AdvancedSettingsFragment)obj;
            compoundbutton.getClass();
            page.refreshDelayedTask();
            return;
        }

        case 1:
        {
            BaseHelpFragment page = (ELibrarySettings.LibrarySettingsFragment)obj;
            compoundbutton.getClass();
            page.refreshDelayedTask();
            return;
        }

        case 2:
        {
            BaseHelpFragment page = (ELibrarySettings.PermissionsFragment)obj;
            compoundbutton.getClass();
            page.refreshDelayedTask();
            return;
        }

        case 3:
        {
            BaseHelpFragment page = (EPubReaderSettings.DisplaySettingsFragment)obj;
            compoundbutton.getClass();
            page.refreshDelayedTask();
            return;
        }

        case 4:
        {
            ServiceFragment fragment = (ErrorLogFragment)obj;
            compoundbutton.getClass();
            // The service is looked up under id 100. When getService returns null, the toggle is
            // ignored.
            ErrorLogService errorlogservice = (ErrorLogService)fragment.getServiceHelper().getService(100);
            if (errorlogservice != null)
            {
                // The queued task receives the inverse of the new checked state.
                boolean flag1 = !flag;
                Integer clientId = fragment.getServiceHelper().getClientId(100);
                NoOpErrorCallback callback = new NoOpErrorCallback(clientId, null);
                // Holding the monitor of errorLog makes the increment and the read of the new
                // value one step, so each queued task gets its own number. For example, value 4
                // becomes 5 and the task is built with 5.
                synchronized (errorlogservice.errorLog)
                {
                    ResultHolder counter = errorlogservice.errorLog;
                    Object current = counter.value;
                    current.getClass();
                    counter.value = ((Number)current).intValue() + 1;
                    Object next = errorlogservice.errorLog.value;
                    next.getClass();
                    int i = ((Number)next).intValue();
                    errorlogservice.enqueue(new ErrorLogToggleTask(errorlogservice, i, flag1, callback));
                }
            }
            return;
        }

        case 5:
            ((ErrorDetailDialog)obj).updateMessage(true);
            return;

        default:
        {
            SettingsRowView settingsrowview = (SettingsRowView)obj;
            int defaultType = SettingsRowView.DEFAULT_TYPE;
            compoundbutton.getClass();
            // The row receives both the button and the new checked state unchanged.
            settingsrowview.onCheckBoxChecked(compoundbutton, flag);
            return;
        }
        }
    }

    public SettingsCheckListener(Object obj, byte byte0)
    {
        kind = byte0;
        target = obj;
    }
}
