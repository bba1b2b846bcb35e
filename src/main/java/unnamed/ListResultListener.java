package unnamed;

/**
 * Marker of the fragment receiving list results (EBookEditFragment).
 */
public interface ListResultListener {
}
