/*
 * Routes Animator start, end and cancel callbacks to one owner object, picking the action by the
 * integer kind set at construction. Each branch casts owner to the type its kind expects, so a
 * kind paired with the wrong owner fails with ClassCastException only when that callback fires. A
 * kind with no branch in a callback falls through to the AnimatorListenerAdapter no-op. kind is
 * public and mutable, so changing it after the listener is registered changes which branch later
 * callbacks take.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;
import com.google.ar.core.InstallActivity;

import java.util.Objects;

import org.maplibre.android.location.MapLibrePaddingAnimator;

public final class AnimatorDispatcher extends AnimatorListenerAdapter {
    /**
     * Receiver of every callback; its runtime type must match the cast in the branch selected by
     * kind.
     */
    public final Object owner;
    /**
     * Branches cast owner to ActionBarOverlayLayout for 0, a transition for 1, PairedView for 2,
     * HideBottomViewOnScrollBehavior for 3, AnimatedCheckHolder for 6, InstallActivity for 8 and
     * map objects for 9, 10 and 11.
     */
    public int kind;

    /**
     * Fixes kind at 9, which only onAnimationEnd handles; start and cancel fall through to the
     * adapter defaults.
     */
    public AnimatorDispatcher(MapLibrePaddingAnimator animator) {
        this(animator, 9);
        this.kind = 9;
    }

    /**
     * Kind 8 acts only on end, calling a() on the activity; requireNonNull makes a null activity
     * fail here rather than later, when the animation ends.
     */
    public AnimatorDispatcher(InstallActivity activity) {
        super();
        kind = 8;
        Objects.requireNonNull(activity);
        owner = activity;
    }

    public AnimatorDispatcher(Object o, int i) {
        super();
        kind = i;
        owner = o;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        ActionBarOverlayLayout actionBarOverlayLayout;
        // For kinds 0 and 2, cancel repeats the end action; for 10 and 11 it repeats only the
        // first step of their start branch.
        switch (this.kind) {
            case 0:
                actionBarOverlayLayout = (ActionBarOverlayLayout) this.owner;
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.k = false;
                return;
            case 2:
                app.widget.PairedView pairedView = (app.widget.PairedView) this.owner;
                // Owner and partner are enabled again together, undoing the pair disabled in
                // onAnimationStart.
                pairedView.setEnabled(true);
                pairedView.partner.setEnabled(true);
                return;
            case 10:
                ((org.maplibre.android.maps.m_2) this.owner).a.a();
                return;
            case 11:
                ((org.maplibre.android.maps.h_2) this.owner).f.a.a();
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ActionBarOverlayLayout actionBarOverlayLayout;
        switch (this.kind) {
            case 0:
                actionBarOverlayLayout = (ActionBarOverlayLayout) this.owner;
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.k = false;
                return;
            case 1:
                ((androidx.transition.u_2) this.owner).end();
                // Detaching after end keeps this listener from firing again if the same animator
                // is started later.
                animator.removeListener(this);
                return;
            case 2:
                app.widget.PairedView pairedView = (app.widget.PairedView) this.owner;
                pairedView.setEnabled(true);
                pairedView.partner.setEnabled(true);
                return;
            case 3:
                ((HideBottomViewOnScrollBehavior) this.owner).c = null;
                return;
            case 5:
                com.valledor.appmodule.entity.EntityGuards.check(this.owner);
                throw null;
            case 6:
                app.toggle.AnimatedCheckHolder checkHolder = (app.toggle.AnimatedCheckHolder) this.owner;
                // The checked state is set first and then the holder's own animator starts, so
                // this animator chains into that one.
                checkHolder.checkable.setChecked(checkHolder.targetChecked);
                checkHolder.animator.start();
                return;
            case 7:
                ((ExpandableTransformationBehavior) this.owner).getClass();
                return;
            case 8:
                ((InstallActivity) this.owner).a();
                return;
            case 9:
                org.maplibre.android.location.g_2 paddingAnimator = (org.maplibre.android.location.g_2) this.owner;
                int ignored = org.maplibre.android.location.g_2.a;
                paddingAnimator.b();
                return;
            case 10:
                ((org.maplibre.android.maps.m_2) this.owner).c();
                return;
            case 11:
                ((org.maplibre.android.maps.h_2) this.owner).f.c();
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 2:
                app.widget.PairedView pairedView = (app.widget.PairedView) this.owner;
                // Both views stay disabled while the animation runs; end or cancel enables them
                // again.
                pairedView.setEnabled(false);
                pairedView.partner.setEnabled(false);
                return;
            case 4:
                com.valledor.appmodule.entity.EntityGuards.check(this.owner);
                throw null;
            case 5:
                com.valledor.appmodule.entity.EntityGuards.check(this.owner);
                throw null;
            case 10:
                org.maplibre.android.maps.m_2 mapAnimation = (org.maplibre.android.maps.m_2) this.owner;
                mapAnimation.a.a();
                // Start runs a.a() and then e.c(1); kind 11 does the same through its f field.
                mapAnimation.e.c(1);
                return;
            case 11:
                org.maplibre.android.maps.h_2 mapTransition = (org.maplibre.android.maps.h_2) this.owner;
                mapTransition.f.a.a();
                mapTransition.f.e.c(1);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
