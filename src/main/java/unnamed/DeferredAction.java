/*
 * Lets a subclass supply performAction, which tick runs and passes neither argument to.
 */
package unnamed;

public abstract class DeferredAction
{

    public abstract void performAction();

    public void tick(int i, int i2) {
        performAction();
    }
}
