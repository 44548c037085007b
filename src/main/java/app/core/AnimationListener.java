/*
 * Runs the start and end steps of view animations, picking the step by the kind fixed at
 * construction and casting target to the type that kind expects. Kinds 0 and 1 fade a mode view
 * in, kind 2 fades it out and tears it down, and any other kind finishes an overlay. The fade end
 * steps clear the owner's fadeAnimation reference.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.view.L_2;

import java.util.WeakHashMap;

import app.parcel3.ScreenFlashTask;
import app.widget.OverlayView;

public final class AnimationListener
        extends ScreenFlashTask {
    /**
     * Selects the branch in onStart and onEnd and must match target's runtime type, or the casts
     * there throw ClassCastException.
     */
    public final int kind;
    public final Object target;

    public AnimationListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStart() {
        int kind = this.kind;
        Object target = this.target;
        // Only kinds 0 and 1 do work at start; kind 2 and the overlay kinds start with nothing to
        // do.
        switch (kind) {
            case 0:
                ((FadeInState) target).owner.modeView.setVisibility(View.VISIBLE);
                return;
            case 1: {
                PopupMenuViewState state = (PopupMenuViewState) target;
                state.modeView.setVisibility(View.VISIBLE);
                if (state.modeView.getParent() instanceof View) {
                    View parent = (View) state.modeView.getParent();
                    WeakHashMap viewMap = androidx.core.view.Z_2.a;
                    L_2.c(parent);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onEnd() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FadeInState fadeIn = (FadeInState) target;
                fadeIn.owner.modeView.setAlpha(1.0f);
                PopupMenuViewState state = fadeIn.owner;
                // Calls d(null) on the running animation before dropping the reference, so
                // fadeAnimation is null once the fade has ended.
                state.fadeAnimation.d(null);
                state.fadeAnimation = null;
                return;
            }
            case 1: {
                PopupMenuViewState state = (PopupMenuViewState) target;
                state.modeView.setAlpha(1.0f);
                state.fadeAnimation.d(null);
                state.fadeAnimation = null;
                return;
            }
            case 2: {
                FadeOutState fadeOut = (FadeOutState) target;
                fadeOut.owner.modeView.setVisibility(View.GONE);
                PopupMenuViewState state = fadeOut.owner;
                PopupWindow popup = state.popup;
                // A mode view shown in a popup is removed by dismissing the popup; otherwise its
                // parent view is passed to L_2.c, as kind 1 does at start.
                if (popup != null) {
                    popup.dismiss();
                } else if (state.modeView.getParent() instanceof View) {
                    View parent = (View) state.modeView.getParent();
                    WeakHashMap viewMap = androidx.core.view.Z_2.a;
                    L_2.c(parent);
                }
                state.modeView.reset();
                state.fadeAnimation.d(null);
                state.fadeAnimation = null;
                ViewGroup container = state.container;
                WeakHashMap viewMap = androidx.core.view.Z_2.a;
                L_2.c(container);
                return;
            }
            default: {
                OverlayView overlay = (OverlayView) target;
                // Layer type 0 is View.LAYER_TYPE_NONE, so any layer is dropped before the overlay
                // is hidden and complete() is called.
                overlay.setLayerType(0, null);
                overlay.setVisibility(View.INVISIBLE);
                overlay.complete();
                return;
            }
        }
    }
}
