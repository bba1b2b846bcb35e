package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The state of one OPF stream being rewritten (OpfWriter's slots): its writer session, input and
 * output, whether it is opened or finished, and which OPF section (metadata, manifest, spine,
 * guide) the writer is inside.
 */
public final class WriterSlot {
    public OpfMetadataWriter session;
    public InputStream input;
    public OutputStream output;
    public boolean opened;
    public boolean finished;
    public boolean inMetadata;
    public boolean inManifest;
    public boolean inSpine;
    public boolean inGuide;
}
