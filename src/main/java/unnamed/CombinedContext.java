/*
 * A context stored as a chain of nodes. Each node holds one element and the context to its left,
 * and the last left is a plain element. get searches from the newest element toward the oldest,
 * and fold visits the elements from the oldest to the newest. minusKey rebuilds only the nodes in
 * front of the removed element and reuses the rest. equals first compares element counts and then
 * looks up each element of the other context here.
 */
package unnamed;

/**
 * A context of one element added to the rest (left) of a context.
 */
public final class CombinedContext implements CoroutineContext {
    public final ContextElement element;
    public final CoroutineContext left;

    public CombinedContext(ContextElement element, CoroutineContext left) {
        this.element = element;
        this.left = left;
    }

    @Override
    public ContextElement get(ContextKey key) {
        // Walks the left chain in a loop, not by recursion; the last left is no CombinedContext,
        // so it answers the lookup itself.
        CombinedContext current = this;
        while (true) {
            ContextElement found = current.element.get(key);
            if (found != null) {
                return found;
            }
            CoroutineContext next = current.left;
            if (next instanceof CombinedContext) {
                current = (CombinedContext) next;
            } else {
                return next.get(key);
            }
        }
    }

    @Override
    public Object fold(Object initial, BatchFunction operation) {
        // Folds the left side first and applies operation to this element last, so the newest
        // element is visited last.
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return EmptyContext.plus(this, context);
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        if (element.get(key) != null) {
            // This node's element has the key, so dropping it leaves just the left side.
            return left;
        }
        CoroutineContext newLeft = left.minusKey(key);
        if (newLeft == left) {
            // Nothing was removed further left, so the same instance is returned and identity is
            // kept.
            return this;
        }
        if (newLeft == EmptyContext.INSTANCE) {
            // When the left side became empty, the lone element is a context by itself, so no node
            // wraps an empty context.
            return element;
        }
        return new CombinedContext(element, newLeft);
    }

    private int size() {
        // Starts at 2: this element plus the plain element at the end of the chain. Example: c
        // over (b over a) steps once to a, giving 3.
        int size = 2;
        CoroutineContext next = left;
        while (next instanceof CombinedContext) {
            next = ((CombinedContext) next).left;
            size++;
        }
        return size;
    }

    private boolean contains(ContextElement other) {
        return other.equals(get(other.getKey()));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // With equal counts, finding every element of other in this context proves the two are
        // equal.
        if (!(other instanceof CombinedContext) || ((CombinedContext) other).size() != size()) {
            return false;
        }
        CombinedContext current = (CombinedContext) other;
        while (true) {
            if (!contains(current.element)) {
                return false;
            }
            CoroutineContext next = current.left;
            if (next instanceof CombinedContext) {
                current = (CombinedContext) next;
            } else {
                return contains((ContextElement) next);
            }
        }
    }

    @Override
    public int hashCode() {
        return left.hashCode() + element.hashCode();
    }

    @Override
    public String toString() {
        return "[" + fold("", new TypedComparator((byte) 2)) + "]";
    }
}
