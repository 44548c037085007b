/*
 * Gives typed, non-null access to the views of the location-sharing map screen layout. inflate
 * builds the view tree from R.layout.activity_location_sharing_map and hands its root to bind.
 * bind looks up each required child by id, wraps four included layouts in their own binding
 * classes and passes everything to the constructor. A lookup that returns null stops bind with a
 * NullPointerException naming the first missing id, so an instance returned by bind has every
 * field set. The root must be a LinearLayout, because bind casts it once all lookups succeed.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

public final class ActivityLocationSharingMapBinding implements ViewBinding {
    /**
     * Root of the inflated tree; getRoot and getRootLayout both return this same object, the
     * latter typed as LinearLayout.
     */
    private final LinearLayout rootView;

    public final CardView cvMicrophoneSpeak;

    public final FrameLayout flMap;

    public final ImageView ivMicrophoneSpeak;

    /**
     * Binding object for an included layout, built in bind from the view found under
     * R.id.layout_loading; the three fields after it are filled the same way from their own
     * included views.
     */
    public final LayoutEmptyViewLoadingBinding layoutLoading;

    public final LayoutMapCameraLockBinding layoutMapCameraLock;

    public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

    public final LayoutMapElementControlBinding layoutMapElementControl;

    public final LinearLayout llUsers;

    public final LinearLayout llValueColumn;

    public final RecyclerView rvUsers;

    public final StatusBarView statusBar;

    public final TextView tvPing;

    public static ActivityLocationSharingMapBinding inflate(LayoutInflater inflater) {
        // A null parent means the inflater has no parent to build layout params from, and the
        // returned root is left detached.
        return inflate(inflater, null, false);
    }

    public static ActivityLocationSharingMapBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater uses parent only to create layout
        // params and returns the layout's own root rather than parent; attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.activity_location_sharing_map, parent, false);
        if(attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; the view is added before
            // bind runs, so if bind then throws, the view stays attached.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLocationSharingMapBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        // Each failed lookup breaks out of this labelled block with id still set to the id that
        // failed. Ids are checked in the order written, so if both fl_map and tv_ping were
        // missing, the message would name fl_map.
        missingId: {
            id = R.id.cv_microphone_speak;
            CardView cvMicrophoneSpeak = ViewBindings.findChildViewById(rootView, id);
            if (cvMicrophoneSpeak == null) {
                break missingId;
            }

            id = R.id.fl_map;
            FrameLayout flMap = ViewBindings.findChildViewById(rootView, id);
            if (flMap == null) {
                break missingId;
            }

            id = R.id.iv_microphone_speak;
            ImageView ivMicrophoneSpeak = ViewBindings.findChildViewById(rootView, id);
            if (ivMicrophoneSpeak == null) {
                break missingId;
            }

            id = R.id.layout_loading;
            View layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }
            // The included layout's root is wrapped in its own binding before the next lookup
            // runs, so any exception from that bind surfaces ahead of later missing ids.
            LayoutEmptyViewLoadingBinding binding_layoutLoading = LayoutEmptyViewLoadingBinding.bind(layoutLoading);

            id = R.id.layout_map_camera_lock;
            View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, id);
            if (layoutMapCameraLock == null) {
                break missingId;
            }
            LayoutMapCameraLockBinding binding_layoutMapCameraLock = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);

            id = R.id.layout_map_current_positioning;
            View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, id);
            if (layoutMapCurrentPositioning == null) {
                break missingId;
            }
            LayoutMapCurrentPositioningBinding binding_layoutMapCurrentPositioning = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);

            id = R.id.layout_map_element_control;
            View layoutMapElementControl = ViewBindings.findChildViewById(rootView, id);
            if (layoutMapElementControl == null) {
                break missingId;
            }
            LayoutMapElementControlBinding binding_layoutMapElementControl = LayoutMapElementControlBinding.bind(layoutMapElementControl);

            id = R.id.ll_users;
            LinearLayout llUsers = ViewBindings.findChildViewById(rootView, id);
            if (llUsers == null) {
                break missingId;
            }

            id = R.id.ll_value_column;
            LinearLayout llValueColumn = ViewBindings.findChildViewById(rootView, id);
            if (llValueColumn == null) {
                break missingId;
            }

            id = R.id.rv_users;
            RecyclerView rvUsers = ViewBindings.findChildViewById(rootView, id);
            if (rvUsers == null) {
                break missingId;
            }

            id = R.id.status_bar;
            StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.tv_ping;
            TextView tvPing = ViewBindings.findChildViewById(rootView, id);
            if (tvPing == null) {
                break missingId;
            }

            // The LinearLayout cast is reached only after every lookup succeeds; a root of another
            // type fails here with ClassCastException rather than the missing-id message.
            return new ActivityLocationSharingMapBinding((LinearLayout) rootView, cvMicrophoneSpeak,
                    flMap, ivMicrophoneSpeak, binding_layoutLoading, binding_layoutMapCameraLock,
                    binding_layoutMapCurrentPositioning, binding_layoutMapElementControl, llUsers,
                    llValueColumn, rvUsers, statusBar, tvPing);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Stores the given references without checks; bind is the path that guarantees none are null.
     */
    public ActivityLocationSharingMapBinding(LinearLayout rootView, CardView cvMicrophoneSpeak,
            FrameLayout flMap, ImageView ivMicrophoneSpeak,
            LayoutEmptyViewLoadingBinding layoutLoading,
            LayoutMapCameraLockBinding layoutMapCameraLock,
            LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
            LayoutMapElementControlBinding layoutMapElementControl, LinearLayout llUsers,
            LinearLayout llValueColumn, RecyclerView rvUsers, StatusBarView statusBar,
            TextView tvPing) {
        this.rootView = rootView;
        this.cvMicrophoneSpeak = cvMicrophoneSpeak;
        this.flMap = flMap;
        this.ivMicrophoneSpeak = ivMicrophoneSpeak;
        this.layoutLoading = layoutLoading;
        this.layoutMapCameraLock = layoutMapCameraLock;
        this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
        this.layoutMapElementControl = layoutMapElementControl;
        this.llUsers = llUsers;
        this.llValueColumn = llValueColumn;
        this.rvUsers = rvUsers;
        this.statusBar = statusBar;
        this.tvPing = tvPing;
    }

    /**
     * Same object as getRoot, but typed as LinearLayout so callers need no cast.
     */
    public final LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
