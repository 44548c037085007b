/*
 * Binds the measurement record library screen. inflate builds
 * R.layout.activity_measurement_record_library, and bind finds twelve required children by id: a
 * bottom button bar, three image views, two linear layouts, a RecyclerView, three text views and
 * two plain views. Each lookup must succeed, or bind throws a NullPointerException naming the
 * first missing id, so an instance returned by bind has no null fields. The root is cast to
 * RelativeLayout only after all lookups, and the constructor stores what bind found.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.rtksurvey.R;

public final class ActivityMeasurementRecordLibraryBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final BottomActionButtonsView babBtns;

    public final ImageView ivDerived;

    public final ImageView ivEdit;

    public final ImageView ivImport;

    public final LinearLayout llBtns;

    public final LinearLayout llTool;

    public final RecyclerView rvMeasurementRecordLibrary;

    public final TextView tvSelectAll;

    public final TextView tvSort;

    public final TextView tvStatistics;

    /**
     * Typed as plain View, so callers get no widget-specific methods; the id looked up for it is
     * R.id.view.
     */
    public final View view;

    public final View viewMask;

    /**
     * Same as inflating with a null parent and no attaching, so the inflater has no parent to
     * build the root's layout params from.
     */
    public static ActivityMeasurementRecordLibraryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMeasurementRecordLibraryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns this layout's root rather than parent,
        // which is what bind needs; attaching is then done by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_measurement_record_library, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMeasurementRecordLibraryBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        // Checked in field order from bab_btns to view_mask. For example, a layout missing iv_edit
        // and view_mask fails with iv_edit, because iv_edit is reached first and the break skips
        // the rest.
        missingId: {
            id = R.id.bab_btns;
            BottomActionButtonsView babBtns = ViewBindings.findChildViewById(rootView, id);
            if (babBtns == null) {
                break missingId;
            }

            id = R.id.iv_derived;
            ImageView ivDerived = ViewBindings.findChildViewById(rootView, id);
            if (ivDerived == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.iv_import;
            ImageView ivImport = ViewBindings.findChildViewById(rootView, id);
            if (ivImport == null) {
                break missingId;
            }

            id = R.id.ll_btns;
            LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
            if (llBtns == null) {
                break missingId;
            }

            id = R.id.ll_tool;
            LinearLayout llTool = ViewBindings.findChildViewById(rootView, id);
            if (llTool == null) {
                break missingId;
            }

            id = R.id.rv_measurement_record_library;
            RecyclerView rvMeasurementRecordLibrary = ViewBindings.findChildViewById(rootView, id);
            if (rvMeasurementRecordLibrary == null) {
                break missingId;
            }

            id = R.id.tv_select_all;
            TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.tv_sort;
            TextView tvSort = ViewBindings.findChildViewById(rootView, id);
            if (tvSort == null) {
                break missingId;
            }

            id = R.id.tv_statistics;
            TextView tvStatistics = ViewBindings.findChildViewById(rootView, id);
            if (tvStatistics == null) {
                break missingId;
            }

            id = R.id.view;
            // Both view and view_mask are looked up as plain View, so any view carrying the id is
            // accepted and no type cast can fail for them.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.view_mask;
            View viewMask = ViewBindings.findChildViewById(rootView, id);
            if (viewMask == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned non-null; a root that is not a
            // RelativeLayout fails here with ClassCastException.
            return new ActivityMeasurementRecordLibraryBinding((RelativeLayout) rootView, babBtns,
                    ivDerived, ivEdit, ivImport, llBtns, llTool, rvMeasurementRecordLibrary,
                    tvSelectAll, tvSort, tvStatistics, view, viewMask);
        }
        // id still holds the lookup that failed, and getResourceName turns it into its
        // package:type/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Takes the views directly and stores them without checks; calling it outside bind skips the
     * non-null guarantee.
     */
    public ActivityMeasurementRecordLibraryBinding(RelativeLayout rootView,
            BottomActionButtonsView babBtns, ImageView ivDerived, ImageView ivEdit,
            ImageView ivImport, LinearLayout llBtns, LinearLayout llTool,
            RecyclerView rvMeasurementRecordLibrary, TextView tvSelectAll, TextView tvSort,
            TextView tvStatistics, View view, View viewMask) {
        this.rootView = rootView;
        this.babBtns = babBtns;
        this.ivDerived = ivDerived;
        this.ivEdit = ivEdit;
        this.ivImport = ivImport;
        this.llBtns = llBtns;
        this.llTool = llTool;
        this.rvMeasurementRecordLibrary = rvMeasurementRecordLibrary;
        this.tvSelectAll = tvSelectAll;
        this.tvSort = tvSort;
        this.tvStatistics = tvStatistics;
        this.view = view;
        this.viewMask = viewMask;
    }

    /**
     * Narrower-typed twin of getRoot, returning the same RelativeLayout.
     */
    public final RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
