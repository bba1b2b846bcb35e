package unnamed;

/**
 * A shadow operation that can be drawn as part of a list of them.
 */
public abstract class ShadowDrawer extends ShadowCompatOperation {
}
