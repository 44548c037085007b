/*
 * Gives typed access to the views of the activity_waypoint_library layout. The static inflate
 * methods create the view tree and hand it to bind, which looks up twelve required child views by
 * id and passes them, with the root, to the constructor. Each view is stored in a public final
 * field, so a binding does not change after it is built. Binding fails with a NullPointerException
 * naming the first id that is not found, or with a ClassCastException if a view or the root has a
 * different class than declared.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityWaypointLibraryBinding implements ViewBinding {
    /**
     * The lookup result is assigned to this declared type, so a babBtns view of another class
     * makes bind throw ClassCastException at that assignment.
     */
    @NonNull
    public final BottomActionButtonsView babBtns;

    @NonNull
    public final ImageView ivDerived;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final ImageView ivImport;

    @NonNull
    public final LinearLayout llBtns;

    @NonNull
    public final LinearLayout llTool;

    @NonNull
    public final RecyclerView rvWaypointLibrary;

    @NonNull
    public final TextView tvSelectAll;

    @NonNull
    public final TextView tvSort;

    @NonNull
    public final TextView tvStatistics;

    @NonNull
    public final View view;

    @NonNull
    public final View viewMask;

    /**
     * This is the view passed to bind, cast to RelativeLayout, so it is the same object the caller
     * supplied.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public static ActivityWaypointLibraryBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root's layout_ attributes are not turned into layout parameters and
        // nothing is attached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityWaypointLibraryBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false, so the parent only supplies layout parameters here.
        // Attaching happens below only when z is true, and then viewGroup must be non-null because
        // it is dereferenced.
        View inflate = layoutInflater.inflate(R.layout.activity_waypoint_library, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // bind runs after the optional addView, so on a missing id the exception is thrown with
        // the tree already added to the parent.
        return bind(inflate);
    }

    /**
     * Arguments are assigned by position. Three ImageViews, two LinearLayouts, three TextViews and
     * two Views share types, so a swapped order still compiles; bind passes them in field
     * declaration order.
     */
    public ActivityWaypointLibraryBinding(@NonNull RelativeLayout relativeLayout,
            @NonNull BottomActionButtonsView bottomActionButtonsView, @NonNull ImageView imageView,
            @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull LinearLayout linearLayout,
            @NonNull LinearLayout linearLayout2, @NonNull RecyclerView recyclerView, @NonNull TextView textView,
            @NonNull TextView textView2, @NonNull TextView textView3, @NonNull View view,
            @NonNull View view1) {
        this.rootView = relativeLayout;
        this.babBtns = bottomActionButtonsView;
        this.ivDerived = imageView;
        this.ivEdit = imageView2;
        this.ivImport = imageView3;
        this.llBtns = linearLayout;
        this.llTool = linearLayout2;
        this.rvWaypointLibrary = recyclerView;
        this.tvSelectAll = textView;
        this.tvSort = textView2;
        this.tvStatistics = textView3;
        this.view = view;
        this.viewMask = view1;
    }

    /**
     * Typed accessor for the root; callers that need RelativeLayout methods use it instead of
     * casting getRoot.
     */
    @NonNull
    public final RelativeLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the same object as getRootView, typed as View for ViewBinding.
        return this.rootView;
    }

    /**
     * Each lookup runs only when every earlier one succeeded, so one id is reported even if
     * several are missing. Lookups run from babBtns to viewMask; if both ivEdit and viewMask are
     * absent, only ivEdit is named.
     */
    @NonNull
    public static ActivityWaypointLibraryBinding bind(@NonNull View view) {
        String str;
        // i is set to each id before its lookup, so after any null it holds the id of the failing
        // view.
        int i = R.id.babBtns;
        BottomActionButtonsView bottomActionButtonsView = ViewBindings.findChildViewById(view,
                R.id.babBtns);
        if (bottomActionButtonsView != null) {
            i = R.id.ivDerived;
            ImageView imageView = ViewBindings.findChildViewById(view, R.id.ivDerived);
            if (imageView != null) {
                i = R.id.ivEdit;
                ImageView imageView2 = ViewBindings.findChildViewById(view, R.id.ivEdit);
                if (imageView2 != null) {
                    i = R.id.ivImport;
                    ImageView imageView3 = ViewBindings.findChildViewById(view, R.id.ivImport);
                    if (imageView3 != null) {
                        i = R.id.llBtns;
                        LinearLayout linearLayout = ViewBindings.findChildViewById(view, R.id.llBtns);
                        if (linearLayout != null) {
                            i = R.id.llTool;
                            LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, R.id.llTool);
                            if (linearLayout2 != null) {
                                i = R.id.rvWaypointLibrary;
                                RecyclerView recyclerView = ViewBindings.findChildViewById(view,
                                        R.id.rvWaypointLibrary);
                                if (recyclerView != null) {
                                    i = R.id.tvSelectAll;
                                    TextView textView = ViewBindings.findChildViewById(view, R.id.tvSelectAll);
                                    if (textView != null) {
                                        i = R.id.tvSort;
                                        TextView textView2 = ViewBindings.findChildViewById(view, R.id.tvSort);
                                        if (textView2 != null) {
                                            i = R.id.tvStatistics;
                                            TextView textView3 = ViewBindings.findChildViewById(view, R.id.tvStatistics);
                                            if (textView3 != null) {
                                                i = R.id.view;
                                                View findChildViewById = ViewBindings.findChildViewById(view, R.id.view);
                                                if (findChildViewById != null) {
                                                    i = R.id.viewMask;
                                                    View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.viewMask);
                                                    if (findChildViewById2 != null) {
                                                        // The root is cast only after all twelve lookups
                                                        // succeed, so a root of another class gives
                                                        // ClassCastException here rather than the
                                                        // missing-view exception.
                                                        return new ActivityWaypointLibraryBinding((RelativeLayout) view,
                                                                bottomActionButtonsView, imageView, imageView2, imageView3, linearLayout,
                                                                linearLayout2, recyclerView, textView, textView2, textView3,
                                                                findChildViewById, findChildViewById2);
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
        // Reached only when a lookup returned null. The message carries the resource name, e.g.
        // "Missing required view with ID: com.valledor.rtksurvey:id/ivEdit".
        str = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(str);
    }
}
