/*
 * Turns touch gestures into reader actions on the shared PageController. Taps ask the active
 * page's script for the link at the point, and long presses request the items at a position. Step
 * gestures move the font size preference within 0 to 6, and horizontal changes turn pages. Moves
 * near the page edges set pendingRelayout, which then blocks page turns in onChanged.
 */
package unnamed;

import android.os.BaseBundle;
import android.view.View;
import android.webkit.WebView;

import kpw.ebook.activity.EPubReader;

public final class ReaderGestureAdapter
		implements ChangeListener, PositionListener, DragListener, GestureEndListener {
	public final PageController controller;

	public ReaderGestureAdapter(PageController controller) {
		this.controller = controller;
	}

	@Override
	public void onCleared() {
		// Clearing drops the page turn that onChanged last recorded.
		controller.reader.pendingPageTurn = 0;
	}

	@Override
	public void onLongPress(float x, float y, boolean down) {
		controller.requestItemsAtPosition(x, y, down);
	}

	@Override
	public void onStep(int steps, boolean down) {
		if (down) {
			Integer selection = null;
			EPubReader reader = controller.reader;
			BaseBundle prefs = reader.displayPrefs;
			if (prefs != null) {
				int current = prefs.getInt("fontSize");
				// The font size index stays within 0 to 6, so 3 with a positive step becomes 4,
				// while 6 with a positive step selects nothing and nothing is applied.
				if (steps > 0 && current < 6) {
					selection = current + 1;
				} else if (steps < 0 && current > 0) {
					selection = current - 1;
				}
				if (selection != null) {
					reader.applyPermissionResults(new String[]{"fontSize"}, new int[]{selection});
				}
			}
		}
	}

	@Override
	public void onLayout(float x, float y, boolean idle, boolean down) {
		EPubReader reader = controller.reader;
		// A non-idle tap acts only when hideSystemUi returns false, and an idle tap always
		// proceeds; either kind needs the pointer down.
		if ((idle || !reader.hideSystemUi()) && down) {
			if (idle) {
				controller.awaitingDefaultAction = true;
				controller.requestItemsAtPosition(x, y, true);
			} else {
				FlagSet flags = new FlagSet(new int[]{reader.displayPrefs.getInt("flags")});
				if (flags.hasFlag(0x40)) {
					// Taps in the outer quarters of the page mark a pending scroll direction
					int width = controller.getActiveView().webView.getWidth();
					int edge = (int) (width * 0.25);
					// Example: a width of 1000 gives an edge of 250, so x 200 sets 1, x 800 sets
					// -1 and x 500 sets 0.
					controller.pendingScroll = x <= edge ? 1 : (x >= width - edge ? -1 : 0);
				}
				PageLoader loader = controller.getActiveView();
				FlagSet flags2 = new FlagSet(new int[]{reader.displayPrefs.getInt("flags")});
				boolean wrapAnchors = flags2.hasFlag(0x400);
				EPubReader.updateLoadingOverlay(reader, true, null, 12);
				WebView webView = loader.webView;
				// Both coordinates go to the script in book units, and flag 0x400 decides the
				// third argument.
				String expr = PageController.buildCallScript(loader.requestId, true,
						"kpw.ebook.EPub.getLinkHrefAtPosition",
						new String[]{
								String.valueOf(controller.toBookUnit(x)),
								String.valueOf(controller.toBookUnit(y)),
								String.valueOf(wrapAnchors)});
				controller.evaluateScript(webView, expr, null, 0L);
			}
		}
	}

	@Override
	public void onChanged(int direction, boolean horizontal) {
		if (horizontal) {
			if (!controller.pendingRelayout && !controller.reader.scrollVertical) {
				View layer = controller.reader.touchLayer;
				if (layer == null) {
					DocumentStorageUtils.throwUninitialized("mTouchLayer");
					throw null;
				}
				// Right-to-left layouts turn pages the other way
				int rtl = layer.getLayoutDirection() == 1 ? -1 : 1;
				int delta = direction * rtl;
				// A zero direction turns no page and leaves pendingPageTurn as it was.
				if (delta != 0) {
					controller.reader.pendingPageTurn = delta;
					controller.reader.turnPage(delta);
					return;
				}
			}
		}
	}

	@Override
	public void onMove(float x, float y) {
		PageController controller = this.controller;
		if (ReaderUtils.isFullscreen(controller.reader)) {
			PageLoader loader = controller.getActiveView();
			int pageWidth = loader.webView.getWidth();
			float pixelRatio = loader.bridge.reader.density;
			// The page width is converted by density, so 1080 pixels at 2.7 give 400.
			int visibleWidth = (int) (float) Math.floor(pageWidth / pixelRatio);
			int offsetY = (int) controller.toBookUnit(y);
			int offsetX = (int) controller.toBookUnit(x);
			// With a visible width of 400, x 385 or y 10 sets the flag, and x 200 with y 100
			// clears it.
			controller.pendingRelayout = offsetY <= 15 || offsetX <= 20
					|| offsetX >= visibleWidth - 20;
		}
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onLongPressComplete() {
	}
}
