/*
 * Declares three fling operations: a yes or no check on a float, reading a velocity, and stopping.
 */
package unnamed;

public interface Flingable
{

    public abstract boolean canFling(float f);

    public abstract float getVelocity();

    public abstract void stopFling();
}
