/*
 * Wraps the R.layout.layout_map_element_control tree: a FrameLayout root, also exposed as
 * flMapElementControl, and one ImageView child, iv_map_element_control, which bind resolves.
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

public final class LayoutMapElementControlBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout flMapElementControl;

    public final ImageView ivMapElementControl;

    public LayoutMapElementControlBinding(FrameLayout frameLayout, FrameLayout frameLayout2, ImageView imageView) {
        this.rootView = frameLayout;
        this.flMapElementControl = frameLayout2;
        this.ivMapElementControl = imageView;
    }

    public static LayoutMapElementControlBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent only provides layout parameters; with z true the view is appended to it
     * afterwards, which requires a non-null viewGroup.
     */
    public static LayoutMapElementControlBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_map_element_control, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutMapElementControlBinding bind(View view) {
        // Only one child is required, so i never changes and the missing-child message always
        // names iv_map_element_control; the root cast happens before that lookup.
        int i = R.id.iv_map_element_control;
        FrameLayout frameLayout = (FrameLayout) view;
        ImageView imageView = ViewBindings.findChildViewById(view, R.id.iv_map_element_control);
        if (imageView != null) {
            // Passing the same FrameLayout twice makes flMapElementControl and the root one
            // object.
            return new LayoutMapElementControlBinding(frameLayout, frameLayout, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
