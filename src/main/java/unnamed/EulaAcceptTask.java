/*
 * Runs one of two EULA operations on the service as a queued task and keeps the outcome in a
 * Bundle. With mode 0, execute reads the stored accepted flag and accepted version while holding
 * the file lock. With any other mode, it records acceptance under the same lock. getResult only
 * returns the Bundle that execute stored, so it is null until execute has run.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.locks.ReentrantLock;

import kpw.eula.service.EulaService;

public final class EulaAcceptTask extends QueuedTask {
      public final EulaService service;
      public Bundle result;
      // 0 reads the EULA state, any other value records acceptance
      public final byte mode;

     public EulaAcceptTask(EulaService service, ResultCallback2 callback, byte mode) {
       super(service, callback, false);
       this.mode = mode;
       this.service = service;
     }

      @Override
      public final void execute() {
        EulaService service = this.service;
        switch (mode) {
          case 0: {
            Boolean acceptedFlag = null;
            BooleanHolder2 accepted = new BooleanHolder2(null);
            ReentrantLock lock = FileLocks.lock;
            // If the lock cannot be taken, acceptedFlag stays null and the holder stays empty. The
            // result then reports not accepted with version -1 instead of throwing.
            if (LockUtil.tryAcquire(false)) {
              try {
                acceptedFlag = BookNameValidator.readEulaAccepted(service, accepted);
              } finally {
                LockUtil.release(false);
              }
            }

            Long acceptedVersion = (Long) accepted.value;
            result = new Bundle();
            // Comparing against Boolean.TRUE turns a null flag into false.
            result.putBoolean("eulaAccepted", DocumentStorageUtils.objectsEqual(acceptedFlag, Boolean.TRUE));
            // -1 stands for no recorded version.
            result.putLong("eulaAcceptedVersion", acceptedVersion != null ? acceptedVersion.longValue() : -1L);
            break;
          }
          default: {
            ReentrantLock lock = FileLocks.lock;
            if (LockUtil.tryAcquire(false)) {
              try {
                BookNameValidator.acceptEula(service);
              } finally {
                LockUtil.release(false);
              }
            }

            result = new Bundle();
            result.putBoolean("eulaAccepted", true);
            break;
          }
        }

      }

      @Override
      public final Bundle getResult() {
        // Both modes return the same field.
        switch (mode) {
          case 0:
            return result;
          default:
            return result;
        }
      }
}
