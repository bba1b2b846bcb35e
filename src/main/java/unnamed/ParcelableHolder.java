/*
 * Saved state that carries one extra Parcelable after the base class's data.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableHolder extends SavedStateBase
{

	public static final Parcelable.Creator<ParcelableHolder> CREATOR = new ParcelCreator((byte)10);

	public Parcelable parcelable;


	public ParcelableHolder(Parcelable parcelable)
	{
		super(parcelable);
	}


	public ParcelableHolder(Parcel parcel, ClassLoader cl)
	{
		super(parcel, cl);
		if (cl == null)
			cl = LayoutManager.class.getClassLoader();
		parcelable = parcel.readParcelable(cl);
	}


	@Override
	public final void writeToParcel(Parcel parcel, int flags)
	{
		super.writeToParcel(parcel, flags);

		// Written after super, matching the read order of the parcel constructor.
		parcel.writeParcelable(parcelable, 0);
	}


}
