/*
 * Base class for a draggable toolbar shown as a dialog. The constructor inflates the layout,
 * leaves the outer layout invisible, adds a global-layout listener on the toolbar and wires a
 * touch handler on the drag image and a cancel button. setToolbarPosition clamps a requested
 * position into the bounds from getDragBounds and stores it as margins, mirrored for right-to-left
 * layout. Message changes and the countdown post ToolbarTask runnables to the main thread, and
 * dismiss calls onDismissed only while the dialog is showing.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kpw.ebook0.R;

public abstract class ToolbarDialog extends BaseDialog {

	public ToolbarDialog(HostActivity ctx, int theme, int layoutResource, String title) {
		super(ctx, theme, 0, false);
		this.title = title;
        this.isToolbar = true;
        Window w = this.getWindow();
		w.getClass();
		w.setFlags(0x20000, 0x20000);
        this.setContentView(layoutResource);
    	this.layout = this.findViewById(R.id.kpw_ebook_view_toolbarDialog);
        this.layout.getClass();
    	this.layout.setVisibility(View.INVISIBLE);
    	this.toolbar = this.findViewById(R.id.toolbar);
            this.toolbar.getClass();
        this.toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this));
        this.dragImage = (ImageView)this.findViewById(R.id.dragImage);
        this.dragImage.setOnTouchListener(new TouchDispatcher(this, (byte) 2));
        ((ImageButton)this.findViewById(R.id.cancelButton)).setOnClickListener(new ButtonClickListener(this));
        this.message = (TextView)this.findViewById(R.id.toolbarMessage);
        this.message.getClass();
	}

    public final String title;

    /** Marks this dialog as a floating toolbar. */
    public boolean isToolbar;

	public final TextView message;

	public final View toolbar;

	public final ImageView dragImage;

	public final View layout;

    public Integer minLeftMargin;
    public Integer maxLeftMargin;
    public Integer minTopMargin;
    public Integer maxTopMargin;
    public int savedLeftMargin;
    public int savedTopMargin;

	/**
	 * Counts down by reposting itself to the main handler with no delay. A call with 3 posts calls
	 * with 2 and then 1, and the call with 1 posts ToolbarTask with code 1. A value of 1 or less
	 * posts it at once.
	 */
	public final void startCountdown(int seconds) {
    	final int newSeconds = seconds - 1;
    	if (newSeconds <= 0) {
    		MainThread.handler.post(new ToolbarTask(this, (byte) 1));
    	}
    	else {
    		MainThread.handler.post(new Runnable() { public void run() { startCountdown(newSeconds); } });
    	}
    }

	public abstract void onDismissed();

	public final void setMessage(String message_text) {
		// Despite its name, visible is true for null or blank text, and it then hides the message
		// view and clears its text.
		final boolean visible = !(message_text != null && message_text.trim().length() != 0);
		TextView message = this.message;
		message.getClass();
		message.setVisibility(visible ? View.GONE : View.VISIBLE);
    	message.setText(!((message_text == null || visible)) ? message_text.trim() : null);
       	// Posted after every message change, whether the message is shown or hidden.
       	MainThread.handler.post(new ToolbarTask(this, (byte) 0));
	}

	public final void setMessageIfVisible(String message_text) {
		// dismiss sets active to false, so messages that arrive after dismissal are ignored.
		if (active) {
			setMessage(message_text);
		}
	}

	public final void setToolbarPosition(int leftMargin, int topMargin, Rect dragBounds) {
		// Clamps left into [dragBounds.left, dragBounds.width()] and top into [top, height()].
		// With a 800-wide layout and a 200-wide toolbar, the bounds are 0 to 600, so a request of
		// 700 becomes 600.
		if (leftMargin < dragBounds.left)
			leftMargin = dragBounds.left;
		if (leftMargin > dragBounds.width())
			leftMargin = dragBounds.width();
		if (topMargin < dragBounds.top)
			topMargin = dragBounds.top;
		if (topMargin > dragBounds.height())
			topMargin = dragBounds.height();
		View toolbar = this.toolbar;
		toolbar.getClass();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)(toolbar.getLayoutParams());
		layoutParams.topMargin = topMargin;
		layoutParams.bottomMargin = 0;
		// In right-to-left layout the same offset is measured from the right edge. With left 0 and
		// width 600, a leftMargin of 100 gives a rightMargin of 500.
		if (toolbar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
			layoutParams.rightMargin = dragBounds.width() - dragBounds.left - leftMargin;
			layoutParams.leftMargin = 0;
		}
		else {
			layoutParams.leftMargin = leftMargin;
			layoutParams.rightMargin = 0;
		}
		toolbar.setLayoutParams(layoutParams);
	}

	@Override
	public final void dismiss() {
		// onDismissed runs only while the dialog is showing, so repeated dismiss calls notify only
		// once.
		if (this.isShowing()) {
			active = false;
			onDismissed();
		}
		super.dismiss();
	}

	public final Rect getDragBounds() {
		Rect toolbarBounds = new Rect();
		toolbarBounds.left = 0;
		toolbarBounds.top = 0;
		View layout = this.layout;
		layout.getClass();
		// right and bottom are the largest margins that keep the toolbar inside the layout. They
		// are 0 when both views are still unmeasured.
		toolbarBounds.right = layout.getWidth() - this.toolbar.getWidth();
		layout = this.layout;
		layout.getClass();
		toolbarBounds.bottom = layout.getHeight() - this.toolbar.getHeight();
		return toolbarBounds;
	}

}
