/*
 * A Runnable that sets the shared AtomicBoolean to true when run. Both switch branches do the
 * same, so the mode byte has no effect on the outcome.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SetFlagTask implements Runnable {
	public final byte mode;
	public final AtomicBoolean flag;

	public SetFlagTask(AtomicBoolean flag, byte mode) {
		this.mode = mode;
		this.flag = flag;
	}

	@Override
	public final void run() {
		byte mode = this.mode;
		AtomicBoolean atomicBoolean = this.flag;
		switch (mode) {
			case 0:
				atomicBoolean.set(true);
				return;

			default:
				atomicBoolean.set(true);
		}
	}
}
