/*
 * Collects key/value pairs in four typed stores: boolean, float, int and String. Each store is a
 * pair of parallel arrays with a count of used slots. Each add method appends at the count and
 * doubles both arrays when the key array is full. Insertion order is kept, and a repeated key is
 * stored again instead of replacing the earlier entry. No constructor allocates the arrays, so the
 * keys and values arrays of a type must be set before its first add.
 */
package unnamed;

import java.util.Arrays;

public final class TypedValueList {
  public int boolCount;
  public int[] boolKeys;
  public boolean[] boolValues;
  public int floatCount;
  public int[] floatKeys;
  public float[] floatValues;
  public int intCount;
  public int[] intKeys;
  public int[] intValues;
  public int stringCount;
  public int[] stringKeys;
  public String[] stringValues;

  public final void addBoolean(int key, boolean value) {
    int size = this.boolCount;
    int[] keys = this.boolKeys;
    // Growth is checked against the key array only. For example, with count 4 and length 4, both
    // arrays are copied to length 8 and the new pair goes to index 4.
    if (size >= keys.length) {
      this.boolKeys = Arrays.copyOf(keys, keys.length * 2);
      this.boolValues = Arrays.copyOf(this.boolValues, this.boolValues.length * 2);
    }
    this.boolKeys[this.boolCount] = key;
    boolean[] values = this.boolValues;
    // The count before the increment is the slot for the value, matching the index the key was
    // just written to.
    int sizeIncrement = this.boolCount;
    this.boolCount = sizeIncrement + 1;
    values[sizeIncrement] = value;
  }

  public final void addFloat(int key, float value) {
    int size = this.floatCount;
    int[] keys = this.floatKeys;
    if (size >= keys.length) {
      this.floatKeys = Arrays.copyOf(keys, keys.length * 2);
      this.floatValues = Arrays.copyOf(this.floatValues, this.floatValues.length * 2);
    }
    this.floatKeys[this.floatCount] = key;
    float[] values = this.floatValues;
    int sizeIncrement = this.floatCount;
    this.floatCount = sizeIncrement + 1;
    values[sizeIncrement] = value;
  }

  public final void addInt(int key, int value) {
    int size = this.intCount;
    int[] keys = this.intKeys;
    if (size >= keys.length) {
      this.intKeys = Arrays.copyOf(keys, keys.length * 2);
      this.intValues = Arrays.copyOf(this.intValues, this.intValues.length * 2);
    }
    this.intKeys[this.intCount] = key;
    int[] values = this.intValues;
    int sizeIncrement = this.intCount;
    this.intCount = sizeIncrement + 1;
    values[sizeIncrement] = value;
  }

  public final void addString(int key, String value) {
    int size = this.stringCount;
    int[] keys = this.stringKeys;
    if (size >= keys.length) {
      this.stringKeys = Arrays.copyOf(keys, keys.length * 2);
      this.stringValues = Arrays.copyOf(this.stringValues, this.stringValues.length * 2);
    }
    this.stringKeys[this.stringCount] = key;
    String[] values = this.stringValues;
    int sizeIncrement = this.stringCount;
    this.stringCount = sizeIncrement + 1;
    values[sizeIncrement] = value;
  }
}
