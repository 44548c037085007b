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

/**
 * Holds typed references to every required view of one inflated layout. All fields are resolved
 * once in bind and never reassigned.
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
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached.
     */
    public static ActivityCoordinatePointLibraryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    public static ActivityCoordinatePointLibraryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout root itself rather than
        // the parent. Attaching is then done by hand below.
        View root = inflater.inflate(2131492908, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Looks up each required child in a fixed order. The first one not found ends the chain and is
     * reported by its resource name.
     */
    public static ActivityCoordinatePointLibraryBinding bind(View rootView) {
        // id is reassigned before every lookup, so on failure it still holds the ID of the view
        // that was missing.
        int id = 2131296358;
        BottomActionButtonsView babBtns = (BottomActionButtonsView)ViewBindings.findChildViewById(rootView, id);
        if (babBtns != null) {
            id = 2131296702;
            ImageView ivEdit = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivEdit != null) {
                id = 2131296972;
                LinearLayout llBtns = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                if (llBtns != null) {
                    id = 2131297041;
                    LinearLayout llTool = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                    if (llTool != null) {
                        id = 2131297267;
                        RecyclerView rvCoordPointLibrary = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                        if (rvCoordPointLibrary != null) {
                            id = 2131297629;
                            TextView tvSelectAll = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if (tvSelectAll != null) {
                                id = 2131297634;
                                TextView tvSort = (TextView)ViewBindings.findChildViewById(rootView, id);
                                if (tvSort != null) {
                                    id = 2131297640;
                                    TextView tvStatistics = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (tvStatistics != null) {
                                        id = 2131297719;
                                        View view = ViewBindings.findChildViewById(rootView, id);
                                        if (view != null) {
                                            id = 2131297728;
                                            View viewMask = ViewBindings.findChildViewById(rootView, id);
                                            if (viewMask != null) {
                                                // This cast throws ClassCastException if rootView is
                                                // not a RelativeLayout. The missing-view message
                                                // below only covers absent children.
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

        // Reached only when some lookup returned null. A child of the wrong type fails at its own
        // cast instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
