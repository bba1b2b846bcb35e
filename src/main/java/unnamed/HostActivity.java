package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuInflater;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * The activity base under ToolbarActivity: a real FragmentActivity (fragments, results, saved
 * state) plus the project's own parts: the activity delegate with its action bar, the project
 * lifecycle and saved-state registry, the back dispatcher, and the bound-service host role.
 */
public abstract class HostActivity extends androidx.fragment.app.FragmentActivity
        implements ServiceHost, BaseComponentActivity {

    /**
     * The key the project registry's state is saved under, beside the real registry's state.
     */
    public static final String HOST_STATE_KEY = "unnamed.HostActivity.state";

    /**
     * The project lifecycle of this activity; it follows the real lifecycle event by event.
     */
    public final HostLifecycle lifecycleOwner;
    /**
     * The project lifecycle registry (the same object as lifecycleOwner.getLifecycle()).
     */
    public final LifecycleRegistry emojiCallback;
    /**
     * Holds the project saved-state registry: restored at the start of onCreate, saved in
     * onSaveInstanceState.
     */
    public final SavedStateController savedStateController;
    /**
     * The fragment host role: the fragment lookups this activity hands out.
     */
    public final FragmentLookup controller;
    public BackCallback delegate;
    public BackDispatcherHelper supportContext;
    /** Hands the presses of the screens' own back buttons (the AndroidX dispatcher) to the project one. */
    public final androidx.activity.OnBackPressedCallback backHandOn = new androidx.activity.OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onBackPressed();
        }
    };
    public ModelStore modelStore;

    public HostActivity() {
        this.lifecycleOwner = new HostLifecycle();
        this.emojiCallback = this.lifecycleOwner.registry;
        this.savedStateController = new SavedStateController(this.lifecycleOwner);
        this.controller = new FragmentLookup(this);
        getLifecycle().addObserver(new LifecycleForwarder(this.emojiCallback));
    }

    /**
     * Runs the listener once the activity has a context (in onCreate, after the saved state has
     * been restored).
     */
    public final void addContextListener(OnContextAvailableListener listener) {
        addOnContextAvailableListener(listener);
    }

    /**
     * The activity delegate, created on first use.
     */
    public final BackCallback getDelegate() {
        BackCallback d = this.delegate;
        if (d == null) {
            d = new BackCallback(this);
            this.delegate = d;
        }
        return d;
    }

    public final AndroidUtils getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().setTitle(title);
    }

    /**
     * The project back dispatcher, created on first use. A back press that no enabled callback
     * takes goes to the activity's own back handling.
     */
    public final BackDispatcherHelper getSupportContext() {
        BackDispatcherHelper helper = this.supportContext;
        if (helper == null) {
            helper = new BackDispatcherHelper(new BackFallback(this));
            this.supportContext = helper;
            if (Build.VERSION.SDK_INT >= 33) {
                helper.registerCallbacks(getOnBackInvokedDispatcher());
            }
            getOnBackPressedDispatcher().addCallback(this.backHandOn);
        }
        return helper;
    }

    /** A back key (a press that no platform back input took) goes to the project back dispatcher. */
    @Override
    public void onBackPressed() {
        getSupportContext().getRegistry().callbacks.dispatchBack();
    }

    /**
     * The project view-model store; it is kept across configuration changes and cleared when the
     * activity finishes.
     */
    public final ModelStore getModelStore() {
        ModelStore store = this.modelStore;
        if (store == null) {
            Object retained = getLastCustomNonConfigurationInstance();
            store = retained instanceof ModelStore ? (ModelStore) retained : new ModelStore();
            this.modelStore = store;
        }
        return store;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Object onRetainCustomNonConfigurationInstance() {
        return this.modelStore;
    }

    /**
     * The fragments of this activity, looked up by id.
     */
    public final FragmentLookup getFragments() {
        return this.controller;
    }

    public final FragmentLookup getFragmentRegistry() {
        return this.controller;
    }

    /**
     * Registers an activity-result handler; the returned launcher starts an activity for a result
     * and hands the result to the handler. Must be called before the activity is started.
     */
    public final ResultLauncher registerForResult(ResultHandler handler, ResultContract contract) {
        ActivityResultLauncher launcher = registerForActivityResult(contract, new ResultForwarder(handler));
        return new ResultLauncher(launcher);
    }

    @Override
    public final Context getHostContext() {
        return this;
    }

    /**
     * Called when one of the listed services has connected; the screen reloads what it shows.
     */
    @Override
    public void onServiceBound() {
        loadData();
    }

    /**
     * Reload hooks. The screens name theirs differently; each default passes on to the next
     * name, so the one a screen overrides is the one that runs.
     */
    public void loadData() {
        refreshAgreement();
    }

    public void refreshAgreement() {
        reloadContent();
    }

    public void reloadContent() {
        loadBookIfPermitted();
    }

    public void loadBookIfPermitted() {
        reloadConfig();
    }

    public void reloadConfig() {
        onServiceReady();
    }

    public void onServiceReady() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate, whose context listeners read the restored state.
        this.savedStateController.performRestore(savedInstanceState != null ? savedInstanceState.getBundle(HOST_STATE_KEY) : null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().ensureSubDecor();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle state = new Bundle();
        this.savedStateController.performSave(state);
        outState.putBundle(HOST_STATE_KEY, state);
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.modelStore != null && !isChangingConfigurations()) {
            this.modelStore.clear();
        }
    }

    /**
     * The project lifecycle owner of a HostActivity.
     */
    public static final class HostLifecycle implements LifecycleOwner {
        public final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public final LifecycleRegistry getLifecycle() {
            return this.registry;
        }
    }

    /**
     * Moves the project lifecycle with every event of the real one.
     */
    public static final class LifecycleForwarder implements LifecycleEventObserver {
        public final LifecycleRegistry registry;

        public LifecycleForwarder(LifecycleRegistry registry) {
            this.registry = registry;
        }

        @Override
        public final void onStateChanged(androidx.lifecycle.LifecycleOwner source, Lifecycle.Event event) {
            this.registry.handleLifecycleEvent(LifecycleEvent.valueOf(event.name()));
        }
    }

    /**
     * Finds this activity's fragments in its fragment manager.
     */
    public static final class FragmentLookup {
        public final HostActivity activity;
        /**
         * The settings holder of the fragment host role; a real FragmentActivity keeps none.
         */
        public Object callbackHost;

        public FragmentLookup(HostActivity activity) {
            this.activity = activity;
        }

        /**
         * The fragment with the given id (a layout fragment's id or its container's), or null.
         */
        public final AppFragment findById(int id) {
            Fragment fragment = this.activity.getSupportFragmentManager().findFragmentById(id);
            return fragment instanceof AppFragment ? (AppFragment) fragment : null;
        }

        public final AppFragment findFragment(int id) {
            return findById(id);
        }
    }

    /**
     * Hands a real activity result to the project handler.
     */
    public static final class ResultForwarder implements androidx.activity.result.ActivityResultCallback<Object> {
        public final ResultHandler handler;

        public ResultForwarder(ResultHandler handler) {
            this.handler = handler;
        }

        @Override
        public final void onActivityResult(Object result) {
            this.handler.onResult(result);
        }
    }

    /**
     * Passes a back press no project back callback took on to the activity's real back
     * dispatcher (fragment back stack, then finishing the activity).
     */
    public static final class BackFallback implements Runnable {
        public final HostActivity activity;

        public BackFallback(HostActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            this.activity.backHandOn.setEnabled(false);
            try {
                this.activity.getOnBackPressedDispatcher().onBackPressed();
            } finally {
                this.activity.backHandOn.setEnabled(true);
            }
        }
    }
}
