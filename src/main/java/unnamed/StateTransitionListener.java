/*
 * Listener whose mode decides which callback acts on the held transition. Mode 0 handles f, mode 1
 * handles a and d, and mode 2 handles d; every other case does nothing.
 */
package unnamed;

public final class StateTransitionListener extends zz0 {
  public final byte mode;
  public yz0 transition;

  public StateTransitionListener() {
    this.mode = 1;
  }

  public StateTransitionListener(final yz0 transition, final byte mode) {
    this.mode = mode;
    this.transition = transition;
  }

  @Override
  public void f(yz0 source) {
    switch(this.mode) {
      case 0:
        h8 set = (h8)this.transition;
        set.E.remove(source);
        if(set.t() ^ true) {
          set.x(set, PreconditionUtils.CANCEL, false);
          set.t = true;
          set.x(set, PreconditionUtils.END, false);
        }
      default:
    }
  }

  @Override
  public void a(yz0 source) {
    switch(mode) {
      case 1:
        h8 set = (h8)this.transition;
        if(!set.H) {
          set.K();
          set.H = true;
        }
      default:
    }
  }

  @Override
  public void d(yz0 source) {
    switch(mode) {
      case 1:
        h8 set = (h8)this.transition;
        // In mode 1, m runs only when G drops to 0, and H is then cleared so a later call to a
        // runs K again. Modes 1 and 2 both remove this listener from the source through A.
        --set.G;
        if(set.G == 0) {
          set.H = false;
          set.m();
        }

        source.A(this);
        break;
      case 2:
        this.transition.C();
        source.A(this);
    }

  }
}
