package unnamed;

public class ResettableCollection extends ClearableModel {

    public static final ModelFactory FACTORY = new ModelFactory((byte) 1);
    public final IndexedArray list = new IndexedArray();

    /**
     * Clearing returns normally only when the list is empty. A non-empty list ends in
     * PreconditionUtils.fail().
     */
    @Override
    public final void clear() {
        IndexedArray list = this.list;
        int size = list.size;

        if (size <= 0) {
            Object[] values = list.values;
            for (int i = 0; i < size; i++) {
                values[i] = null;
            }

            list.size = 0;
            return;
        }

        list.valueAt(0).getClass();
        PreconditionUtils.fail();
    }
}
