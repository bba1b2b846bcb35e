/*
 * A contract for something that has a name and can open an InputStream.
 */
package unnamed;

import java.io.InputStream;

public interface Source {
	String getName();

	InputStream openStream();
}
