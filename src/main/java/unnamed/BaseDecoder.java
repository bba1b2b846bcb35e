/*
 * A concrete AbstractDecoder that adds nothing beyond the two superclass constructors.
 */
package unnamed;

public class BaseDecoder extends AbstractDecoder {
	public BaseDecoder(WindowInsetsCompat input) {
		super(input);
	}

	public BaseDecoder() {
	}
}
