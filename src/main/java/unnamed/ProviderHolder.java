/*
 * Holds one DataStore; construction fails at once on null.
 */
package unnamed;

public final class ProviderHolder {
   public final DataStore provider;

   public ProviderHolder(DataStore provider) {
      provider.getClass();
      this.provider = provider;
   }
}
