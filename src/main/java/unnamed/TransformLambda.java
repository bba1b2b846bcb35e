/*
 * Two-argument suspend lambda that maps a Request's result through a ResultMapper. invoke builds a
 * fresh copy bound to the request and continuation through l, then runs invokeSuspend at once,
 * which checks the resume value with throwOnFailure before reading the request.
 */
package unnamed;
import kotlin.Unit;

public final class TransformLambda extends SuspendLambda implements Function2 {

    public Object argument;
    public final byte kind;
    public final ResultMapper mapper;

    public TransformLambda(Continuation c, ResultMapper mapper, byte kind) {
        super(2, c);
        this.kind = kind;
        this.mapper = mapper;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ColourUtils.throwOnFailure($result);
        Request request = (Request) argument;
        request.getClass();
        return mapper.map(((BaseRequest) request).getResult());
    }

    @Override
    public final Continuation l(Continuation completion, Object value) {
        // kind carries over as 0 or 1: 0 stays 0, and any other value becomes 1.
        TransformLambda ret = new TransformLambda(completion, mapper, kind == 0 ? (byte) 0 : (byte) 1);
        ret.argument = value;
        return ret;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        return ((TransformLambda) l((Continuation) b, (Request) a)).invokeSuspend(Unit.INSTANCE);
    }
}
