/*
 * Base activity for tabbed screens: subclasses supply the theme, layout, navigation icon and pager
 * adapter, and setupToolbarAndPager wires the toolbar, about box, ViewPager2 and TabLayout
 * together. The getters for the adapter, pager and dock throw until that setup has assigned the
 * fields. onCreate reads the locale target from saved state or from the launching intent, onCreate
 * and onStart pass it to CoverLoader, and onSaveInstanceState writes it back. After each resume,
 * refreshOnResume loads data if the service is ready.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.text.MessageFormat;
import java.util.ArrayList;

import kpw.about.view.AboutBox;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

public abstract class TabbedActivity extends ToolbarActivity {

    public static final int START_INDEX = 0;
    public TabPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public ViewDock viewDock;
    public String localeTarget;

    public final TabPagerAdapter getPagerAdapter() {
        TabPagerAdapter adapter = pagerAdapter;
        // Null until setupToolbarAndPager runs; throwUninitialized is then called with the field's
        // name.
        if (adapter == null) {
            DocumentStorageUtils.throwUninitialized("mPagerAdapter");
            throw null;
        }
        return adapter;
    }

    public final TabPagerAdapter getTabAdapter() {
        return getPagerAdapter();
    }

    public final ViewPager2 getViewPager() {
        ViewPager2 pager = viewPager;
        if (pager == null) {
            DocumentStorageUtils.throwUninitialized("mViewPager");
            throw null;
        }
        return pager;
    }

    public final ViewDock getViewDock() {
        ViewDock dock = viewDock;
        if (dock == null) {
            DocumentStorageUtils.throwUninitialized("mViewDock");
            throw null;
        }
        return dock;
    }

    public abstract int getThemeRes();

    public abstract int getLayoutId();

    public abstract int getNavigationIconRes();

    public abstract TabPagerAdapter createPagerAdapter();

    @Override
    public void onToolbarsCreated() {
    }

    public void setupToolbarAndPager() {
        // The layout must be in place before the findViewById calls below, since each lookup needs
        // views from getLayoutId.
        ReaderUtils.initActivityLayout(this, getLayoutId(), getAppName());
        Toolbar appBar = findViewById(R.id.appBar);
        appBar.setNavigationIcon(getNavigationIconRes());
        appBar.setNavigationOnClickListener(new ButtonClickListener(this, (byte) 5));
        viewDock = findViewById(R.id.viewDock);
        setupAboutBox();
        // Created before the pager is looked up and given the adapter, since the mediator below
        // rejects a pager without an adapter.
        pagerAdapter = createPagerAdapter();
        viewPager = findViewById(R.id.viewPager);
        getViewPager().setAdapter(getPagerAdapter());
        TabLayout tabLayout = findViewById(R.id.pagerTabLayout);
        ViewPager2 pager = getViewPager();
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, pager, new ClickHandler(this, (byte) 10));
        // The mediator is attached inline: it fails if already attached or if the pager has no
        // adapter, and each failure returns before any listener is registered.
        if (mediator.attached) {
            PreconditionUtils.fail("TabLayoutMediator is already attached");
            return;
        }
        mediator.adapter = pager.getAdapter();
        if (mediator.adapter == null) {
            PreconditionUtils.fail("TabLayoutMediator attached before ViewPager2 has an adapter");
            return;
        }
        mediator.attached = true;
        // Two-way sync: page changes move the tab indicator, and tab selection moves the pager.
        TabScrollSyncCallback pageChangeCallback = new TabScrollSyncCallback(tabLayout);
        pager.registerOnPageChangeCallback(pageChangeCallback);
        TabSelectionPagerListener tabSelectedListener = new TabSelectionPagerListener(pager);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Registered on the adapter so that later data changes reach the mediator; populateTabs
        // then builds the tabs for the current data.
        AdapterObserver adapterObserver = new AdapterObserver(mediator, (byte) 2);
        mediator.adapter.registerAdapterDataObserver(adapterObserver);
        mediator.populateTabs();
        // Snaps the tab indicator to the pager's current page with no offset.
        tabLayout.setScrollPosition(pager.getCurrentItem(), 0.0F, true, true);
    }

    public void setupAboutBox() {
        AboutBox aboutInfo = findViewById(R.id.aboutInfo);
        // Layouts without aboutInfo skip this whole block.
        if (aboutInfo != null) {
            aboutInfo.setCompanyName(R.string.kpw_ebook_about_companyName);
            aboutInfo.setCompanyLogo(R.drawable.kpw_ebook_logo);
            aboutInfo.setCompanyEmail(R.string.kpw_ebook_about_companyEmail);
            aboutInfo.setCompanyWebsite(R.string.kpw_ebook_about_companyWebsite);
            aboutInfo.setCopyright(R.string.kpw_ebook_about_copyright);
            aboutInfo.setBuildNumFormat(getString(R.string.kpw_about_view_buildNum), "60");
            String prefix = MessageFormat.format(getString(R.string.kpw_ebook_about_descriptionPrefix_long), getString(R.string.kpw_ebook_activity_name_eLibrary));
            // The description is HTML: the formatted prefix, then five links, each on a new line
            // as an anchor whose href and label come from string resources; Html.fromHtml in
            // legacy mode turns it into styled text.
            StringBuilder sb = new StringBuilder(prefix);
            sb.append("<br/>\t<a href=\"").append(getString(R.string.kpw_ebook_about_eLibrary_infoLink)).append("\">").
                append(getString(R.string.kpw_ebook_about_infoLabel)).append("</a>");
            sb.append("<br/>\t<a href=\"").append(getString(R.string.kpw_ebook_about_eLibrary_userGuideLink)).append("\">").
                append(getString(R.string.kpw_ebook_about_userGuideLabel)).append("</a>");
            sb.append("<br/>\t<a href=\"").append(getString(R.string.kpw_ebook_about_eLibrary_setupLink)).append("\">").
                append(getString(R.string.kpw_ebook_about_setupLabel)).append("</a>");
            sb.append("<br/>\t<a href=\"").append(getString(R.string.kpw_ebook_about_eLibrary_supportLink)).append("\">").
                append(getString(R.string.kpw_ebook_about_supportLabel)).append("</a>");
            sb.append("<br/>\t<a href=\"").append(getString(R.string.kpw_ebook_about_videoLink)).append("\">").
                append(getString(R.string.kpw_ebook_about_videoLabel)).append("</a>");
            String description = sb.toString();
            aboutInfo.setDescription(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
        }
    }

    public final void showLoadError(int warningMsg, Throwable th) {
        // Shows the fixed load-error string with the throwable in the view dock, then runs
        // dispatchResumeCallbacks.
        getViewDock().showWarning(getString(R.string.kpw_util_activity_message_loadError), th);
        dispatchResumeCallbacks();
    }

    public abstract boolean hasTabs();

    /**
     * True once the screen has loaded the data its tabs show (see hasTabs).
     */
    public final boolean isReady() {
        return hasTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that views created during creation use it.
        DynamicColourLock.apply(dynamicColourLock, this, getThemeRes());
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent extra, so a recreated activity keeps the
        // value that onSaveInstanceState saved under the same key.
        localeTarget = savedInstanceState != null ?
            savedInstanceState.getString("localeTarget") :
            getIntent().getStringExtra("localeTarget");
        CoverLoader.refresh(coverLoader, this, false, this.localeTarget, false, 24);
    }

    public String getAppName() {
        return getString(R.string.kpw_ebook_activity_name_appFiles);
    }

    @Override
    public void onStart() {
        darkModeLock.isLocked(this);
        dynamicColourLock.attach(this);
        String str = this.localeTarget;
        // Same refresh as in onCreate, but with true as the second argument.
        CoverLoader.refresh(coverLoader, this, true, str, false, 24);
        ReaderUtils.postToActivity(this, getAppName());
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume is final, so subclasses change resume behaviour through refreshOnResume, which
        // runs after super.onResume.
        refreshOnResume();
    }

    /**
     * Runs the load hook again once resumed, for services that connected before the resume.
     */
    public void refreshOnResume() {
        if (isServiceReady()) {
            loadData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("localeTarget", localeTarget);
    }
}
