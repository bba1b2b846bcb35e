/*
 * Final BaseComponent subclass that adds nothing to its parent.
 */
package unnamed;

public final class DefaultComponent extends BaseComponent {
}
