package unnamed;

/**
 * ExportService that also offers prepare.
 */
public interface Preparable extends ExportService {
    void prepare();
}
