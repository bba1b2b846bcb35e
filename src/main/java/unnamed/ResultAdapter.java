/*
 * Function that ignores its argument, reports success with Unit to the wrapped FutureCallback, and
 * returns Unit.
 */
package unnamed;
import kotlin.Unit;

public final class ResultAdapter implements ColorSpec
{
    public final FutureCallback target;

    public ResultAdapter(final FutureCallback target)
    {
        this.target = target;
    }

    @Override // unnamed.ColorSpec
    public final Object invoke(final Object obj)
    {
        final FutureCallback target = this.target;
        final Unit unit = Unit.INSTANCE;

        target.onSuccess(unit);

        return unit;
    }
}
