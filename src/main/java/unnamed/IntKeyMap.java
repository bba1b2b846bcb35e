/*
 * Stores int keys and Object values in two parallel arrays whose first size slots are in use.
 * Nothing here adds entries or changes size. valueAt and toString bound every read by size rather
 * than by array length, and clone gives the copy its own arrays.
 */
package unnamed;

public final class IntKeyMap implements Cloneable {
   public int[] keys;
   public int size;
   public Object[] values;

   /**
    * The loop picks the smallest shift from 4 for which (1 << shift) - 12 reaches 40. Shifts 4 and
    * 5 give 4 and 20, and shift 6 gives 52, so both arrays get 52 / 4 = 13 slots.
    */
   public IntKeyMap() {
      int shift = 4;

      int capacity;
      do {
         if (shift >= 32) {
            capacity = 40;
            break;
         }

         capacity = (1 << shift) - 12;
         if (40 <= capacity) {
            break;
         }

         ++shift;
      } while(true);

      int length = capacity / 4;
      this.keys = new int[length];
      this.values = new Object[length];
   }

   public final Object valueAt(int index) {
      if (index < this.size && index >= 0) {
         return this.values[index];
      } else {
         throw new ArrayIndexOutOfBoundsException();
      }
   }

   @Override
   public final Object clone() throws CloneNotSupportedException {
      Object copy = super.clone();
      IntKeyMap map = (IntKeyMap)copy;
      // Copying both arrays keeps writes to one map's slots out of the other, while the stored
      // values are shared.
      map.keys = (int[])this.keys.clone();
      map.values = (Object[])this.values.clone();
      return map;
   }

   @Override
   public final String toString() {
      if (this.size <= 0) {
         return "{}";
      } else {
         StringBuilder builder = new StringBuilder(this.size * 28);
         builder.append('{');
         int count = this.size;

         for(int i = 0; i < count; ++i) {
            if (i > 0) {
               builder.append(", ");
            }

            if (i >= this.size || i < 0) {
               throw new ArrayIndexOutOfBoundsException();
            }

            builder.append(this.keys[i]);
            builder.append('=');
            Object value = this.valueAt(i);
            // A map that holds itself prints as "(this Map)" instead of recursing.
            if (value != this) {
               builder.append(value);
            } else {
               builder.append("(this Map)");
            }
         }

         builder.append('}');
         return builder.toString();
      }
   }
}
