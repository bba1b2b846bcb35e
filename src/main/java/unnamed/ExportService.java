package unnamed;

/**
 * Extends StatusCallback with operations to load a book by id, start and record exports, report
 * failures and resolve paths.
 */
public interface ExportService extends StatusCallback {
    ExportResult loadBook(String id);
    void startExport(String id, FilePickerDialog dialog, boolean forceRefresh);
    void notifyFailure(String title);
    void recordExport(String filePath, String id, String title);
    String resolveExportPath(String param1, String param2, String filePath);
}
