/*
 * Maps keys, null included, to values held in parallel keys and values arrays indexed by slot,
 * with one control byte per slot packed in the control longs. get and containsKey share one probe:
 * the key hash is scrambled, its low 7 bits become a tag compared against eight control bytes at
 * once, and candidates are confirmed with objectsEqual. The constructor calls allocate, which
 * sizes all three arrays together; equals, hashCode and toString walk the control bytes group by
 * group to visit occupied slots only.
 */
package unnamed;

import java.util.Arrays;

// Table de hachage à adressage ouvert. Les octets de contrôle sont lus par
// groupes de 8 : un octet < 0x80 marque un emplacement occupé (7 bits de
// poids faible du hachage), 0x80 un emplacement vide. Le sondage avance
// par sauts croissants de 8.
public final class ObjectHashMap {

  // capacité de la table (0 si vide), utilisée aussi comme masque.
  public int mask;

  // nombre d'éléments stockés.
  public int size;

  // emplacements libres restants avant agrandissement.
  public int growthLeft;

  // octets de contrôle, 8 par long.
  public long[] control;

  // clés stockées (longueur = mask).
  public Object[] keys;

  // valeurs associées aux clés (longueur = mask).
  public Object[] values;

  // construit une map avec une capacité initiale de 6.
  public ObjectHashMap() {
    this(6);
  }

  // construit une map avec une capacité minimale.
  public ObjectHashMap(final int initialCapacity) {
    this.control = TableConstants.EMPTY_CONTROL;
    final Object[] array2 = EmptyArrays.EMPTY_OBJECTS;
    this.keys = array2;
    this.values = array2;
    // Negative capacities are rejected before anything is allocated; zero passes the check.
    if (initialCapacity < 0) {
      PreconditionUtils.fail("Capacity must be a positive value.");
      throw null;
    }
    this.allocate(TableConstants.capacityFor(initialCapacity));
  }

