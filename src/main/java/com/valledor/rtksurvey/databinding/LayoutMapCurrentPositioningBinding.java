/*
 * Wraps the R.layout.layout_map_current_positioning tree, a FrameLayout root with one ImageView,
 * iv_map_current_positioning; inflate builds it and bind checks for the image before creating the
 * binding.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valledor.rtksurvey.R;

public final class LayoutMapCurrentPositioningBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * Refers to the root FrameLayout, so this field and getRoot return the same object.
     */
    public final FrameLayout flMapCurrentPositioning;

    public final ImageView ivMapCurrentPositioning;

    public LayoutMapCurrentPositioningBinding(FrameLayout frameLayout, FrameLayout frameLayout2, ImageView imageView) {
        this.rootView = frameLayout;
        this.flMapCurrentPositioning = frameLayout2;
        this.ivMapCurrentPositioning = imageView;
    }

    public static LayoutMapCurrentPositioningBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LayoutMapCurrentPositioningBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_map_current_positioning, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutMapCurrentPositioningBinding bind(View view) {
        // With a single child to find, i keeps its initial id; the root is cast before the lookup,
        // so a root that is not a FrameLayout raises ClassCastException even when the image is
        // present.
        int i = R.id.iv_map_current_positioning;
        FrameLayout frameLayout = (FrameLayout) view;
        ImageView imageView = ViewBindings.findChildViewById(view, R.id.iv_map_current_positioning);
        if (imageView != null) {
            // The root fills both the rootView and flMapCurrentPositioning slots.
            return new LayoutMapCurrentPositioningBinding(frameLayout, frameLayout, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
