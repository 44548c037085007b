/*
 * Wraps the R.layout.layout_map_camera_lock tree, a FrameLayout root containing an ImageView,
 * iv_map_camera_lock. bind casts the root first, then requires the image child.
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

public final class LayoutMapCameraLockBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * Holds the root FrameLayout itself, so it is the same object as rootView and getRoot.
     */
    public final FrameLayout flMapCameraLock;

    public final ImageView ivMapCameraLock;

    public LayoutMapCameraLockBinding(FrameLayout frameLayout, FrameLayout frameLayout2, ImageView imageView) {
        this.rootView = frameLayout;
        this.flMapCameraLock = frameLayout2;
        this.ivMapCameraLock = imageView;
    }

    public static LayoutMapCameraLockBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LayoutMapCameraLockBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_map_camera_lock, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutMapCameraLockBinding bind(View view) {
        // i is set once and never changes because only one child is looked up; the cast to
        // FrameLayout comes before the lookup, so a wrong root type fails with ClassCastException
        // before the missing-child check.
        int i = R.id.iv_map_camera_lock;
        FrameLayout frameLayout = (FrameLayout) view;
        ImageView imageView = ViewBindings.findChildViewById(view, R.id.iv_map_camera_lock);
        if (imageView != null) {
            // The root is passed twice, filling both the private rootView and the public
            // flMapCameraLock.
            return new LayoutMapCameraLockBinding(frameLayout, frameLayout, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
