/*
 * Interface for marker items that report an integer size.
 */
package unnamed;

public interface SizedItem extends MarkerBase {

  public int getSize();

}
