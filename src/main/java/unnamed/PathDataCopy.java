/*
 * Concrete PathDataHolder with an empty constructor and one that passes another holder to the
 * superclass.
 */
package unnamed;

public final class PathDataCopy extends PathDataHolder {
    public PathDataCopy() {
    }

    public PathDataCopy(PathDataHolder pathDataHolder) {
        super(pathDataHolder);
    }
}
