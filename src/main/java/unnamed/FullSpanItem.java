/*
 * Parcelable record of a position, a gap direction, an unwanted-gap flag and an optional per-span
 * gap array, with a readable toString. writeToParcel writes position, direction and flag as ints,
 * then a length prefix and the array. The reading side behind CREATOR has to consume the values in
 * this same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FullSpanItem implements Parcelable {
   public static final Parcelable.Creator<FullSpanItem> CREATOR = new ParcelCreator((byte)15);
   public int gapDir;
   public int[] gapPerSpan;
   public boolean hasUnwantedGapAfter;
   public int position;

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("FullSpanItem{mPosition=");
      builder.append(this.position);
      builder.append(", mGapDir=");
      builder.append(this.gapDir);
      builder.append(", mHasUnwantedGapAfter=");
      builder.append(this.hasUnwantedGapAfter);
      builder.append(", mGapPerSpan=");
      builder.append(Arrays.toString(this.gapPerSpan));
      builder.append('}');
      return builder.toString();
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(this.position);
      parcel.writeInt(this.gapDir);
      // The flag goes out as the int 1 or 0.
      parcel.writeInt(this.hasUnwantedGapAfter ? 1 : 0);
      int[] gapPerSpan = this.gapPerSpan;
      // A null array and an empty array both write only a length of 0, so a reader cannot tell
      // them apart.
      if (gapPerSpan != null && gapPerSpan.length > 0) {
         parcel.writeInt(gapPerSpan.length);
         parcel.writeIntArray(this.gapPerSpan);
      } else {
         parcel.writeInt(0);
      }

   }
}
