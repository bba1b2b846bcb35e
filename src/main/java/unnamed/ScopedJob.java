package unnamed;

/**
 * Job of a scope that runs a block in its caller's coroutine; walks on to its parent.
 */
public abstract class ScopedJob extends JobElement {
}
