/*
 * Keeps a count and a pending flag for an owner held only weakly, so the owner is not kept alive.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakOwnerHolder
{

	public final WeakReference owner;

	public int count;

	public boolean pending;


	public WeakOwnerHolder(int count, Owner owner)
	{
		this.owner = new WeakReference(owner);
		this.count = count;

	}


}
