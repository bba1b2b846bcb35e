/*
 * Holds a fixed int-to-int lookup table in a static SparseIntArray. The table is filled once when
 * the class is initialised and is read through keyMap. The class has no other members.
 */
package unnamed;

import android.util.SparseIntArray;

public abstract class KeyCodeMap {
    /**
     * Callers read it with keyMap.get(key). An absent key returns 0, which no entry stores as a
     * value, so 0 reliably means no mapping; key 0 itself maps to 1.
     */
    public static final SparseIntArray keyMap = new SparseIntArray();
    static {
        // Keys are appended out of ascending order, so SparseIntArray.append falls back to a
        // sorted insert and the table ends up ordered by key either way. Each of the 59 appends
        // adds one pair.
        KeyCodeMap.keyMap.append(98, 64);
        KeyCodeMap.keyMap.append(75, 65);
        KeyCodeMap.keyMap.append(84, 8);
        KeyCodeMap.keyMap.append(85, 9);
        KeyCodeMap.keyMap.append(87, 10);
        KeyCodeMap.keyMap.append(88, 11);
        KeyCodeMap.keyMap.append(94, 12);
        KeyCodeMap.keyMap.append(93, 13);
        KeyCodeMap.keyMap.append(65, 14);
        KeyCodeMap.keyMap.append(64, 15);
        KeyCodeMap.keyMap.append(60, 16);
        KeyCodeMap.keyMap.append(62, 52);
        KeyCodeMap.keyMap.append(61, 53);
        KeyCodeMap.keyMap.append(66, 2);
        KeyCodeMap.keyMap.append(68, 3);
        KeyCodeMap.keyMap.append(67, 4);
        KeyCodeMap.keyMap.append(103, 49);
        KeyCodeMap.keyMap.append(104, 50);
        KeyCodeMap.keyMap.append(72, 5);
        KeyCodeMap.keyMap.append(73, 6);
        KeyCodeMap.keyMap.append(74, 7);
        KeyCodeMap.keyMap.append(55, 67);
        KeyCodeMap.keyMap.append(0, 1);
        KeyCodeMap.keyMap.append(89, 17);
        KeyCodeMap.keyMap.append(90, 18);
        KeyCodeMap.keyMap.append(71, 19);
        KeyCodeMap.keyMap.append(70, 20);
        KeyCodeMap.keyMap.append(108, 21);
        KeyCodeMap.keyMap.append(111, 22);
        KeyCodeMap.keyMap.append(109, 23);
        KeyCodeMap.keyMap.append(106, 24);
        KeyCodeMap.keyMap.append(110, 25);
        KeyCodeMap.keyMap.append(107, 26);
        KeyCodeMap.keyMap.append(105, 55);
        KeyCodeMap.keyMap.append(112, 54);
        KeyCodeMap.keyMap.append(80, 29);
        KeyCodeMap.keyMap.append(95, 30);
        KeyCodeMap.keyMap.append(69, 44);
        KeyCodeMap.keyMap.append(82, 45);
        KeyCodeMap.keyMap.append(97, 46);
        KeyCodeMap.keyMap.append(81, 47);
        KeyCodeMap.keyMap.append(96, 48);
        KeyCodeMap.keyMap.append(58, 27);
        KeyCodeMap.keyMap.append(57, 28);
        KeyCodeMap.keyMap.append(99, 31);
        KeyCodeMap.keyMap.append(76, 32);
        KeyCodeMap.keyMap.append(101, 33);
        KeyCodeMap.keyMap.append(100, 34);
        KeyCodeMap.keyMap.append(102, 35);
        KeyCodeMap.keyMap.append(78, 36);
        KeyCodeMap.keyMap.append(77, 37);
        KeyCodeMap.keyMap.append(79, 38);
        KeyCodeMap.keyMap.append(83, 39);
        KeyCodeMap.keyMap.append(92, 40);
        KeyCodeMap.keyMap.append(86, 41);
        KeyCodeMap.keyMap.append(63, 42);
        KeyCodeMap.keyMap.append(59, 43);
        KeyCodeMap.keyMap.append(91, 51);
        KeyCodeMap.keyMap.append(114, 66);
    }
}
