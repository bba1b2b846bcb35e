/*
 * Contract for showing, dismissing and querying a dialog and reaching its host view.
 */
package unnamed;

public interface DialogHost {
    public void dismiss();

    public DialogHostView getHost();

    public boolean isShowing();

    public void show();
}
