/*
 * Final VisibilityState built from a FragmentRecord, which it hands unchanged to its parent.
 */
package unnamed;

public final class FragmentVisibilityState extends VisibilityState {
    public FragmentVisibilityState(FragmentRecord fragmentRecord) {
        super(fragmentRecord);
    }
}
