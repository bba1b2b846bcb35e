/*
 * Wraps a deferred action in a Runnable whose kind byte picks what run does with the stored target
 * and its one-byte argument.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class DeferredCallback implements Runnable {
	public final byte kind;
	public final byte arg;
	public final Object target;
	
	public DeferredCallback(Object target, int arg, byte kind) {
		this.kind = kind;
		this.target = target;
		// The argument is narrowed to a byte, so values outside -128..127 wrap; for example, 300
		// becomes 44.
		this.arg = (byte)arg;
	}
	
	@Override
	public final void run() {
		byte kind = this.kind;
		byte arg = this.arg;
		Object target = this.target;
		switch (kind) {
			case 0:
				((DocumentStorageUtils)target).onEdgeLockChanged(arg);
				break;
			default:
				var behav = (SideSheetBehavior) target;
				
				// The side sheet's view is held by reference and may be gone, so the call is
				// skipped when the reference or its view is null.
				Reference viewRef = behav.q;
				View view;
				if (viewRef != null)
					view = (View) viewRef.get();
				else
					view = null;
				
				if (view != null) {
					var isClick = false;
					behav.z(view, (int) arg, isClick);
				}
		}
	}
}
