/*
 * Holder for an id, a byte payload and a completion flag; the array is kept as given, not copied.
 */
package unnamed;

public final class Packet {
   public final int id;
   public final byte[] payload;
   public final boolean complete;

   public Packet(int id, byte[] payload, boolean complete) {
      this.id = id;
      this.payload = payload;
      this.complete = complete;
   }
}
