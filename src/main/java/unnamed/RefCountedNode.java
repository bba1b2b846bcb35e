/*
 * A linked node whose single volatile int packs a pointer count (in units of 65536) above a low
 * count. Both an AtomicIntegerFieldUpdater and Unsafe update that one field atomically. When the
 * whole word equals pointerLimit() and a next node exists, the node counts as reclaimable, and
 * tryAddPointer refuses it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class RefCountedNode extends TreeNode implements Countable {
  public final long depth;
  // high bits (from bit 16) count pointers, low bits count cleaned slots
  private volatile int cleanedAndPointers$volatile;

  public static final AtomicIntegerFieldUpdater STATE_UPDATER;
  public static final long STATE_OFFSET;

  public abstract int pointerLimit();

  public abstract void handleEvent(final int n, final CoroutineContext slotContext);

  @Override public final boolean isReclaimable() {
    return UnsafeHolder.UNSAFE.getIntVolatile(this, STATE_OFFSET) == this.pointerLimit() && this.getNextNode() != null;
  }

  public final boolean tryReleasePointer() {
    // Subtracting 65536 drops one pointer; for example, with limit 4 and state 65540, the result 4
    // reports the node reclaimable.
    return RefCountedNode.STATE_UPDATER.addAndGet(this, -65536) == this.pointerLimit() && this.getNextNode() != null;
  }

  public final void retainPointer() {
    // Adds one to the low count; reaching the limit unlinks the node.
    if (RefCountedNode.STATE_UPDATER.incrementAndGet(this) == this.pointerLimit()) {
      this.unlink();
    }
  }

  public final boolean tryAddPointer() {
    while (true) {
      final int intVolatile = UnsafeHolder.UNSAFE.getIntVolatile(this, RefCountedNode.STATE_OFFSET);
      if (intVolatile == this.pointerLimit() && this.getNextNode() != null) {
        return false;
      }
      else if (UnsafeHolder.UNSAFE.compareAndSwapInt(this, RefCountedNode.STATE_OFFSET, intVolatile, intVolatile + 65536)) {
        break;
      }
    }
    return true;
  }

  public RefCountedNode(final long depth, final RefCountedNode refCountedNode, final int n) {
    super((TreeNode)refCountedNode);
    this.depth = depth;
    this.cleanedAndPointers$volatile = (n << 16);
  }

  static {
    STATE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(RefCountedNode.class, "cleanedAndPointers$volatile");
    try {
      STATE_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(RefCountedNode.class.getDeclaredField("cleanedAndPointers$volatile"));
    }
    catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
