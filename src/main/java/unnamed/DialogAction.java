/*
 * Forwards each ExportService call to a host that is looked up again on every call, so a call
 * reaches whichever parent or activity the fragment has at that moment. When neither implements
 * ExportService, calls with a result return null and the others do nothing.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Listener a dialog fragment sets on its dialog. Kind 3: the file picker's export events, passed
 * on to whatever hosts the picker fragment as an ExportService (its parent fragment, else its
 * activity).
 */
public final class DialogAction implements ExportService {
    public final Object owner;
    public final byte kind;

    public DialogAction(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * The ExportService hosting the owner fragment, or null.
     */
    public final ExportService host() {
        // The owner must be a Fragment; any other object fails this cast.
        Fragment fragment = (Fragment) this.owner;
        Fragment parent = fragment.getParentFragment();
        // The parent is checked first, so a picker nested in an ExportService fragment reports to
        // that fragment even when its activity is an ExportService too.
        if (parent instanceof ExportService) {
            return (ExportService) parent;
        }
        // A fragment that is not attached has no activity; the null fails the instanceof, and the
        // call gets no host.
        Object activity = fragment.getActivity();
        return activity instanceof ExportService ? (ExportService) activity : null;
    }

    @Override
    public final ExportResult loadBook(String id) {
        ExportService host = host();
        return host != null ? host.loadBook(id) : null;
    }

    @Override
    public final void startExport(String id, FilePickerDialog dialog, boolean forceRefresh) {
        ExportService host = host();
        if (host != null) {
            host.startExport(id, dialog, forceRefresh);
        }
    }

    @Override
    public final void notifyFailure(String title) {
        ExportService host = host();
        if (host != null) {
            host.notifyFailure(title);
        }
    }

    @Override
    public final void recordExport(String filePath, String id, String title) {
        ExportService host = host();
        if (host != null) {
            host.recordExport(filePath, id, title);
        }
    }

    @Override
    public final String resolveExportPath(String param1, String param2, String filePath) {
        ExportService host = host();
        return host != null ? host.resolveExportPath(param1, param2, filePath) : null;
    }

    @Override
    public final void onEvent(int p0, String p1, String p2, String p3) {
        ExportService host = host();
        if (host != null) {
            host.onEvent(p0, p1, p2, p3);
        }
    }
}