  // vrai si la map contient la clé fournie.
  public final boolean containsKey(final Object key) {
    // Null keys hash as 0. The multiply and the xor with the hash shifted left by 16 mix the bits;
    // the low 7 bits form the tag and the bits above them pick the starting slot.
    final int hash = (key != null ? key.hashCode() : 0) * -862048943;
    final int compressed = hash ^ hash << 16;
    final int tag = compressed & 0x7F;
    final int mask = this.mask;
    int index = compressed >>> 7 & mask;
    int probe = 0;
    while (true) {
      final long[] control = this.control;
      final int word = index >> 3;
      final int shift = (index & 0x7) << 3;
      final long low = control[word] >>> shift;
      // Builds the 8 control bytes starting at index even when they straddle two longs. Java
      // shifts a long by 64 as by 0, so for shift 0 the mask term, all ones only for a nonzero
      // shift, drops the second word. Reading control[word + 1] stays in bounds because of
      // allocate's word count.
      final long group = control[word + 1] << 64 - shift & -(long) shift >> 63 | low;
      final long diff = tag * 72340172838076673L ^ group;
      // matches has the high bit set in each byte the expression flags as equal to tag; a flagged
      // byte is only a candidate, so the key is still compared.
      long matches = ~diff & diff - 72340172838076673L & 0x8080808080808080L;
      while (true) {
        int slot;
        if (matches != 0L) {
          // The lowest set bit picks the first candidate; its byte offset from index, masked,
          // gives the slot. On a key mismatch that bit is cleared and the next candidate is tried.
          slot = (Long.numberOfTrailingZeros(matches) >> 3) + index & mask;
          if (!DocumentStorageUtils.objectsEqual(keys[slot], key)) {
            matches &= matches - 1L;
            continue;
          }
        } else {
          // A byte of exactly 0x80 in the group (high bit set, bit 6 clear) ends the search with
          // no match; the 0xFF sentinel does not, so probing continues past it.
          if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
            // Jumps grow by 8 each round: with mask 31 and a start of 5 the groups begin at 13,
            // 29, then 53 & 31 = 21.
            probe += 8;
            index = index + probe & mask;
            break;
          }
          slot = -1;
        }
        return slot >= 0;
      }
    }
  }

  // cherche le premier emplacement vide ou supprimé à partir du hachage fourni.
  public final int findEmptySlot(final int hash) {
    final int mask = this.mask;
    int index = hash & mask;
    int probe = 0;
    while (true) {
      final long[] control = this.control;
      final int word = index >> 3;
      final int shift = (index & 0x7) << 3;
      final long low = control[word] >>> shift;
      final long group = control[word + 1] << 64 - shift & -(long) shift >> 63 | low;
      // Flags bytes with the high bit set and the lowest bit clear, so 0x80 counts as free and the
      // 0xFF sentinel does not; the first flagged byte wins.
      final long free = group & ~group << 7 & 0x8080808080808080L;
      if (free != 0L) {
        return index + (Long.numberOfTrailingZeros(free) >> 3) & mask;
      }
      probe += 8;
      index = index + probe & mask;
    }
  }

  // retourne la valeur associée à la clé fournie ou null.
  public final Object get(final Object key) {
    int probe = 0;
    final int hash = (key != null ? key.hashCode() : 0) * -862048943;
    final int compressed = hash ^ hash << 16;
    final int tag = compressed & 0x7F;
    final int mask = this.mask;
    int position = compressed >>> 7;
    while (true) {
      final int index = position & mask;
      final long[] control = this.control;
      final int word = index >> 3;
      final int shift = (index & 0x7) << 3;
      final long low = control[word] >>> shift;
      final long group = control[word + 1] << 64 - shift & -(long) shift >> 63 | low;
      final long diff = tag * 72340172838076673L ^ group;
      long matches = ~diff & diff - 72340172838076673L & 0x8080808080808080L;
      while (true) {
        int slot;
        if (matches != 0L) {
          slot = (Long.numberOfTrailingZeros(matches) >> 3) + index & mask;
          if (!DocumentStorageUtils.objectsEqual(keys[slot], key)) {
            matches &= matches - 1L;
            continue;
          }
        } else {
          if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
            probe += 8;
            position = index + probe;
            break;
          }
          slot = -1;
        }
        if (slot >= 0) {
          return values[slot];
        }
        return null;
      }
    }
  }

  // alloue les structures internes pour la capacité fournie.
  public final void allocate(final int capacity) {
    final Object[] array = EmptyArrays.EMPTY_OBJECTS;
    int mask;
    if (capacity > 0) {
      // Any positive capacity gets at least 7 slots; 0 leaves the shared empty arrays in place.
      mask = Math.max(7, TableConstants.roundToPowerOfTwo(capacity));
    } else {
      mask = 0;
    }
    this.mask = mask;
    long[] control;
    if (mask == 0) {
      control = TableConstants.EMPTY_CONTROL;
    } else {
      // One control byte per slot plus the sentinel, rounded to whole longs with a spare: mask 7
      // gives 2 longs, mask 15 gives 3.
      final int length = (mask + 15 & ~7) >> 3;
      final long[] array2 = new long[length];
      Arrays.fill(array2, 0, length, 0x8080808080808080L);
      final int word = mask >> 3;
      final long current = array2[word];
      // octet sentinelle 0xFF en fin de table
      final long sentinel = 255L << ((mask & 0x7) << 3);
      // The sentinel sits at byte index mask, one past the last slot: for mask 7 it is byte 7 of
      // long 0.
      array2[word] = current & ~sentinel | sentinel;
      control = array2;
    }
    this.control = control;
    final int mask2 = this.mask;
    final long[] emptyControl = TableConstants.EMPTY_CONTROL;
    // Growth room is 6 of 7 slots for the smallest table, otherwise mask minus an eighth, e.g. 31
    // - 3 = 28, less the entries already held.
    this.growthLeft = (mask2 == 7 ? 6 : mask2 - mask2 / 8) - this.size;
    this.keys = ((mask == 0) ? array : new Object[mask]);
    this.values = ((mask != 0) ? new Object[mask] : array);
  }

  @Override
  public final boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ObjectHashMap)) {
      return false;
    }
    final ObjectHashMap other = (ObjectHashMap) o;
    if (other.size != this.size) {
      return false;
    }
    final Object[] keys = this.keys;
    final Object[] values = this.values;
    final long[] control = this.control;
    // last indexes the final group scanned; the trailing spare long is never read as a group.
    final int last = control.length - 2;
    if (last >= 0) {
      int groupIndex = 0;
      while (true) {
        long group = control[groupIndex];
        // Groups whose 8 bytes are all free are skipped whole.
        if ((~group << 7 & group & 0x8080808080808080L) != 0x8080808080808080L) {
          // count is 8 before the last group and 7 on it, leaving out the sentinel: with mask 15,
          // group 0 covers slots 0 to 7 and group 1 slots 8 to 14.
          final int count = 8 - (~(groupIndex - last) >>> 31);
          for (int i = 0; i < count; ++i) {
            // group shifts right a byte per step, so its low byte is always slot i's control byte.
            if ((0xFFL & group) < 128L) {
              final int slot = (groupIndex << 3) + i;
              final Object key = keys[slot];
              final Object value = values[slot];
              // A null value matches only when the other map holds the key with a null value,
              // hence containsKey after get.
              if (value == null) {
                if (other.get(key) != null || !other.containsKey(key)) {
                  return false;
                }
              } else if (!value.equals(other.get(key))) {
                return false;
              }
            }
            group >>= 8;
          }
          if (count != 8) {
            return true;
          }
        }
        if (groupIndex == last) {
          return true;
        }
        ++groupIndex;
      }
    }
    return true;
  }

  @Override
  public final int hashCode() {
    final Object[] keys = this.keys;
    final Object[] values = this.values;
    final long[] control = this.control;
    final int last = control.length - 2;
    if (last >= 0) {
      int groupIndex = 0;
      int result = 0;
      while (true) {
        long group = control[groupIndex];
        if ((~group << 7 & group & 0x8080808080808080L) != 0x8080808080808080L) {
          final int count = 8 - (~(groupIndex - last) >>> 31);
          for (int i = 0; i < count; ++i) {
            if ((0xFFL & group) < 128L) {
              final int slot = (groupIndex << 3) + i;
              final Object key = keys[slot];
              final Object value = values[slot];
              final int keyHash = key != null ? key.hashCode() : 0;
              // Summing key hash xor value hash per entry makes the result independent of slot
              // order, so equal maps with different layouts hash alike.
              result += (value != null ? value.hashCode() : 0) ^ keyHash;
            }
            group >>= 8;
          }
          if (count != 8) {
            return result;
          }
        }
        if (groupIndex == last) {
          return result;
        }
        ++groupIndex;
      }
    }
    return 0;
  }

  @Override
  public final String toString() {
    if (size == 0) {
      return "{}";
    }
    final StringBuilder sb = new StringBuilder("{");
    final Object[] keys = this.keys;
    final Object[] values = this.values;
    final long[] control = this.control;
    final int last = control.length - 2;
    if (last >= 0) {
      int groupIndex = 0;
      int written = 0;
      while (true) {
        long group = control[groupIndex];
        if ((~group << 7 & group & 0x8080808080808080L) != 0x8080808080808080L) {
          final int count = 8 - (~(groupIndex - last) >>> 31);
          for (int i = 0; i < count; ++i) {
            if ((0xFFL & group) < 128L) {
              final int slot = (groupIndex << 3) + i;
              Object key = keys[slot];
              Object value = values[slot];
              // Self references print as (this) instead of recursing into this toString.
              if (key == this) {
                key = "(this)";
              }
              sb.append(key);
              sb.append("=");
              if (value == this) {
                value = "(this)";
              }
              sb.append(value);
              written++;
              // written counts printed entries so no separator follows the last of size entries.
              if (written < size) {
                sb.append(", ");
              }
            }
            group >>= 8;
          }
          if (count != 8) {
            break;
          }
        }
        if (groupIndex == last) {
          break;
        }
        ++groupIndex;
      }
    }
    return sb.append('}').toString();
  }
}
