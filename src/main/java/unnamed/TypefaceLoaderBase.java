package unnamed;

/** Super-interface of FontLoader; it has no members. */
public interface TypefaceLoaderBase {
}
