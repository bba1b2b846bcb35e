/*
 * Back-stack operation callback bound to a BackStackManager and an index. With a parent host and a
 * negative index, it first pops the parent's child manager and returns false if anything was
 * popped. Otherwise it runs executeOps with the index.
 */
package unnamed;

import java.util.ArrayList;

public final class OpsExecutor implements OpsCallback {
  public final int index;
  public final BackStackManager owner;

  public OpsExecutor(BackStackManager owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public final boolean generateOps(ArrayList records, ArrayList isRecordPop) {
    BackStackManager owner = this.owner;
    LifecycleHost parent = owner.parent;
    int index = this.index;
    if (parent != null && index < 0) {
      if (parent.getChildManager().popBackStackImmediate(-1, 0)) {
        return false;
      }
    }
    return owner.executeOps(records, isRecordPop, index, 1);
  }
}
