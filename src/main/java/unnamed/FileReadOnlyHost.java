package unnamed;

/**
 * Screens that host the read-only file dialog: its settings button asks the host to open the settings.
 */
public interface FileReadOnlyHost {
    void onSettingsRequested(String tag);
}
