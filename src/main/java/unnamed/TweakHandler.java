package unnamed;

/**
 * Listener of a Tweak's backward, clear and forward buttons, as handed to Tweak.setOnTweakHandler.
 */
public interface TweakHandler {
}
