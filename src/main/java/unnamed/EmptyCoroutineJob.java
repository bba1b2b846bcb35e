/*
 * Subclass of BookNameValidator that adds no members of its own.
 */
package unnamed;

public final class EmptyCoroutineJob extends BookNameValidator {
}
