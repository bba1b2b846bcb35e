package unnamed;

import java.io.InputStream;

/**
 * The state of one OPF stream being rewritten: its input, whether it is opened or finished, and
 * which OPF section (metadata, manifest, spine, guide) the writer is inside.
 */
public final class WriterSlot {
    public InputStream input;
    public boolean opened;
    public boolean finished;
    public boolean inMetadata;
    public boolean inManifest;
    public boolean inSpine;
    public boolean inGuide;
}
