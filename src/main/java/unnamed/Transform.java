/*
 * Base class whose subclasses implement apply on a MapNode.
 */
package unnamed;

public abstract class Transform {
    public Transform() {
    }

    public abstract void apply(MapNode node);
}
