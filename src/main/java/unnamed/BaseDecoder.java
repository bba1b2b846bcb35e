package unnamed;

/**
 * Adds only constructors; all decoding behaviour comes from AbstractDecoder.
 */
public class BaseDecoder extends AbstractDecoder {
	public BaseDecoder(DecoderInput input) {
		super(input);
	}

	public BaseDecoder() {
	}
}
