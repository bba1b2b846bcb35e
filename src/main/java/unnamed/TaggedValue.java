/*
 * Immutable pairing of an arbitrary object with a byte kind code.
 */
package unnamed;

public final class TaggedValue {
   public final Object value;
   public final byte kind;

   public TaggedValue(Object value, byte kind) {
      this.kind = kind;
      this.value = value;
   }
}
