/*
 * An unchecked error whose message is SOURCE_TARGET_DIR_CONFLICT_ERROR, with no cause.
 */
package unnamed;

public final class TargetDirConflictException extends RuntimeException {
   public TargetDirConflictException() {
      super(EBookUtilMessages.messages.get("SOURCE_TARGET_DIR_CONFLICT_ERROR"), null);
   }
}
