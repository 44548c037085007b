/*
 * Connects the views of the activity_coordinate_point_library layout to typed public fields. A
 * caller gets an instance from inflate, which builds the layout and hands its root to bind, or
 * from bind directly on a root inflated elsewhere. bind looks up ten child views by id in a fixed
 * order and throws at the first one it cannot find. A returned object therefore has a non-null
 * reference in every field, and its root must be a RelativeLayout.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

/**
 * Every field is final and set once in the constructor, so an instance stays tied to the single
 * view tree that was bound.
 */
public final class ActivityCoordinatePointLibraryBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final BottomActionButtonsView babBtns;
    public final ImageView ivEdit;
    public final LinearLayout llBtns;
    public final LinearLayout llTool;
    public final RecyclerView rvCoordPointLibrary;
    public final TextView tvSelectAll;
    public final TextView tvSort;
    public final TextView tvStatistics;
    public final View view;
    public final View viewMask;

    /**
     * Stores the arguments as given with no null checks; only bind guarantees they are present, so
     * a direct caller takes over that duty.
     */
    public ActivityCoordinatePointLibraryBinding(RelativeLayout rootView, BottomActionButtonsView babBtns, ImageView ivEdit, LinearLayout llBtns, LinearLayout llTool, RecyclerView rvCoordPointLibrary, TextView tvSelectAll, TextView tvSort, TextView tvStatistics, View view, View viewMask) {
        this.rootView = rootView;
        this.babBtns = babBtns;
        this.ivEdit = ivEdit;
        this.llBtns = llBtns;
        this.llTool = llTool;
        this.rvCoordPointLibrary = rvCoordPointLibrary;
        this.tvSelectAll = tvSelectAll;
        this.tvSort = tvSort;
        this.tvStatistics = tvStatistics;
        this.view = view;
        this.viewMask = viewMask;
    }

    /**
     * Returns the root with its concrete RelativeLayout type, so callers can use RelativeLayout
     * methods without casting the result of getRoot.
     */
    public RelativeLayout getRootView() {
        return this.rootView;
    }

    /**
     * Satisfies ViewBinding with the same object getRootView returns, typed only as View.
     */
    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * With a null parent the root's layout_ attributes are not resolved against any container, and
     * the caller must attach getRoot itself, for example through setContentView.
     */
    public static ActivityCoordinatePointLibraryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * The inflater is always told not to attach. parent is still passed so the root gets layout
     * params built for it, and the root is added only when attachToParent is true. In that case
     * parent must be non-null, because addView is called on it.
     */
    public static ActivityCoordinatePointLibraryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_coordinate_point_library, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // bind runs after any addView, so if a required view is missing, the exception comes after
        // the root has already joined parent.
        return bind(root);
    }

    /**
     * Each lookup sits inside the previous null check, and id is reassigned before every lookup.
     * When a lookup returns null, id still holds the id that failed and control falls through to
     * the throw. Example: bab_btns and iv_edit are found but ll_btns is not, so the exception
     * names R.id.ll_btns.
     */
    public static ActivityCoordinatePointLibraryBinding bind(View rootView) {
        int id = R.id.bab_btns;
        BottomActionButtonsView babBtns = (BottomActionButtonsView)ViewBindings.findChildViewById(rootView, id);
        if (babBtns != null) {
            id = R.id.iv_edit;
            ImageView ivEdit = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivEdit != null) {
                id = R.id.ll_btns;
                LinearLayout llBtns = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                if (llBtns != null) {
                    id = R.id.ll_tool;
                    LinearLayout llTool = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                    if (llTool != null) {
                        id = R.id.rv_coord_point_library;
                        RecyclerView rvCoordPointLibrary = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                        if (rvCoordPointLibrary != null) {
                            id = R.id.tv_select_all;
                            TextView tvSelectAll = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if (tvSelectAll != null) {
                                id = R.id.tv_sort;
                                TextView tvSort = (TextView)ViewBindings.findChildViewById(rootView, id);
                                if (tvSort != null) {
                                    id = R.id.tv_statistics;
                                    TextView tvStatistics = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (tvStatistics != null) {
                                        id = R.id.view;
                                        View view = ViewBindings.findChildViewById(rootView, id);
                                        if (view != null) {
                                            id = R.id.view_mask;
                                            View viewMask = ViewBindings.findChildViewById(rootView, id);
                                            if (viewMask != null) {
                                                // The root cast throws ClassCastException when bind
                                                // gets a view that is not a RelativeLayout. Each
                                                // child cast fails the same way if its id belongs to
                                                // a view of another type.
                                                return new ActivityCoordinatePointLibraryBinding((RelativeLayout)rootView, babBtns, ivEdit, llBtns, llTool, rvCoordPointLibrary, tvSelectAll, tvSort, tvStatistics, view, viewMask);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Converts the numeric id into its resource name, so the message names the missing view
        // rather than printing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
