package unnamed;

/**
 * Renders a suspend lambda for toString: its class name without the package.
 */
public final class LambdaStrings {
    private LambdaStrings() {
    }

    public static String render(Object lambda) {
        String name = lambda.getClass().getName();
        int dot = name.lastIndexOf('.');
        return "(suspend lambda " + (dot < 0 ? name : name.substring(dot + 1)) + ')';
    }
}
