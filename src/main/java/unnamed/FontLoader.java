/*
 * Typeface loader contract whose two lookups each take a continuation and return an untyped
 * result.
 */
package unnamed;

public interface FontLoader extends TypefaceLoaderBase
{
    Object getFont(Resumable continuation);

    Object loadFont(TransactionMode style, BatchFunction request, Resumable continuation);
}
