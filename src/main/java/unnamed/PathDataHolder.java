package unnamed;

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
    PathSegment[] source = copy.pathData;
    PathSegment[] nodes = new PathSegment[source.length];
    for (int i = 0; i < source.length; i++) {
      nodes[i] = new PathSegment(source[i]);
    }
    pathData = nodes;
  }

  /**
   * Return an array of PathSegments representing the path data.
   *
   * @return the path data
   */
  public PathSegment[] getPathData() {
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
  public void setPathData(PathSegment[] node) {

    // If they're already allocated, the same size and of matching shape then use the same objects
    boolean canMorph = pathData != null && node != null && (pathData.length == node.length);
    // Morphing also needs each segment to match in type and parameter count.
    if (canMorph) {
      for (int i = 0; i < pathData.length; i++) {
        if (pathData[i].type != node[i].type || pathData[i].params.length != node[i].params.length) {
          canMorph = false;
          break;
        }
      }
    }
    // Existing PathSegment objects are kept and overwritten in place. pathVersion is not changed.
    if (canMorph) {
      for (int i = 0; i < node.length; i++) {
        pathData[i].type = node[i].type;
        for (int j = 0; j < node[i].params.length; j++) {
          pathData[i].params[j] = node[i].params[j];
        }
      }
    } else {
      // Shapes differ, so fresh copies are made. A null node throws NullPointerException here.
      PathSegment[] nodes = new PathSegment[node.length];
      for (int i = 0; i < node.length; i++) {
        nodes[i] = new PathSegment(node[i]);
      }
      pathData = nodes;
    }
  }

  public PathSegment[] pathData;
  public int pathVersion;
  public String pathName;
}
