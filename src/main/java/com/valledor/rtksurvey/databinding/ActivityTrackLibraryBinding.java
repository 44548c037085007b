/*
 * Binds the views of the track library screen layout to typed fields in one pass. inflate builds
 * the view tree from the layout resource and passes its root to bind. bind looks up twelve
 * required children by ID in a fixed order and hands them to the constructor. This layout has no
 * included sub-layouts, so every field is a direct view reference. A missing child stops the
 * lookups and raises an exception naming that ID.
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

public final class ActivityTrackLibraryBinding implements ViewBinding {
    
    /**
     * Here the root is a RelativeLayout, so getRoot returns that type and bind casts to it.
     */
    private final RelativeLayout rootView;
    
    public final BottomActionButtonsView babBtns;
    
    public final ImageView ivDerived;
    
    public final ImageView ivEdit;
    
    public final ImageView ivImport;
    
    public final LinearLayout llBtns;
    
    public final LinearLayout llTool;
    
    public final RecyclerView rvTrackLibrary;
    
    public final TextView tvSelectAll;
    
    public final TextView tvSort;
    
    public final TextView tvStatistics;
    
    /**
     * view and viewMask are typed as plain View, so only base View methods are available on them
     * without a cast.
     */
    public final View view;
    
    public final View viewMask;
    
    /**
     * Stores the arguments unchecked; fields are guaranteed non-null only when the object is built
     * through bind.
     */
    public ActivityTrackLibraryBinding(RelativeLayout rootView,
                                        BottomActionButtonsView babBtns, ImageView ivDerived, ImageView ivEdit,
                                        ImageView ivImport, LinearLayout llBtns, LinearLayout llTool,
                                        RecyclerView rvTrackLibrary, TextView tvSelectAll, TextView tvSort,
                                        TextView tvStatistics, View view, View viewMask) {
        this.rootView = rootView;
        this.babBtns = babBtns;
        this.ivDerived = ivDerived;
        this.ivEdit = ivEdit;
        this.ivImport = ivImport;
        this.llBtns = llBtns;
        this.llTool = llTool;
        this.rvTrackLibrary = rvTrackLibrary;
        this.tvSelectAll = tvSelectAll;
        this.tvSort = tvSort;
        this.tvStatistics = tvStatistics;
        this.view = view;
        this.viewMask = viewMask;
    }
    
    public final RelativeLayout getRoot() {
        return this.rootView;
    }
    
    /**
     * Returns the same object as getRoot, typed only as View.
     */
    public final View b() {
        return this.rootView;
    }
    
    public static ActivityTrackLibraryBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root is inflated without container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }
    
    public static ActivityTrackLibraryBinding inflate(LayoutInflater inflater,
                                                      ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the root afterwards keeps the returned
        // view as the layout's own root for bind, while parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_track_library, parent, false);
        // A true flag requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static ActivityTrackLibraryBinding bind(View rootView) {
        // Updated before each lookup, so after a break it identifies the view that failed.
        int id;
        missingId:
        {
            id = R.id.bab_btns;
            BottomActionButtonsView babBtns = ViewBindings.findChildViewById(rootView, id);
            if (babBtns == null) {
                break missingId;
            }
            
            // Lookups run in a fixed order, so if both ivDerived and ivEdit are absent, only
            // ivDerived is reported.
            id = R.id.ivDerived;
            ImageView ivDerived = ViewBindings.findChildViewById(rootView, id);
            if (ivDerived == null) {
                break missingId;
            }
            
            id = R.id.ivEdit;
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
            
            id = R.id.rv_track_library;
            RecyclerView rvTrackLibrary = ViewBindings.findChildViewById(rootView, id);
            if (rvTrackLibrary == null) {
                break missingId;
            }
            
            id = R.id.tvSelectAll;
            TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }
            
            id = R.id.tvSort;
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
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }
            
            id = R.id.view_mask;
            View viewMask = ViewBindings.findChildViewById(rootView, id);
            if (viewMask == null) {
                break missingId;
            }
            
            // Fails with ClassCastException unless the layout root is a RelativeLayout.
            return new ActivityTrackLibraryBinding((RelativeLayout) rootView, babBtns, ivDerived,
                    ivEdit, ivImport, llBtns, llTool, rvTrackLibrary, tvSelectAll, tvSort, tvStatistics,
                    view, viewMask);
        }
        // Reached only through a break; it resolves the ID number to its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
