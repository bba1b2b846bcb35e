package unnamed;

import androidx.core.graphics.PathParser;
import androidx.core.graphics.PathParser.PathDataNode;

/** Holds the path data */
public abstract class PathDataHolder extends PathBase {

  public PathDataHolder() {
    pathData = null;
    pathVersion = 0;
  }

  /**
   * Deep copy: every segment is copied and pathVersion starts at 0. copy.pathData must be
   * non-null.
   */
  public PathDataHolder(PathDataHolder copy) {
    pathVersion = 0;
    pathName = copy.pathName;
    pathData = PathParser.deepCopyNodes(copy.pathData);
  }

  /**
   * Return an array of PathDataNodes representing the path data.
   *
   * @return the path data
   */
  public PathDataNode[] getPathData() {
    return pathData;
  }

  /**
   * Return the path name.
   *
   * @return the path name
   */
  public String getPathName() {
    return pathName;
  }

  /**
   * Set the Nodes for this PathDataHolder.
   *
   * @param node the nodes to copy into this holder
   */
  public void setPathData(PathDataNode[] node) {

    // If they're already allocated, the same size and of matching shape then use the same objects
    boolean canMorph = pathData != null && node != null && (pathData.length == node.length);
    // Morphing also needs each segment to match in type and parameter count.
    if (canMorph) {
      for (int i = 0; i < pathData.length; i++) {
        if (pathData[i].getType() != node[i].getType() || pathData[i].getParams().length != node[i].getParams().length) {
          canMorph = false;
          break;
        }
      }
    }
    // Existing PathDataNode objects are kept and overwritten in place. pathVersion is not changed.
    if (canMorph) {
      PathParser.updateNodes(pathData, node);
    } else {
      // Shapes differ, so fresh copies are made. A null node throws NullPointerException here.
      pathData = PathParser.deepCopyNodes(node);
    }
  }

  public PathDataNode[] pathData;
  public int pathVersion;
  public String pathName;
}
