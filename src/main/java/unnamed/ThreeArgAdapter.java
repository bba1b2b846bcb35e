/*
 * Three-argument function that runs one of three owner actions chosen by _kind and always returns
 * Unit. Kind 0 passes the first argument as a Throwable to a SwitchFunction. Kind 1 clears a field
 * through OwnerLock.UPDATER and resets the lock's state. Any other kind releases a WebpCodecBase.
 */
package unnamed;
import kotlin.Unit;

public final class ThreeArgAdapter implements ThreeArgFunction
{
    public final byte _kind;
    public final Object owner;

    public ThreeArgAdapter(final Object owner, final byte kind)
    {
        _kind = kind;
        this.owner = owner;
    }

    public ThreeArgAdapter(final OwnerLock lock, final Token unit)
    {
        _kind = 1;
        this.owner = lock;
    }

    @Override // unnamed.ThreeArgFunction
    public final Object invoke(final Object args1, final Object args2, final Object args3)
    {
        switch (_kind) {
        case 0 :
            ((SwitchFunction)owner).apply((Throwable)args1);
            break;

        case 1 :
            OwnerLock.UPDATER.set((OwnerLock)owner, null);
            ((OwnerLock)owner).resetState(null);
            break;

        default:
            ((WebpCodecBase)owner).release();
        }

        return Unit.INSTANCE;
    }
}
