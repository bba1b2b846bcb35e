package unnamed;

/**
 * The renderer of suspend lambdas for toString (one shared instance).
 */
public final class LambdaRenderer {
    public static final LambdaRenderer INSTANCE = new LambdaRenderer();

    private LambdaRenderer() {
    }

    public String render(Object lambda) {
        return LambdaStrings.render(lambda);
    }
}
