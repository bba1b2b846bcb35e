package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

// Transmet une valeur fixe au BottomSheetBehavior lorsqu'elle est déclenchée sur une vue.
public final class BottomSheetStateListener implements ViewCommand {
  public final BottomSheetBehavior behavior;
  public final byte targetState;

  public BottomSheetStateListener(BottomSheetBehavior behavior, int targetState) {
    this.behavior = behavior;
    this.targetState = (byte) targetState;
  }

  @Override
  public final boolean perform(View v) {
    this.behavior.setState((int) this.targetState);
    return true;
  }
}
