/*
 * Wraps a call to oy's emit as a three-argument function object. f casts the first argument to oy
 * and forwards the second, and the third as jj, to j, returning j's result.
 */
package unnamed;

public final class EmitFunctionReference extends g30
    implements y20
{

    public static final EmitFunctionReference EMIT_REFERENCE = new EmitFunctionReference(3, oy.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override
    public final Object f(Object obj, Object obj1, Object obj2)
    {
        return ((oy)obj).j(obj1, (jj)obj2);
    }

    public EmitFunctionReference(int i, Class class1, String s, String s1, int j)
    {
        super(i, class1, s, s1, j);
    }
}
