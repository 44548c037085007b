/*
 * Gives typed access to the views of the activity_ab_curve_library layout, so callers do not have
 * to look them up by id themselves. The inflate methods build the layout and hand its root to
 * bind. bind finds all fourteen required children by id and throws as soon as one is absent. The
 * constructor only stores what bind found. The layout root has to be a RelativeLayout because bind
 * casts it to one, and since every field is final, a binding instance stays tied to a single
 * inflated view tree.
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

public final class ActivityAbCurveLibraryBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot or b, which both return this same
     * object.
     */
    private final RelativeLayout rootView;

    public final BottomActionButtonsView babBtns;

    public final ImageView ivAdd;

    public final ImageView ivDerived;

    public final ImageView ivEdit;

    public final ImageView ivImport;

    public final ImageView ivUpload;

    public final LinearLayout llBtns;

    public final LinearLayout llTool;

    public final RecyclerView rvAbCurveLibrary;

    public final TextView tvSelectAll;

    public final TextView tvSort;

    public final TextView tvStatistics;

    public final View view;

    public final View viewMask;

    /**
     * Stores its arguments without checking them. Going through bind is what guarantees that none
     * of the fields is null.
     */
    public ActivityAbCurveLibraryBinding(RelativeLayout rootView,
            BottomActionButtonsView babBtns, ImageView ivAdd,
            ImageView ivDerived, ImageView ivEdit, ImageView ivImport,
            ImageView ivUpload, LinearLayout llBtns,
            LinearLayout llTool, RecyclerView rvAbCurveLibrary,
            TextView tvSelectAll, TextView tvSort, TextView tvStatistics,
            View view, View viewMask) {
        this.rootView = rootView;
        this.babBtns = babBtns;
        this.ivAdd = ivAdd;
        this.ivDerived = ivDerived;
        this.ivEdit = ivEdit;
        this.ivImport = ivImport;
        this.ivUpload = ivUpload;
        this.llBtns = llBtns;
        this.llTool = llTool;
        this.rvAbCurveLibrary = rvAbCurveLibrary;
        this.tvSelectAll = tvSelectAll;
        this.tvSort = tvSort;
        this.tvStatistics = tvStatistics;
        this.view = view;
        this.viewMask = viewMask;
    }

    /**
     * Returns the root with its concrete RelativeLayout type, so callers can skip a cast.
     */
    public final RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Returns the same rootView as getRoot, but typed only as View.
     */
    public final View b() {
        return rootView;
    }

    /**
     * Gives no parent and no attachment, so the returned root is detached and the caller has to
     * add it to a window or container.
     */
    public static ActivityAbCurveLibraryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAbCurveLibraryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and then adds the view separately below. With
        // true, LayoutInflater would return the parent instead of this layout's root, and bind
        // would search the wrong tree.
        View root = inflater.inflate(R.layout.activity_ab_curve_library, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null; a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAbCurveLibraryBinding bind(View rootView) {
        // id always holds the resource currently being looked up, so once a lookup fails, the
        // error below names exactly that view.
        int id;
        // A null result at any level falls out of this labeled block to the throw after it. Only
        // when all fourteen lookups succeed does the method return from inside.
        missingId: {
            id = R.id.bab_btns;
            // The lookups run in constructor order, and the first missing view stops the chain.
            // For example, if bab_btns and iv_add are present but iv_derived is not, id is left at
            // R.id.iv_derived and the message names iv_derived.
            BottomActionButtonsView babBtns = ViewBindings.findChildViewById(rootView, R.id.bab_btns);
            if (babBtns != null) {
                id = R.id.iv_add;
                ImageView ivAdd = ViewBindings.findChildViewById(rootView, R.id.iv_add);
                if (ivAdd != null) {
                    id = R.id.iv_derived;
                    ImageView ivDerived = ViewBindings.findChildViewById(rootView, R.id.iv_derived);
                    if (ivDerived != null) {
                        id = R.id.iv_edit;
                        ImageView ivEdit = ViewBindings.findChildViewById(rootView, R.id.iv_edit);
                        if (ivEdit != null) {
                            id = R.id.iv_import;
                            ImageView ivImport = ViewBindings.findChildViewById(rootView, R.id.iv_import);
                            if (ivImport != null) {
                                id = R.id.iv_upload;
                                ImageView ivUpload = ViewBindings.findChildViewById(rootView, R.id.iv_upload);
                                if (ivUpload != null) {
                                    id = R.id.ll_btns;
                                    LinearLayout llBtns = ViewBindings.findChildViewById(rootView, R.id.ll_btns);
                                    if (llBtns != null) {
                                        id = R.id.ll_tool;
                                        LinearLayout llTool = ViewBindings.findChildViewById(rootView, R.id.ll_tool);
                                        if (llTool != null) {
                                            id = R.id.rv_ab_curve_library;
                                            RecyclerView rvAbCurveLibrary = ViewBindings.findChildViewById(rootView, R.id.rv_ab_curve_library);
                                            if (rvAbCurveLibrary != null) {
                                                id = R.id.tv_select_all;
                                                TextView tvSelectAll = ViewBindings.findChildViewById(rootView, R.id.tv_select_all);
                                                if (tvSelectAll != null) {
                                                    id = R.id.tv_sort;
                                                    TextView tvSort = ViewBindings.findChildViewById(rootView, R.id.tv_sort);
                                                    if (tvSort != null) {
                                                        id = R.id.tv_statistics;
                                                        TextView tvStatistics = ViewBindings.findChildViewById(rootView, R.id.tv_statistics);
                                                        if (tvStatistics != null) {
                                                            id = R.id.view;
                                                            View view = ViewBindings.findChildViewById(rootView, R.id.view);
                                                            if (view != null) {
                                                                id = R.id.view_mask;
                                                                View viewMask = ViewBindings.findChildViewById(rootView, R.id.view_mask);
                                                                if (viewMask != null) {
                                                                    // The cast happens only after every child has been
                                                                    // found. A root of another type still throws
                                                                    // ClassCastException here, even with all the views
                                                                    // present.
                                                                    return new ActivityAbCurveLibraryBinding((RelativeLayout) rootView, babBtns,
                                                                            ivAdd, ivDerived, ivEdit,
                                                                            ivImport, ivUpload,
                                                                            llBtns, llTool,
                                                                            rvAbCurveLibrary,
                                                                            tvSelectAll, tvSort,
                                                                            tvStatistics, view,
                                                                            viewMask);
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
                        }
                    }
                }
            }
        }
        // Converts the numeric id into its full resource name, in the package:type/entry form, to
        // make the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, not a checked exception, so the
        // caller of inflate or bind gets an unchecked failure.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
