/*
 * Binds the activity_waypoint_preview layout: inflate creates the tree and bind resolves seven
 * required children under a LinearLayout root. Three of them are included layouts, so bind finds
 * each include's root view by id and hands it to that layout's own binding class. The nested
 * binding is stored instead of the raw view. Lookups run in a fixed order, and the first missing
 * id ends binding with a NullPointerException naming it.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityWaypointPreviewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout flMap;

    @NonNull
    public final ImageView ivDirection;

    /**
     * Nested binding built from the view with id layoutLoading; the children of that include are
     * reached through this object, not through fields of this class.
     */
    @NonNull
    public final LayoutEmptyViewLoadingBinding layoutLoading;

    @NonNull
    public final LayoutMapCameraLockBinding layoutMapCameraLock;

    @NonNull
    public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

    @NonNull
    public final TextView tvDirection;

    @NonNull
    public final UnitTextView utvCurrentDistance;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public static ActivityWaypointPreviewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Detached inflation: no parent supplies layout parameters and nothing is attached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityWaypointPreviewBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z) {
        // The parent only supplies layout parameters; addView below runs only when z is true, and
        // then viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.activity_waypoint_preview, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The three nested binding arguments already wrap their own subtrees, so this constructor
     * stores them without further lookups.
     */
    public ActivityWaypointPreviewBinding(@NonNull LinearLayout linearLayout,
            @NonNull FrameLayout frameLayout, @NonNull ImageView imageView,
            @NonNull LayoutEmptyViewLoadingBinding layoutEmptyViewLoadingBinding,
            @NonNull LayoutMapCameraLockBinding layoutMapCameraLockBinding,
            @NonNull LayoutMapCurrentPositioningBinding layoutMapCurrentPositioningBinding,
            @NonNull TextView textView, @NonNull UnitTextView unitTextView) {
        this.rootView = linearLayout;
        this.flMap = frameLayout;
        this.ivDirection = imageView;
        this.layoutLoading = layoutEmptyViewLoadingBinding;
        this.layoutMapCameraLock = layoutMapCameraLockBinding;
        this.layoutMapCurrentPositioning = layoutMapCurrentPositioningBinding;
        this.tvDirection = textView;
        this.utvCurrentDistance = unitTextView;
    }

    /**
     * Same object as getRoot, typed as LinearLayout so callers need no cast.
     */
    @NonNull
    public final LinearLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityWaypointPreviewBinding bind(@NonNull View view) {
        String str;
        // i is set to each id before its lookup, so a null ends the chain with i naming that view.
        // For example, if layoutMapCameraLock is absent, the message names layoutMapCameraLock.
        int i = R.id.flMap;
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, R.id.flMap);
        if (frameLayout != null) {
            i = R.id.ivDirection;
            ImageView imageView = ViewBindings.findChildViewById(view, R.id.ivDirection);
            if (imageView != null) {
                i = R.id.layoutLoading;
                View findChildViewById = ViewBindings.findChildViewById(view, R.id.layoutLoading);
                if (findChildViewById != null) {
                    // The found include root is converted to its binding at once, while i still
                    // holds R.id.layoutLoading.
                    LayoutEmptyViewLoadingBinding bind = LayoutEmptyViewLoadingBinding.bind(findChildViewById);
                    i = R.id.layoutMapCameraLock;
                    View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.layoutMapCameraLock);
                    if (findChildViewById2 != null) {
                        LayoutMapCameraLockBinding bind2 = LayoutMapCameraLockBinding.bind(findChildViewById2);
                        i = R.id.layoutMapCurrentPositioning;
                        View findChildViewById3 = ViewBindings.findChildViewById(view, R.id.layoutMapCurrentPositioning);
                        if (findChildViewById3 != null) {
                            LayoutMapCurrentPositioningBinding bind3 = LayoutMapCurrentPositioningBinding.bind(findChildViewById3);
                            i = R.id.tvDirection;
                            TextView textView = ViewBindings.findChildViewById(view, R.id.tvDirection);
                            if (textView != null) {
                                i = R.id.utvCurrentDistance;
                                UnitTextView unitTextView = ViewBindings.findChildViewById(view,
                                        R.id.utvCurrentDistance);
                                if (unitTextView != null) {
                                    // The root cast to LinearLayout happens only after every
                                    // lookup succeeds and throws ClassCastException for a root of
                                    // another class.
                                    return new ActivityWaypointPreviewBinding((LinearLayout) view, frameLayout,
                                            imageView, bind, bind2, bind3, textView, unitTextView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling through from any failed check; getResourceName turns i into a
        // package:type/name string for the message.
        str = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(str);
    }
}
