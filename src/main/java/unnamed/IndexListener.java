/*
 * Callback that receives a single int index when the index changes.
 */
package unnamed;

public interface IndexListener
{
    void onIndexChanged(final int p0);
}
