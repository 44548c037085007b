/*
 * Binds the activity_font_size layout, which holds a NiftySlider and five preview TextViews under
 * a LinearLayout root. inflate builds the tree and hands the root to bind. bind resolves each
 * child by id in declaration order, then either constructs the binding with all six or throws
 * NullPointerException naming the first missing id. The fields are final, so a binding points at
 * the same views for its whole lifetime.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;
import com.litao.slider.NiftySlider;

import androidx.viewbinding.ViewBindings;

public final class ActivityFontSizeBinding implements ViewBinding {
    /**
     * Root of the tree; getRootLayout and getRoot both return it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The layout must declare this class or a subclass under this id; otherwise the assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final NiftySlider niftySlider;

    @NonNull
    public final TextView tvPreviewHuge;

    @NonNull
    public final TextView tvPreviewLarge;

    @NonNull
    public final TextView tvPreviewMedium;

    @NonNull
    public final TextView tvPreviewNormal;

    @NonNull
    public final TextView tvPreviewSmall;

    /**
     * The five TextView parameters are adjacent and share one type, so their order here must match
     * the argument order in bind, or the fields would point at the wrong previews without any
     * error.
     */
    public ActivityFontSizeBinding(@NonNull LinearLayout rootView, @NonNull NiftySlider niftySlider,
                                   @NonNull TextView tvPreviewHuge, @NonNull TextView tvPreviewLarge,
                                   @NonNull TextView tvPreviewMedium, @NonNull TextView tvPreviewNormal,
                                   @NonNull TextView tvPreviewSmall) {
        this.rootView = rootView;
        this.niftySlider = niftySlider;
        this.tvPreviewHuge = tvPreviewHuge;
        this.tvPreviewLarge = tvPreviewLarge;
        this.tvPreviewMedium = tvPreviewMedium;
        this.tvPreviewNormal = tvPreviewNormal;
        this.tvPreviewSmall = tvPreviewSmall;
    }

    /**
     * Same object as getRoot, typed as LinearLayout.
     */
    @NonNull
    public final LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Attach is false so the returned view is the layout root, not the parent; the parent, if
        // given, only supplies layout params here.
        View root = inflater.inflate(R.layout.activity_font_size, parent, false);
        if (attachToParent) {
            // Attaching is done by hand, so attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFontSizeBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first one missing is reported by its resource name.
        int id;
        // A null lookup breaks to the throw, carrying the id that failed; full success returns
        // inside the block.
        missingId: {
            id = R.id.niftySlider;
            NiftySlider niftySlider = ViewBindings.findChildViewById(rootView, id);
            if (niftySlider == null) {
                break missingId;
            }

            // Lookup order runs from huge to small; with tvPreviewLarge and tvPreviewSmall both
            // missing, only tvPreviewLarge is reported.
            id = R.id.tvPreviewHuge;
            TextView tvPreviewHuge = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewHuge == null) {
                break missingId;
            }

            id = R.id.tvPreviewLarge;
            TextView tvPreviewLarge = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewLarge == null) {
                break missingId;
            }

            id = R.id.tvPreviewMedium;
            TextView tvPreviewMedium = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewMedium == null) {
                break missingId;
            }

            id = R.id.tvPreviewNormal;
            TextView tvPreviewNormal = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewNormal == null) {
                break missingId;
            }

            // This is the last lookup; passing it means all six children exist.
            id = R.id.tvPreviewSmall;
            TextView tvPreviewSmall = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewSmall == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityFontSizeBinding((LinearLayout) rootView, niftySlider, tvPreviewHuge, tvPreviewLarge,
                    tvPreviewMedium, tvPreviewNormal, tvPreviewSmall);
        }
        // The int id is turned back into a readable package:type/entry name so the message shows
        // which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
