/*
 * Builds a model by kind: 0 makes StateModel(true), any other kind a ResettableCollection; the
 * requested class is ignored.
 */
package unnamed;

public final class ModelFactory implements AdapterFactory {

    public final byte kind;

    public ModelFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final ScopedModel create(Class cls) {
        switch (kind) {
            case 0:
                return new StateModel(true);
            default:
                return new ResettableCollection();
        }
    }
}
