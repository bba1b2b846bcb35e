/*
 * Function whose behaviour is picked by kind: 0 formats a collection element, 1 finishes a pending
 * operation, 2 stores a context, and any other kind reads a ValueSupplier; each case casts target
 * to the type its kind needs.
 */
package unnamed;
import kotlin.Unit;

public final class SwitchFunction implements ColorSpec {

    public final byte kind;
    public final Object target;

    public SwitchFunction(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public SwitchFunction(PendingOperation cont, OperationHandle handle) {
        kind = 1;
        target = cont;
    }

    @Override
    public final Object apply(Object t) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (kind) {
            case 0:
                // Prints the placeholder when the element is the collection itself, so formatting
                // a collection that contains itself does not recurse.
                return t == (BaseCollection) target ? "(this Collection)" : String.valueOf(t);
            case 1:
                ((PendingOperation) target).finish(null);
                return unit;
            case 2:
                CoroutineContext2 token = (CoroutineContext2) t;
                ((ContextHolder) target).context = token;
                return unit;
            default:
                return ((ValueSupplier) target).getValue();
        }
    }
}
