package unnamed;

/**
 * Host callback of the permissions info dialog: its tag and whether "do not show again" is ticked.
 */
public interface PermissionsInfoDialogListener {
    void onInfoDialogResult(String tag, boolean doNotShowAgain);
}
