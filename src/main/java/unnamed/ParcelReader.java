/*
 * Lays out and finds tagged fields in a Parcel, each opened by a header holding its total length
 * and an integer id. startField writes a header with zero length and back-patches the previous
 * field's length when the next field begins. seekField walks headers from position, jumping by
 * each length, until it reaches the wanted id. createSubParcel then bounds a nested reader to the
 * field just found.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelReader extends ParcelWriterBase {

    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public int position;
    public final String prefix;

    public final SparseIntArray offsets = new SparseIntArray();
    public int lastOffset = -1;
    public int lastValue = -1;

    public ParcelReader(Parcel parcel, int position, int endPos, String prefix, IntArrayList firstList, IntArrayList lists, IntArrayList secondList) {
        super(firstList, lists, secondList);
        this.parcel = parcel;
        this.startPosition = position;
        this.endPosition = endPos;
        this.position = position;
        this.prefix = prefix;
    }

    public ParcelReader(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new IntArrayList(0), new IntArrayList(0), new IntArrayList(0));
    }

    @Override
    public final ParcelReader createSubParcel() {
        Parcel p = this.parcel;
        int startPos = p.dataPosition();
        int pos = this.position;
        if (pos == this.startPosition) {
            pos = this.endPosition;
        }
        return new ParcelReader(p, startPos, pos, StringUtils2.concat(new StringBuilder(), this.prefix, "  "), this.readCache, this.writeCache, this.parcelizerCache);
    }

    @Override
    public final boolean seekField(int target) {
        while (true) {
            int pos = this.position;
            int val = this.lastValue;
            if (pos >= this.endPosition) {
                return val == target;
            }
            if (val == target) {
                return true;
            }
            // Ids are expected in ascending order of their decimal strings, so once the last id
            // sorts after the target, the target cannot appear later; for example, lastValue 3 and
            // target 20 stops, because "3" sorts after "20".
            if (String.valueOf(val).compareTo(String.valueOf(target)) > 0) {
                return false;
            }
            int startPos = this.position;
            Parcel p = this.parcel;
            p.setDataPosition(startPos);
            int offset = p.readInt();
            int val2 = p.readInt();

            this.lastValue = val2;
            // The length includes the 8-byte header, so position lands on the next header while
            // the parcel stays at this field's payload.
            this.position += offset;
        }
    }

    @Override
    public final void startField(int value) {
        int last = this.lastOffset;
        SparseIntArray offsets = this.offsets;
        Parcel parcel = this.parcel;
        if (last >= 0) {
            int diff = offsets.get(last);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(diff);
            // The length is measured from the header start; for example, a header at 100 and a
            // next field at 140 stores 40.
            parcel.writeInt(dataPosition - diff);
            parcel.setDataPosition(dataPosition);
        }
        this.lastOffset = value;
        offsets.put(value, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(value);
    }
}
