package unnamed;

/**
 * Gives a content provider's authority for an app package name.
 */
public interface AuthorityResolver {

    /** The authority of the provider in the app with this package name. */
    String getAuthority(String packageName);
}
