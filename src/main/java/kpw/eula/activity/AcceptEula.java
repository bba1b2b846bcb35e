/*
 * Shows the agreement text passed in the intent extra "eulaContent", with OK and Cancel buttons,
 * and drives a bound EulaService. Each resume calls refreshAgreement, which waits for
 * isServiceReady. It then shows the normal view, or, while mAgreementPending is set, shows
 * progress and submits an EulaAcceptTask whose result goes to an EulaTaskCallback.
 * mAgreementPending starts as the inverse of mForceAgreement. mForceAgreement survives recreation
 * through the saved-state bundle, and showError clears the pending flag. The service is bound in
 * onStart and unbound in onStop.
 */
package kpw.eula.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kpw.ebook0.R;
import kpw.eula.service.EulaService;
import kpw.util.view.ViewDock;

import unnamed.EulaAcceptTask;
import unnamed.AcceptEulaClickListener;
import unnamed.EulaTaskCallback;
import unnamed.ServiceIntent;
import unnamed.BoundServiceConnection;
import unnamed.DocumentStorageUtils;
import unnamed.LoaderState;
import unnamed.EdgeToEdgeSetup;
import unnamed.DynamicColourLock;
import unnamed.CoverLoader;
import unnamed.ToolbarActivity;

public final class AcceptEula extends ToolbarActivity {
	public static final int DEFAULT_FLAG = 0;

	/**
	 * When true, the next refreshAgreement submits a task instead of showing the content. It
	 * starts as !mForceAgreement and only showError turns it off.
	 */
	public boolean mAgreementPending;

	public boolean mForceAgreement;

	public ViewDock mViewDock;

	@Override
	public final LoaderState createServiceHandler() {
		final LoaderState result = new LoaderState(this, new BoundServiceConnection[] {
				new ServiceIntent(this)
		});
		return result;
	}

	/**
	 * Shows the string resource `what` with the throwable as a warning. It then clears
	 * mAgreementPending, so the next refreshAgreement (for example on resume) shows the normal
	 * view rather than submitting the task again.
	 */
	public final void showError(final int what, final Throwable e) {
		final ViewDock viewDock = this.mViewDock;
		if (viewDock == null) {
			DocumentStorageUtils.throwUninitializedProperty("mViewDock");
			throw null;
		} else {
			viewDock.showWarning(getString(what), e);
			this.mAgreementPending = false;
			return;
		}
	}

	@Override
	public final void refreshAgreement() {
		if (isServiceReady()) {
			if (this.mAgreementPending) {
				final LoaderState serviceHandler = (LoaderState) getServiceHandler();
				// The handler is reset before progress is shown and before the service is looked
				// up for the new task.
				serviceHandler.reset();
				final ViewDock viewDock = this.mViewDock;
				if (viewDock == null) {
					DocumentStorageUtils.throwUninitializedProperty("mViewDock");
					throw null;
				} else {
					ViewDock.showProgress(viewDock, null, 3);
					final EulaService eulaService = (EulaService) serviceHandler.getService(0);
					// If the service at index 0 is not connected, no task is submitted and the
					// progress view stays up until a later refresh.
					if (eulaService != null) {
						final EulaTaskCallback callback = new EulaTaskCallback(this, (byte) 0);
						eulaService.execute(new EulaAcceptTask(eulaService, callback, (byte) 0));
					}
				}
			} else {
				final ViewDock viewDock2 = this.mViewDock;
				if (viewDock2 == null) {
					DocumentStorageUtils.throwUninitializedProperty("mViewDock");
					throw null;
				} else {
					viewDock2.showNormal();
					return;
				}
			}
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		DynamicColourLock.apply(dynamicColourLock, this, R.style.kpw_util_baseTheme_overlay);
		super.onCreate(savedInstanceState);
		// A saved bundle takes priority over the intent extra, so a recreated activity keeps the
		// value read at first creation. For example, the extra is true, then the activity is
		// rotated: the bundle restores true, and mAgreementPending becomes false.
		this.mForceAgreement = (savedInstanceState != null ? savedInstanceState.getBoolean("forceAgreement")
				: getIntent().getBooleanExtra("forceAgreement", false));
		this.mAgreementPending = !this.mForceAgreement;
		CoverLoader.apply(coverLoader, this, false, null, false, 28);
		EdgeToEdgeSetup.enable(this);
		setContentView(R.layout.kpw_eula_internal_accept_eula);
		final View findViewById = findViewById(R.id.viewDoc);
		this.mViewDock = (ViewDock) findViewById;
		final CharSequence charSequenceExtra = getIntent().getCharSequenceExtra("eulaContent");
		((TextView) findViewById(R.id.eulaContent)).setText(charSequenceExtra);
		((Button) findViewById(R.id.okButton))
				.setOnClickListener(new AcceptEulaClickListener(this, (byte) 0));
		((Button) findViewById(R.id.cancelButton))
				.setOnClickListener(new AcceptEulaClickListener(this, (byte) 1));
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.refreshAgreement();
	}

	@Override
	public final void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putBoolean("forceAgreement", this.mForceAgreement);
	}

	@Override
	public final void onStart() {
		darkModeLock.isLocked(this);
		dynamicColourLock.isLocked(this);
		CoverLoader.apply(coverLoader, this, true, null, false, 28);
		super.onStart();
		// Binding here and unbinding in onStop pairs the connection with the visible lifetime.
		// refreshAgreement, run from onResume, does nothing until the bound service reports ready.
		this.getServiceHandler().bind();
	}

	@Override
	public final void onStop() {
		this.getServiceHandler().unbind();
		super.onStop();
	}

	@Override
	public final void onToolbarsCreated() {
	}
}
