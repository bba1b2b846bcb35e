package unnamed;

/**
 * What is known and written of one OPF document while it is rewritten: its version, the cover
 * page and image to add, whether they were written, and the ids that meta refinements point at.
 */
public final class OpfDocument {
    public String version;
    public boolean coverWritten;
    public boolean spineWritten;
    public String coverImageId;
    public String coverImagePath;
    public String coverPageId;
    public String coverPagePath;
    public String firstRefId;
    public String secondRefId;
    public String firstTargetId;
    public String secondTargetId;
}
