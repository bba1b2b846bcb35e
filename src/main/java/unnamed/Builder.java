/*
 * Contract for producing a BuildResult from an OpfWriter in one call.
 */
package unnamed;

public interface Builder {

   BuildResult build(OpfWriter opfWriter);
}
