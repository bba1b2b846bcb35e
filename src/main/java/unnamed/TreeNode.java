package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Node of a lock-free doubly linked list of segments; removable nodes are unlinked from it.
 */
public abstract class TreeNode {
    /** Next node, or CLOSED once the list was closed after this node. */
    private final AtomicReference<Object> next = new AtomicReference<>();
    private final AtomicReference<TreeNode> prev;
    private static final Object CLOSED = new Object();

    public TreeNode(TreeNode prev) {
        this.prev = new AtomicReference<>(prev);
    }

    public abstract boolean isReclaimable();

    public final TreeNode getNextNode() {
        Object value = next.get();
        return value == CLOSED ? null : (TreeNode) value;
    }

    public final boolean isTail() {
        return getNextNode() == null;
    }

    public final boolean trySetNext(TreeNode value) {
        return next.compareAndSet(null, value);
    }

    /**
     * Closes the list after this node; returns false when a next node exists.
     */
    public final boolean markAsClosed() {
        return next.compareAndSet(null, CLOSED);
    }

    public final void cleanPrev() {
        prev.set(null);
    }

    /**
     * Unlinks this node, joining its nearest live neighbours; the tail is never unlinked.
     */
    public final void unlink() {
        if (isTail()) {
            return;
        }
        while (true) {
            TreeNode left = prev.get();
            while (left != null && left.isReclaimable()) {
                left = left.prev.get();
            }
            TreeNode right = getNextNode();
            while (right.isReclaimable() && !right.isTail()) {
                right = right.getNextNode();
            }
            TreeNode rightPrev;
            do {
                rightPrev = right.prev.get();
            } while (!right.prev.compareAndSet(rightPrev, rightPrev == null ? null : left));
            if (left != null) {
                left.next.set(right);
            }
            if (right.isReclaimable() && !right.isTail()) {
                continue;
            }
            if (left != null && left.isReclaimable()) {
                continue;
            }
            return;
        }
    }
}
