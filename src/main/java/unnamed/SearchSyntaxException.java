/*
 * Query error whose message is the localized SEARCH_EXPRESSION_SYNTAX_ERROR text, formatted with
 * the expression and the failing index.
 */
package unnamed;

public final class SearchSyntaxException extends QueryException
{
	public SearchSyntaxException(int index, String expr)
	{
		super(ELibraryResources.INSTANCE
			.format("SEARCH_EXPRESSION_SYNTAX_ERROR", expr, index),
		      null);
	}
}
