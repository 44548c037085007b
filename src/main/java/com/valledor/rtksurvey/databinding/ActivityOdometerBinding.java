/*
 * Binds the activity_odometer layout, whose LinearLayout root holds an OdometerView and a
 * RecyclerView. inflate creates the tree from the resource and delegates to bind. bind requires
 * both ids to be present and throws a NullPointerException naming the first one not found.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valledor.common.uiwidgets.OdometerView;
import com.valledor.rtksurvey.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityOdometerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final OdometerView ovOdometer;

    @NonNull
    public final RecyclerView rvOutdoorNavDataDetails;

    /**
     * Stores the references only; bind is what makes sure they are non-null.
     */
    public ActivityOdometerBinding(@NonNull LinearLayout rootView,
            @NonNull OdometerView ovOdometer, @NonNull RecyclerView rvOutdoorNavDataDetails) {
        this.rootView = rootView;
        this.ovOdometer = ovOdometer;
        this.rvOutdoorNavDataDetails = rvOutdoorNavDataDetails;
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
    public static ActivityOdometerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root comes back detached, ready for setContentView or a later
        // addView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOdometerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching through the inflater would make it return parent instead of the new root. So
        // the flag is handled by addView below, and bind receives the layout root.
        View root = inflater.inflate(R.layout.activity_odometer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOdometerBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        missingId: {
            // ovOdometer is checked before rvOutdoorNavDataDetails, so if both are absent the
            // message names ovOdometer.
            id = R.id.ovOdometer;
            OdometerView ovOdometer = ViewBindings.findChildViewById(rootView, id);
            if (ovOdometer == null) {
                break missingId;
            }

            id = R.id.rvOutdoorNavDataDetails;
            RecyclerView rvOutdoorNavDataDetails = ViewBindings.findChildViewById(rootView, id);
            if (rvOutdoorNavDataDetails == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, after both lookups have
            // succeeded.
            return new ActivityOdometerBinding((LinearLayout) rootView, ovOdometer, rvOutdoorNavDataDetails);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
