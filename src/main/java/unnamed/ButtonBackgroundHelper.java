/*
 * Builds and keeps the layered background of a MaterialButton. The background is a RippleDrawable
 * whose content is an InsetDrawable wrapping a two-layer LayerDrawable: a surface-stroke layer
 * under the tinted, stroked background layer. A separate shape drawable serves as the ripple mask.
 * updateBackground rebuilds the whole stack from the public fields and installs it on the button.
 * updateShape and updateBackgroundTint push later shape or stroke changes into the existing
 * layers, which they reach through getContentLayer. setInsets changes the inset fields and shifts
 * the view's padding by the same amounts, so the fields must be set before these methods read
 * them.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.focus.FocusRingDrawable;

import java.lang.ref.WeakReference;

import kpw.ebook0.R;

public final class ButtonBackgroundHelper {
    public int cornerRadius;
    /**
     * Ripple mask, replaced on every updateBackground; it is tinted -1 (opaque white) so the
     * ripple is drawn only inside its shape.
     */
    public AnimationTarget foregroundDrawable;
    public ClickHandler elevationOverlay;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    public int strokeWidth;
    public ShapeAppearanceModel2 shapeModel;
    public ShapeProvider shapeAppearance;
    public ColorStateList backgroundTint;
    public final MaterialButton view;
    /**
     * When true, the surface layer's stroke takes the theme's colorSurface; when false, that
     * stroke is transparent (color 0).
     */
    public boolean useSurfaceColor = false;
    /**
     * While true, setInsets only moves the padding and leaves the installed background with its
     * old insets.
     */
    public boolean paddingSet = false;
    /**
     * Applied to the background layer after each rebuild in updateBackground.
     */
    public int rippleAlpha;
    /**
     * Root of the installed background; it stays null until the first updateBackground, and until
     * then getContentLayer returns null and updateShape changes nothing.
     */
    public RippleDrawable rippleDrawable;
    public boolean updatesEnabled;
    public PorterDuff.Mode tintMode;
    public boolean checked = false;
    public boolean shadowEnabled = true;

    public ButtonBackgroundHelper(MaterialButton materialbutton, ShapeProvider shapeProvider) {
        this.view = materialbutton;
        this.shapeAppearance = shapeProvider;
    }

    // layer 0 of the inset layer list is the surface drawable, layer 1 the background drawable
    public final AnimationTarget getContentLayer(boolean surface) {
        RippleDrawable rippledrawable = this.rippleDrawable;
        AnimationTarget layer = null;
        if (rippledrawable != null) {
            // A ripple with no layers yields null instead of an index error; otherwise layer 0
            // must be the InsetDrawable built in updateBackground, or the casts below throw.
            if (rippledrawable.getNumberOfLayers() <= 0) {
                return null;
            }
            layer = (AnimationTarget) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!surface ? 1 : 0);
        }
        return layer;
    }

    public final void setInsets(int left, int top, int right, int bottom) {
        // Padding is read before the inset fields change, so the old and new insets can be turned
        // into deltas below.
        int paddingStart = view.getPaddingStart();
        int paddingTop = view.getPaddingTop();
        int paddingEnd = view.getPaddingEnd();
        int paddingBottom = view.getPaddingBottom();
        int oldLeft = insetLeft;
        int oldTop = insetTop;
        int oldRight = insetRight;
        int oldBottom = insetBottom;
        insetLeft = left;
        insetTop = top;
        insetRight = right;
        insetBottom = bottom;
        // The rebuild puts the new insets into the InsetDrawable.
        if (!paddingSet) {
            updateBackground();
        }
        // Each side's padding moves by new inset minus old inset: top padding 10 with the top
        // inset going from 4 to 6 becomes 12, so the content keeps its distance from the drawn
        // background.
        view.setPaddingRelative(paddingStart + left - oldLeft,
                               paddingTop + top - oldTop,
                               paddingEnd + right - oldRight,
                               paddingBottom + bottom - oldBottom);
    }

    public final void updateBackground() {
        // Background layer: it takes its shape from shapeAppearance, overridden by shapeModel when
        // set, and is tinted with backgroundTint plus tintMode when one is set.
        AnimationTarget backgroundDrawable = new AnimationTarget(shapeAppearance);
        ShapeAppearanceModel2 model = shapeModel;
        if (model != null) {
            backgroundDrawable.setShapeModel(model);
        }
        ClickHandler overlay = elevationOverlay;
        if (overlay != null) {
            backgroundDrawable.clickHandler = overlay;
        }
        MaterialButton button = view;
        Context context = button.getContext();
        backgroundDrawable.initialize(context);
        backgroundDrawable.setTintList(backgroundTint);
        PorterDuff.Mode mode = tintMode;
        if (mode != null) {
            backgroundDrawable.setTintMode(mode);
        }
        // Stroke width is taken from strokeWidth. The stroke color is replaced only when it
        // differs by reference, and onStateChange then recomputes the drawable for the current
        // state.
        float width = strokeWidth;
        ColorStateList stroke = strokeColor;
        backgroundDrawable.state.strokeWidth = width;
        backgroundDrawable.invalidateSelf();
        ShapeDrawableState state = backgroundDrawable.state;
        if (state.strokeColor != stroke) {
            state.strokeColor = stroke;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
        }
        // Surface layer: a fully transparent fill (tint 0) with a stroke of the same width,
        // colored colorSurface or transparent, drawn beneath the background layer.
        AnimationTarget surfaceDrawable = new AnimationTarget(shapeAppearance);
        ShapeAppearanceModel2 surfaceModel = shapeModel;
        if (surfaceModel != null) {
            surfaceDrawable.setShapeModel(surfaceModel);
        }
        int index = 0;
        surfaceDrawable.setTint(0);
        float surfaceWidth = strokeWidth;
        int surfaceColor = this.useSurfaceColor ? ColorUtils3.resolveColor(button, R.attr.colorSurface) : 0;
        surfaceDrawable.state.strokeWidth = surfaceWidth;
        surfaceDrawable.invalidateSelf();
        ColorStateList surfaceStroke = ColorStateList.valueOf(surfaceColor);
        ShapeDrawableState surfaceState = surfaceDrawable.state;
        if (surfaceState.strokeColor != surfaceStroke) {
            surfaceState.strokeColor = surfaceStroke;
            surfaceDrawable.onStateChange(surfaceDrawable.getState());
        }
        AnimationTarget foreground = foregroundDrawable = new AnimationTarget(shapeAppearance);
        ShapeAppearanceModel2 foregroundModel = shapeModel;
        if (foregroundModel != null) {
            foreground.setShapeModel(foregroundModel);
        }
        foregroundDrawable.setTint(-1);
        ColorStateList ripple = ColorStateListUtils.toRippleColor(rippleColor);
        // Surface comes first so the background draws over it; getContentLayer depends on these
        // indexes (0 surface, 1 background).
        Drawable[] layers = new Drawable[]{surfaceDrawable, backgroundDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
        AnimationTarget mask = foregroundDrawable;
        // The inset layer list is the ripple's content and the foreground shape is its mask, so
        // the ripple stays within the button's shape.
        RippleDrawable newRipple = rippleDrawable = new RippleDrawable(ripple, insetDrawable, mask);
        FocusRingDrawable.e(context, newRipple, null);
        button.setInternalBackground(rippleDrawable);
        // The new background layer gets rippleAlpha and the button's current drawable state at
        // once, so it matches the pressed or checked look without waiting for a state change.
        AnimationTarget contentLayer = getContentLayer(false);
        if (contentLayer != null) {
            contentLayer.setRippleAlpha(rippleAlpha);
            contentLayer.setState(button.getDrawableState());
        }
        // The installed background may be the focus ring itself, a DrawableWrapper around it, or a
        // LayerDrawable holding it; the first match is used.
        Drawable background = button.getBackground();
        FocusRingDrawable focusRing = null;
        if (background instanceof FocusRingDrawable) {
            focusRing = (FocusRingDrawable) background;
        } else if (background instanceof DrawableWrapper) {
            Drawable wrapped = ((DrawableWrapper) background).getDrawable();
            if (wrapped instanceof FocusRingDrawable) {
                focusRing = (FocusRingDrawable) wrapped;
            }
        } else if (background instanceof LayerDrawable) {
            LayerDrawable layerBackground = (LayerDrawable) background;
            for (; index < layerBackground.getNumberOfLayers(); index++) {
                Drawable layer = layerBackground.getDrawable(index);
                if (layer instanceof FocusRingDrawable) {
                    focusRing = (FocusRingDrawable) layer;
                    break;
                }
            }
        }
        // The focus ring gets only a weak reference to the background layer, so it does not keep
        // that layer alive after a later rebuild.
        if (focusRing != null) {
            focusRing.i = new WeakReference<>(contentLayer);
        }
    }

    public final void updateShape() {
        // Pushes the current shape provider and model into both content layers and the mask
        // without rebuilding; any of them that doesn't exist yet is skipped.
        AnimationTarget animationtarget = getContentLayer(false);
        if (animationtarget != null) {
            animationtarget.setShapeProvider(this.shapeAppearance);
            if (this.shapeModel != null) {
                animationtarget.setShapeModel(this.shapeModel);
            }
        }

        animationtarget = getContentLayer(true);
        if (animationtarget != null) {
            animationtarget.setShapeProvider(this.shapeAppearance);
            if (this.shapeModel != null) {
                animationtarget.setShapeModel(this.shapeModel);
            }
        }

        LayerDrawable ripple = this.rippleDrawable;
        Drawable maskLayer;
        ShapeAppearanceHost maskShape;
        // The mask is looked up by the android.R.id.mask layer id; only a mask that is a
        // ShapeAppearanceHost is updated.
        if (ripple != null && (maskLayer = ripple.findDrawableByLayerId(android.R.id.mask)) instanceof ShapeAppearanceHost) {
            maskShape = (ShapeAppearanceHost) maskLayer;
        } else {
            maskShape = null;
        }
        if (maskShape != null) {
            // A mask built here (an AnimationTarget) gets the provider and model; any other host
            // gets only the provider's current model.
            if (maskShape instanceof AnimationTarget) {
                AnimationTarget maskDrawable = (AnimationTarget) maskShape;
                maskDrawable.setShapeProvider(this.shapeAppearance);
                if (this.shapeModel != null) {
                    maskDrawable.setShapeModel(this.shapeModel);
                }
            } else {
                maskShape.setShapeAppearanceModel(this.shapeAppearance.getModel());
            }
        }
    }

    public final void updateBackgroundTint() {
        // Only stroke width and stroke colors are refreshed here; the fill tint is set only in
        // updateBackground.
        AnimationTarget animationtarget = getContentLayer(false);
        AnimationTarget animationtarget2 = getContentLayer(true);
        int color = 0;

        if (animationtarget != null) {
            ColorStateList colorStateList = strokeColor;

            animationtarget.state.strokeWidth = strokeWidth;
            animationtarget.invalidateSelf();

            ShapeDrawableState c = animationtarget.state;
            if (c.strokeColor != colorStateList) {
                c.strokeColor = colorStateList;
                animationtarget.onStateChange(animationtarget.getState());
            }

            // The surface layer is refreshed only when the background layer exists too, using the
            // same colorSurface-or-transparent rule as updateBackground.
            if (animationtarget2 != null) {
                if (useSurfaceColor) {
                    color = ColorUtils3.resolveColor(view, R.attr.colorSurface);
                }

                animationtarget2.state.strokeWidth = strokeWidth;
                animationtarget2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(color);

                ShapeDrawableState c2 = animationtarget2.state;
                if (c2.strokeColor != valueOf) {
                    c2.strokeColor = valueOf;
                    animationtarget2.onStateChange(animationtarget2.getState());
                }
            }
        }
    }
}
