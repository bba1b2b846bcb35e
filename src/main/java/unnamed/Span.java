/*
 * Holds a start, an end and a ColorSpec, all fixed when the object is built.
 */
package unnamed;

public final class Span
{

    public final int start;
    public final int end;
    public final ColorSpec callback;

    public Span(int i, int j, ColorSpec colorspec)
    {
        start = i;
        end = j;
        callback = colorspec;
    }
}
