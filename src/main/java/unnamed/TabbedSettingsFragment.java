/*
 * Base for tabbed settings screens that have save, cancel and default buttons. Saving disables
 * every page and both tracked buttons, then has the pager adapter collect the settings. If the
 * adapter reports an invalid tab, the screen scrolls to that tab and input is turned back on.
 * Otherwise the bundle from getDefaultArguments goes to applySettings, or the activity finishes
 * when that bundle is null. Any bundle change reported to this listener also starts a save.
 */
package unnamed;

import android.os.Bundle;
import android.widget.Button;

public abstract class TabbedSettingsFragment extends TabbedActivity
    implements BundleEventListener
{

    public BackPressHandler lifecycleHandler;
    public Button saveButton;
    public Button defaultButton;
    public final int layoutRes;
    public int savedIndex;
    /** The tab a refused save has shown, until its page is filled and shows its messages; -1: none. */
    public int invalidTab = -1;

    public TabbedSettingsFragment()
    {
        layoutRes = kpw.ebook0.R.layout.kpw_util_tabbed_settings;
    }

    @Override
    public int getLayoutId()
    {
        return layoutRes;
    }

    @Override
    public final void setupToolbarAndPager()
    {
        super.setupToolbarAndPager();
        Object obj = findViewById(kpw.ebook0.R.id.saveButton);
        obj.getClass();
        saveButton = (Button)obj;
        // All three buttons use one listener class, told apart by the byte: 0 for save, 1 for
        // cancel, 2 for default.
        saveButton.setOnClickListener(new DialogClickListener2(this, (byte)0));
        ((Button)findViewById(kpw.ebook0.R.id.cancelButton)).setOnClickListener(new DialogClickListener2(this, (byte)1));
        obj = findViewById(kpw.ebook0.R.id.defaultButton);
        obj.getClass();
        obj = (Button)obj;
        defaultButton = ((Button) (obj));
        ((Button) (obj)).setOnClickListener(new DialogClickListener2(this, (byte)2));
    }

    public abstract Bundle getDefaultArguments();

    public final void saveSettings()
    {
        // Input is turned off before collecting, and only the invalid-tab branch turns it back on
        // here. On the applySettings path, re-enabling is left to later code.
        setActionsEnabled(false);
        ((ActivityContext)getPagerAdapter()).collectSettings();
        // A non-null result is an Integer giving a tab index.
        Object obj = ((ActivityContext)getPagerAdapter()).findInvalidTab();
        if (obj == null)
        {
            obj = getDefaultArguments();
            if (obj != null)
            {
                applySettings(((Bundle) (obj)));
                return;
            } else
            {
                finish();
                return;
            }
        } else
        {
            invalidTab = ((Integer) (obj)).intValue();
            getViewPager().setCurrentItem(invalidTab, true);
            setActionsEnabled(true);
            return;
        }
    }

    public abstract void applySettings(Bundle bundle);

    public final void setActionsEnabled(boolean flag)
    {
        // Pages whose fragment is not created yet are skipped. Created ones store the flag, but
        // apply it at once only when their activity is active and their view exists.
        TabPagerAdapter adapter = getPagerAdapter();
        int j1 = adapter.getItemCount();
        for (int i = 0; i < j1; i++)
        {
            BaseFragment basefragment = adapter.getFragment(i);
            if (basefragment != null)
            {
                basefragment.enabled = flag;
                if (BaseFragment.isActivityActive((TabbedActivity)basefragment.getActivity()) && basefragment.viewCreated)
                {
                    basefragment.applyEnabledState();
                }
            }
        }

        // Both buttons must already have been set by setupToolbarAndPager, or throwUninitialized
        // raises an error naming the missing field.
        Button button = saveButton;
        if (button == null)
        {
            DocumentStorageUtils.throwUninitialized("mSaveButton");
            throw null;
        }
        ReaderUtils.setButtonEnabled(button, flag);
        button = defaultButton;
        if (button == null)
        {
            DocumentStorageUtils.throwUninitialized("mDefaultButton");
            throw null;
        }
        ReaderUtils.setButtonEnabled(button, flag);
    }

    @Override
    public final void onBundleChanged(Bundle bundle, String s, boolean flag)
    {
        // Every reported change starts a full save, whatever the key or the flag.
        saveSettings();
    }

    @Override
    public final void onDone()
    {
    }

    @Override
    public final void onRequest(String s, PagerState pagerstate)
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        lifecycleHandler = new BackPressHandler(this, (byte)6);
        // A new handler is built and registered on each onCreate, with this activity passed in
        // both of the first two places.
        BackPressUtils.register(this, this, lifecycleHandler);
    }
}
