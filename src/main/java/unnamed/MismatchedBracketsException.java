/*
 * Query error for unbalanced brackets, formatting the expression and bracket position into a
 * localized message.
 */
package unnamed;

public final class MismatchedBracketsException extends QueryException {
   public MismatchedBracketsException(int position, String expression) {
      super(ELibraryResources.INSTANCE.format("SEARCH_EXPRESSION_MISMATCHED_BRACKETS", expression, position), null);
   }
}
