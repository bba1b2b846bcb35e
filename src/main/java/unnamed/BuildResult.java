package unnamed;

/**
 * What Builder.build produces from an OpfWriter.
 */
public interface BuildResult {
}
