/*
 * A queued task that, under LockUtil, asks a StorageService or an EBookService for storage paths
 * or configuration and stores the answer in resultBundle, which getResult returns. The type byte,
 * fixed by the constructor, selects the branch in execute. Types 4 and 3 fill an existing Bundle
 * according to flag bits, while types 0 to 2 call the service binder and replace resultBundle with
 * a new one. When tryLock fails, no service is queried.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.service.EBookService;
import kpw.util.service.StorageService;

public final class ServiceTask3 extends QueuedTask {
  public Bundle resultBundle;
  public int flags;
  public final FileLocks target;
  public final byte type;

  @Override public final void execute() {
    final int flags = this.flags;
    final FileLocks target = this.target;
    // Type 4 falls to default, the StorageService branch, whose flag bits are 1, 2 and 4.
    switch (this.type) {
    default: {
      final Bundle resultBundle = this.resultBundle;
      final StorageService storageService = (StorageService)target;
      final ReentrantLock lock = FileLocks.LOCK;
      if (LockUtil.tryLock(false)) {
        try {
          final FlagSet set = new FlagSet(flags);
          if (set.hasFlag(1)) {
            resultBundle.putStringArray("externalFilesDirPaths", DocumentStorageUtils.getExternalStorageRoots(storageService));
          }
          if (set.hasFlag(2)) {
            resultBundle.putStringArray("accessibleRootPaths", DocumentStorageUtils.getPersistedTreePaths(storageService));
          }
          if (set.hasFlag(4)) {
            resultBundle.putParcelableArray("accessibleRootItems", (Parcelable[])DocumentStorageUtils.getPersistedTreeBundles(storageService));
          }
        }
        finally {
          LockUtil.unlock(false);
        }
      }
    }
    break;
    case 3: {
      final Bundle resultBundle2 = this.resultBundle;
      final EBookService eBookService = (EBookService)target;
      final ReentrantLock lock2 = FileLocks.LOCK;
      if (LockUtil.tryLock(false)) {
        try {
          final FlagSet flagSet = new FlagSet(flags);
          // The EBookService branch tests only 65536, 131072 and 262144 for the same three keys,
          // so the low bits used by the StorageService branch have no effect here.
          if (flagSet.hasFlag(65536)) {
            resultBundle2.putStringArray("externalFilesDirPaths", DocumentStorageUtils.getExternalStorageRoots(eBookService));
          }
          if (flagSet.hasFlag(131072)) {
            resultBundle2.putStringArray("accessibleRootPaths", DocumentStorageUtils.getPersistedTreePaths(eBookService));
          }
          if (flagSet.hasFlag(262144)) {
            resultBundle2.putParcelableArray("accessibleRootItems", (Parcelable[])DocumentStorageUtils.getPersistedTreeBundles(eBookService));
          }
        }
        finally {
          LockUtil.unlock(false);
        }
      }
    }
    break;
    case 2: {
      final ReentrantLock lock3 = FileLocks.LOCK;
      final EBookService eBookService3 = (EBookService)target;
      Bundle libConfig = null;
      if (LockUtil.tryLock(false)) {
        try {
          libConfig = eBookService3.createBinder().getLibConfig(flags);
        }
        finally {
          LockUtil.unlock(false);
        }
      }
      (this.resultBundle = new Bundle()).putBundle("libConfig", libConfig);
    }
    break;
    case 1: {
      final ReentrantLock lock4 = FileLocks.LOCK;
      final EBookService eBookService4 = (EBookService)target;
      Bundle readerConfig = null;
      if (LockUtil.tryLock(false)) {
        try {
          readerConfig = eBookService4.createBinder().getReaderConfig(flags);
        }
        finally {
          LockUtil.unlock(false);
        }
      }
      (this.resultBundle = new Bundle()).putBundle("readerConfig", readerConfig);
    }
    break;
    case 0: {
      final ReentrantLock lock5 = FileLocks.LOCK;
      final EBookService eBookService5 = (EBookService)target;
      Object success = null;
      if (LockUtil.tryLock(false)) {
        try {
          success = eBookService5.createBinder().exportConfig(flags);
        }
        finally {
          LockUtil.unlock(false);
        }
      }
      (this.resultBundle = new Bundle()).putBoolean("success", DocumentStorageUtils.objectsEqual(success, Boolean.TRUE));
    }
    break;
    }
  }

  @Override public final Bundle getResult() {
    // Every type returns the same field; for types 0 to 2 built through the byte constructor, it
    // is set only once execute has run.
    switch (this.type) {
    default: {
      return this.resultBundle;
    }
    case 3: {
      return this.resultBundle;
    }
    case 2: {
      return this.resultBundle;
    }
    case 1: {
      return this.resultBundle;
    }
    case 0: {
      return this.resultBundle;
    }
    }
  }

  /**
   * Always builds a type 4 task; the flags argument overrides the preset value.
   */
  public ServiceTask3(final StorageService target, final ActionCallback actionCallback, final Integer flags) {
    super(target, actionCallback, false);
    this.type = 4;
    this.target = target;
    this.resultBundle = new Bundle();
    this.flags = 7;
    this.flags = flags;
  }

  /**
   * Takes the type from the caller and leaves resultBundle unset, which suits the types whose
   * execute branch builds its own Bundle.
   */
  public ServiceTask3(final EBookService target, final int flags, final ResultCallback2 taskContext, final byte type) {
    super(target, taskContext, false);
    this.type = type;
    this.target = target;
    this.flags = flags;
  }

  public ServiceTask3(final EBookService target, final Integer flags, final ResultCallback2 taskContext) {
    super(target, taskContext, false);
    this.type = 3;
    this.target = target;
    this.resultBundle = new Bundle();
    this.flags = 458752;
    this.flags = flags;
  }
}
