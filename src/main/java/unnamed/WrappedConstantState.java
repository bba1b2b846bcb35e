/*
 * Provides a Drawable.ConstantState in one of two modes chosen by the constructor. In mode 0 each
 * query goes to a wrapped ConstantState, and each new drawable is wrapped in a fresh
 * WrappedDrawable. In mode 1 one fixed BaseDrawable is returned from newDrawable, and the other
 * queries use base-class answers.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrappedConstantState extends Drawable.ConstantState {
    // 0: wraps another constant state, 1: hands out a fixed drawable
    public final byte stateType;
    /**
     * A Drawable.ConstantState in mode 0, or a BaseDrawable in mode 1.
     */
    public final Object wrappedState;

    /**
     * Mode 1: every newDrawable call returns this same instance, so all users share its state.
     */
    public WrappedConstantState(BaseDrawable drawable) {
        this.stateType = 1;
        this.wrappedState = drawable;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public boolean canApplyTheme() {
        switch (this.stateType) {
            case 0:
                return ((Drawable.ConstantState) this.wrappedState).canApplyTheme();
            default:
                // Mode 1 uses the base ConstantState answer.
                return super.canApplyTheme();
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        switch (this.stateType) {
            case 0:
                return ((Drawable.ConstantState) this.wrappedState).getChangingConfigurations();
            default:
                // Mode 1 reports no changing configurations.
                return 0;
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        switch (this.stateType) {
            case 0:
                // Builds a new WrappedDrawable around a fresh drawable from the wrapped state and
                // sets the wrapper's callback field as that inner drawable's callback. Two calls
                // therefore never share an inner drawable.
                WrappedDrawable wrappedDrawable = new WrappedDrawable(null);
                (wrappedDrawable.drawable = ((Drawable.ConstantState) this.wrappedState).newDrawable()).setCallback(wrappedDrawable.callback);
                return wrappedDrawable;
            default:
                return (BaseDrawable) this.wrappedState;
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public Drawable newDrawable(Resources res, Resources.Theme theme) {
        switch (this.stateType) {
            case 0:
                WrappedDrawable wrappedDrawable = new WrappedDrawable(null);
                (wrappedDrawable.drawable = ((Drawable.ConstantState) this.wrappedState).newDrawable(res, theme)).setCallback(wrappedDrawable.callback);
                return wrappedDrawable;
            default:
                // In mode 1 the base method falls back to newDrawable(res) and then newDrawable(),
                // so res and theme are ignored and the fixed drawable is returned.
                return super.newDrawable(res, theme);
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public Drawable newDrawable(Resources res) {
        switch (this.stateType) {
            case 0:
                WrappedDrawable wrappedDrawable = new WrappedDrawable(null);
                (wrappedDrawable.drawable = ((Drawable.ConstantState) this.wrappedState).newDrawable(res)).setCallback(wrappedDrawable.callback);
                return wrappedDrawable;
            default:
                return super.newDrawable(res);
        }
    }

    /**
     * Mode 0: with a null constantState, every delegating call throws NullPointerException.
     */
    public WrappedConstantState(Drawable.ConstantState constantState) {
        this.stateType = 0;
        this.wrappedState = constantState;
    }
}
