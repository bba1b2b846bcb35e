/*
 * A Runnable whose mode-0 instance clears BaseDialogFragment.current; the two-argument constructor
 * ignores its arguments and yields a mode-1 task that does nothing.
 */
package unnamed;

import android.os.Bundle;

public final class ClearCallbackTask implements Runnable {
	public final byte mode;

	public ClearCallbackTask(StateHost host, Bundle bundle) {
		this.mode = (byte)1;
	}

	public ClearCallbackTask() {
		this.mode = (byte)0;
	}

	private final void noop() {
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				BaseDialogFragment.current = null;
				return;

			default:
				return;
		}
	}
}
