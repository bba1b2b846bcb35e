package unnamed;

import kpw.ebook.view.Tweak;

/**
 * Press handler of one of a Tweak's buttons: direction 1 is the backward button, -1 the forward
 * button and 0 the clear button.
 */
public final class ButtonPressHandler implements Lifecycle {
    public final Tweak tweak;
    public final int direction;

    public ButtonPressHandler(Tweak tweak, int direction) {
        this.tweak = tweak;
        this.direction = direction;
    }

    // Tweak.setOnTweakHandler keeps no handler, so a press, a hold and a release of the button
    // have no one to tell and change nothing.
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {
    }
}
