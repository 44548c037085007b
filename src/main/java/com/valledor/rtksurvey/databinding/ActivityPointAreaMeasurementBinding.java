/*
 * Binds activity_point_area_measurement, a LinearLayout screen with five CircularButtonView
 * controls, a map FrameLayout, a GridLayout, two LinearLayouts, a StatusBarView, two TextViews and
 * four included sub-layouts. inflate builds the tree from the resource and calls bind, which looks
 * up the sixteen ids in field order. At the first id not found, bind throws a NullPointerException
 * naming it. Each included sub-layout is found as a plain View and wrapped in its own binding
 * class through that class's bind, so callers reach its children through the nested binding's
 * fields.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.appmodule.uiwidgets.CircularButtonView;
import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;
import androidx.viewbinding.ViewBindings;

public final class ActivityPointAreaMeasurementBinding implements ViewBinding {
    /**
     * Private; exposed as a View by getRoot and as a LinearLayout by getRootLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CircularButtonView cbvCancel;

    @NonNull
    public final CircularButtonView cbvDot;

    @NonNull
    public final CircularButtonView cbvOperation;

    @NonNull
    public final CircularButtonView cbvRevocation;

    @NonNull
    public final CircularButtonView cbvSave;

    @NonNull
    public final FrameLayout flMap;

    @NonNull
    public final GridLayout glPointAreaMeasurementColumn;

    /**
     * Holds the binding of the included layout rather than its root view; the included view itself
     * is reached through that binding.
     */
    @NonNull
    public final LayoutEmptyViewLoadingBinding layoutLoading;

    @NonNull
    public final LayoutMapCameraLockBinding layoutMapCameraLock;

    @NonNull
    public final LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning;

    @NonNull
    public final LayoutMapElementControlBinding layoutMapElementControl;

    @NonNull
    public final LinearLayout llAskedCbv;

    @NonNull
    public final LinearLayout llInfoBar;

    @NonNull
    public final StatusBarView statusBar;

    @NonNull
    public final TextView tvMeasurementRecord;

    @NonNull
    public final TextView tvSlope;

    /**
     * Stores the references as given, including the four nested binding objects, with no checks;
     * bind is what ensures that none is null.
     */
    public ActivityPointAreaMeasurementBinding(@NonNull LinearLayout rootView,
            @NonNull CircularButtonView cbvCancel, @NonNull CircularButtonView cbvDot,
            @NonNull CircularButtonView cbvOperation, @NonNull CircularButtonView cbvRevocation,
            @NonNull CircularButtonView cbvSave, @NonNull FrameLayout flMap,
            @NonNull GridLayout glPointAreaMeasurementColumn,
            @NonNull LayoutEmptyViewLoadingBinding layoutLoading,
            @NonNull LayoutMapCameraLockBinding layoutMapCameraLock,
            @NonNull LayoutMapCurrentPositioningBinding layoutMapCurrentPositioning,
            @NonNull LayoutMapElementControlBinding layoutMapElementControl,
            @NonNull LinearLayout llAskedCbv, @NonNull LinearLayout llInfoBar,
            @NonNull StatusBarView statusBar, @NonNull TextView tvMeasurementRecord,
            @NonNull TextView tvSlope) {
        this.rootView = rootView;
        this.cbvCancel = cbvCancel;
        this.cbvDot = cbvDot;
        this.cbvOperation = cbvOperation;
        this.cbvRevocation = cbvRevocation;
        this.cbvSave = cbvSave;
        this.flMap = flMap;
        this.glPointAreaMeasurementColumn = glPointAreaMeasurementColumn;
        this.layoutLoading = layoutLoading;
        this.layoutMapCameraLock = layoutMapCameraLock;
        this.layoutMapCurrentPositioning = layoutMapCurrentPositioning;
        this.layoutMapElementControl = layoutMapElementControl;
        this.llAskedCbv = llAskedCbv;
        this.llInfoBar = llInfoBar;
        this.statusBar = statusBar;
        this.tvMeasurementRecord = tvMeasurementRecord;
        this.tvSlope = tvSlope;
    }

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
    public static ActivityPointAreaMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root comes back detached and its layout parameters
        // are not resolved against a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPointAreaMeasurementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot true the inflater would return parent rather than the new root. So
        // attaching is done by addView below, and bind gets the layout root.
        View root = inflater.inflate(R.layout.activity_point_area_measurement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPointAreaMeasurementBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        missingId: {
            // The sixteen lookups follow field order, and id tracks the current one. If cbvDot and
            // statusBar are both missing, the message names cbvDot.
            id = R.id.cbvCancel;
            CircularButtonView cbvCancel = ViewBindings.findChildViewById(rootView, id);
            if (cbvCancel == null) {
                break missingId;
            }

            id = R.id.cbvDot;
            CircularButtonView cbvDot = ViewBindings.findChildViewById(rootView, id);
            if (cbvDot == null) {
                break missingId;
            }

            id = R.id.cbvOperation;
            CircularButtonView cbvOperation = ViewBindings.findChildViewById(rootView, id);
            if (cbvOperation == null) {
                break missingId;
            }

            id = R.id.cbvRevocation;
            CircularButtonView cbvRevocation = ViewBindings.findChildViewById(rootView, id);
            if (cbvRevocation == null) {
                break missingId;
            }

            id = R.id.cbvSave;
            CircularButtonView cbvSave = ViewBindings.findChildViewById(rootView, id);
            if (cbvSave == null) {
                break missingId;
            }

            id = R.id.flMap;
            FrameLayout flMap = ViewBindings.findChildViewById(rootView, id);
            if (flMap == null) {
                break missingId;
            }

            id = R.id.glPointAreaMeasurementColumn;
            GridLayout glPointAreaMeasurementColumn = ViewBindings.findChildViewById(rootView, id);
            if (glPointAreaMeasurementColumn == null) {
                break missingId;
            }

            id = R.id.layoutLoading;
            // The include is fetched as a plain View, because this method only checks that it
            // exists; its children are read by the nested binding's bind on the next line.
            View layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }
            // Any exception raised inside the nested bind propagates as is and skips this method's
            // missingId handling, so its message comes from that call, not from the one at the end
            // of this method.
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

            id = R.id.layoutMapElementControl;
            View layoutMapElementControl = ViewBindings.findChildViewById(rootView, id);
            if (layoutMapElementControl == null) {
                break missingId;
            }
            // This is the last of the four includes; after it, the lookups return to plain typed
            // views.
            LayoutMapElementControlBinding binding_layoutMapElementControl = LayoutMapElementControlBinding.bind(layoutMapElementControl);

            id = R.id.llAskedCbv;
            LinearLayout llAskedCbv = ViewBindings.findChildViewById(rootView, id);
            if (llAskedCbv == null) {
                break missingId;
            }

            id = R.id.llInfoBar;
            LinearLayout llInfoBar = ViewBindings.findChildViewById(rootView, id);
            if (llInfoBar == null) {
                break missingId;
            }

            id = R.id.statusBar;
            StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.tvMeasurementRecord;
            TextView tvMeasurementRecord = ViewBindings.findChildViewById(rootView, id);
            if (tvMeasurementRecord == null) {
                break missingId;
            }

            id = R.id.tvSlope;
            TextView tvSlope = ViewBindings.findChildViewById(rootView, id);
            if (tvSlope == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root and throws ClassCastException otherwise. It
            // runs only once every lookup and nested bind has succeeded.
            return new ActivityPointAreaMeasurementBinding((LinearLayout) rootView, cbvCancel,
                    cbvDot, cbvOperation, cbvRevocation, cbvSave, flMap,
                    glPointAreaMeasurementColumn, binding_layoutLoading, binding_layoutMapCameraLock,
                    binding_layoutMapCurrentPositioning, binding_layoutMapElementControl,
                    llAskedCbv, llInfoBar, statusBar, tvMeasurementRecord, tvSlope);
        }
        // Converts the id of the first missing view to its package:type/name form for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
