/*
 * Binds the activity_grid_stakeout layout, combining plain views with three included sub-layouts
 * that are exposed as their own binding objects. inflate creates the tree and passes it to bind.
 * bind locates each view by ID in field order. For an include, it hands the found view to that
 * sub-layout's bind, so a missing child inside an include fails there before later IDs here are
 * checked. Any missing ID ends in a NullPointerException naming it, so a returned binding has
 * every field set.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

public final class ActivityGridStakeoutBinding implements ViewBinding {
    /**
     * Outer LinearLayout returned by getRoot; bind casts the root to this type.
     */
    private final LinearLayout rootView;

    public final FrameLayout flMap;

    /**
     * This and the two fields after it hold binding objects for included layouts rather than
     * views, so their children are reached through them, for example layoutLoading.getRoot().
     */
    public final LayoutEmptyViewLoadingBinding layoutLoading;

    public final LayoutMapCameraLockBinding layoutMapCameraLock;

    public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

    public final LinearLayout llOffsetPrimaryColumn;

    public final LinearLayout llOffsetSecondaryColumn;

    public final StatusBarView statusBar;

    public final MarqueeTextView tvMeasurementName;

    public final TextView tvOperation;

    /**
     * Stores the values as given without checking them; only bind checks that they are present.
     */
    public ActivityGridStakeoutBinding(LinearLayout rootView, FrameLayout flMap,
            LayoutEmptyViewLoadingBinding layoutLoading,
            LayoutMapCameraLockBinding layoutMapCameraLock,
            LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
            LinearLayout llOffsetPrimaryColumn, LinearLayout llOffsetSecondaryColumn,
            StatusBarView statusBar, MarqueeTextView tvMeasurementName, TextView tvOperation) {
        this.rootView = rootView;
        this.flMap = flMap;
        this.layoutLoading = layoutLoading;
        this.layoutMapCameraLock = layoutMapCameraLock;
        this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
        this.llOffsetPrimaryColumn = llOffsetPrimaryColumn;
        this.llOffsetSecondaryColumn = llOffsetSecondaryColumn;
        this.statusBar = statusBar;
        this.tvMeasurementName = tvMeasurementName;
        this.tvOperation = tvOperation;
    }

    @NonNull
    public static ActivityGridStakeoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, leaving the root detached and without container
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGridStakeoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed to the inflater, and attaching is done by addView below. A null
        // parent combined with attachToParent true makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.activity_grid_stakeout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGridStakeoutBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so when the block breaks it holds the ID of the first
        // view that was not found.
        missingId: {
            id = R.id.flMap;
            FrameLayout flMap = ViewBindings.findChildViewById(rootView, id);
            if (flMap == null) {
                break missingId;
            }

            id = R.id.layoutLoading;
            // The included layout's root is looked up by the include's ID as a plain View, because
            // its concrete class is handled by the nested binding.
            View layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }
            // The nested bind runs at once and may throw its own NullPointerException for a
            // missing child of the included layout. In that case the throw comes from the nested
            // bind, with a name from that layout, before flMap's siblings further down are
            // checked.
            LayoutEmptyViewLoadingBinding binding_layoutLoading = LayoutEmptyViewLoadingBinding.bind(layoutLoading);

            id = R.id.layoutMapCameraLock;
            View layoutMapCameraLock = ViewBindings.findChildViewById(rootView, id);
            if (layoutMapCameraLock == null) {
                break missingId;
            }
            LayoutMapCameraLockBinding binding_layoutMapCameraLock = LayoutMapCameraLockBinding.bind(layoutMapCameraLock);

            id = R.id.layoutMapCurrentPositioning;
            View layoutMapCurrentPositioning = ViewBindings.findChildViewById(rootView, id);
            if (layoutMapCurrentPositioning == null) {
                break missingId;
            }
            LayoutMapCurrentPositioningBinding binding_layoutMapCurrentPositioning = LayoutMapCurrentPositioningBinding.bind(layoutMapCurrentPositioning);

            id = R.id.llOffsetPrimaryColumn;
            LinearLayout llOffsetPrimaryColumn = ViewBindings.findChildViewById(rootView, id);
            if (llOffsetPrimaryColumn == null) {
                break missingId;
            }

            id = R.id.llOffsetSecondaryColumn;
            LinearLayout llOffsetSecondaryColumn = ViewBindings.findChildViewById(rootView, id);
            if (llOffsetSecondaryColumn == null) {
                break missingId;
            }

            id = R.id.statusBar;
            StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.tvMeasurementName;
            MarqueeTextView tvMeasurementName = ViewBindings.findChildViewById(rootView, id);
            if (tvMeasurementName == null) {
                break missingId;
            }

            id = R.id.tvOperation;
            TextView tvOperation = ViewBindings.findChildViewById(rootView, id);
            if (tvOperation == null) {
                break missingId;
            }

            // Reached only when all nine lookups and the three nested binds succeeded; the cast
            // throws ClassCastException if the root is not a LinearLayout.
            return new ActivityGridStakeoutBinding((LinearLayout) rootView, flMap,
                    binding_layoutLoading, binding_layoutMapCameraLock,
                    binding_layoutMapCurrentPositioning, llOffsetPrimaryColumn,
                    llOffsetSecondaryColumn, statusBar, tvMeasurementName, tvOperation);
        }
        // Example: if tvOperation is missing, id is R.id.tvOperation here and the message ends
        // with its resource name, such as package:id/tvOperation.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
