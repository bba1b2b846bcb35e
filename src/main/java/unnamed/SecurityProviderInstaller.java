/*
 * Installs the Conscrypt security provider once, when the class loads, if its classes are present
 * and it reports itself available. PROVIDER_STATE is always 0.
 */
package unnamed;

import org.conscrypt.Conscrypt;

public abstract class SecurityProviderInstaller implements SupportChecker
{
    public static final int PROVIDER_STATE;

    static {
        PROVIDER_STATE = 0;
        try {
            // Loading without initializing means a missing library shows up as one of the caught
            // errors, which are ignored.
            Class.forName("org.conscrypt.Conscrypt$Version", false, ConscryptProvider.class.getClassLoader());
            if (Conscrypt.isAvailable()) {
                ConscryptProvider.install();
            }
        }
        catch (NoClassDefFoundError | ClassNotFoundException ex) {
            // Conscrypt is optional
        }
    }
}
