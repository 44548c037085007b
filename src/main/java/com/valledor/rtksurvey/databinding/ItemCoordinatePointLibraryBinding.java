/*
 * Binds a point library row: a FrameLayout root holding a selection checkbox, an identification
 * image, two marquee text views and a distance view of type UnitTextView. inflate creates the row
 * and delegates to bind, which looks up the five children in a fixed order and throws on the first
 * one absent, so all fields are set when construction succeeds. The same root is exposed twice,
 * typed by getRoot and as a plain View by getRootView.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

public final class ItemCoordinatePointLibraryBinding implements ViewBinding {
    public final CheckBox cbSelect;
    public final ShapeableImageView ivPointIdentification;
    private final FrameLayout rootView;
    public final MarqueeTextView tvPointName;
    public final MarqueeTextView tvRecordTime;
    public final UnitTextView utvPointDistance;

    public static ItemCoordinatePointLibraryBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemCoordinatePointLibraryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The row is always inflated detached so the call returns the row itself; when a parent is
        // given it still supplies the layout parameters.
        View view = layoutInflater.inflate(R.layout.item_coordinate_point_library, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ItemCoordinatePointLibraryBinding bind(View view) {
        // Lookup order is cb_select, iv_point_identification, tv_point_name, tv_record_time,
        // utv_point_distance; missingId always holds the id being looked up, so a row missing only
        // tv_record_time fails with that id's resource name.
        int missingId = R.id.cb_select;
        CheckBox checkBox = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.cb_select);
        if (checkBox != null) {
            missingId = R.id.iv_point_identification;
            ShapeableImageView shapeableImageView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.iv_point_identification);
            if (shapeableImageView != null) {
                missingId = R.id.tv_point_name;
                MarqueeTextView marqueeTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_point_name);
                if (marqueeTextView != null) {
                    missingId = R.id.tv_record_time;
                    MarqueeTextView marqueeTextView2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_record_time);
                    if (marqueeTextView2 != null) {
                        missingId = R.id.utv_point_distance;
                        UnitTextView unitTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.utv_point_distance);
                        if (unitTextView != null) {
                            // Argument order must match the constructor: the two MarqueeTextView
                            // values are told apart only by position, so swapping them would
                            // silently exchange point name and record time.
                            return new ItemCoordinatePointLibraryBinding((FrameLayout) view, checkBox, shapeableImageView, marqueeTextView, marqueeTextView2, unitTextView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final FrameLayout getRoot() {
        return this.rootView;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public ItemCoordinatePointLibraryBinding(FrameLayout frameLayout, CheckBox checkBox, ShapeableImageView shapeableImageView, MarqueeTextView marqueeTextView, MarqueeTextView marqueeTextView2, UnitTextView unitTextView) {
        this.rootView = frameLayout;
        this.cbSelect = checkBox;
        this.ivPointIdentification = shapeableImageView;
        this.tvPointName = marqueeTextView;
        this.tvRecordTime = marqueeTextView2;
        this.utvPointDistance = unitTextView;
    }
}
