package unnamed;

/**
 * Insets builder for API 30: the API 29 builder, which the platform builder of API 30 still serves.
 */
public class AbstractDecoder extends WindowInsetsBuilderCompat {
    public AbstractDecoder() {
        super();
    }

    public AbstractDecoder(WindowInsetsCompat insets) {
        super(insets);
    }
}
