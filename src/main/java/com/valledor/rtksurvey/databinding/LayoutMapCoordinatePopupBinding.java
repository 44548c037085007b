/*
 * Wraps the R.layout.layout_map_coordinate_popup tree: a LinearLayout root with fifteen named
 * children (one ImageView, five LinearLayout rows, four MarqueeTextView values and five plain
 * TextViews). Either inflate overload creates the tree and passes it to bind. bind resolves the
 * children one after another in alphabetical id order and stops at the first one that is absent.
 * Every field is final, so a binding always refers to the single view tree it was built from.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

public final class LayoutMapCoordinatePopupBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView ivRefresh;

    public final LinearLayout llCancel;

    public final LinearLayout llEdit;

    public final LinearLayout llHeight;

    public final LinearLayout llNavigate;

    public final LinearLayout llSave;

    /**
     * Distance, height, latitude and longitude use MarqueeTextView, while tvEdit, tvNavigation,
     * tvSave and the two utv fields are plain TextView; bind looks each one up with the matching
     * type.
     */
    public final MarqueeTextView tvDistance;

    public final TextView tvEdit;

    public final MarqueeTextView tvHeight;

    public final MarqueeTextView tvLatitude;

    public final MarqueeTextView tvLongitude;

    public final TextView tvNavigation;

    public final TextView tvSave;

    public final TextView utvDistance;

    public final TextView utvHeight;

    /**
     * Parameters follow bind's lookup order: root, ivRefresh, the five rows from llCancel to
     * llSave, then tvDistance through utvHeight. Neighbouring parameters often share a type, so
     * reordering them still compiles but wires the wrong view; for example, swapping
     * marqueeTextView2 and marqueeTextView3 would put the latitude view into tvHeight.
     */
    public LayoutMapCoordinatePopupBinding(LinearLayout linearLayout, ImageView imageView, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, MarqueeTextView marqueeTextView, TextView textView, MarqueeTextView marqueeTextView2, MarqueeTextView marqueeTextView3, MarqueeTextView marqueeTextView4, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.rootView = linearLayout;
        this.ivRefresh = imageView;
        this.llCancel = linearLayout2;
        this.llEdit = linearLayout3;
        this.llHeight = linearLayout4;
        this.llNavigate = linearLayout5;
        this.llSave = linearLayout6;
        this.tvDistance = marqueeTextView;
        this.tvEdit = textView;
        this.tvHeight = marqueeTextView2;
        this.tvLatitude = marqueeTextView3;
        this.tvLongitude = marqueeTextView4;
        this.tvNavigation = textView2;
        this.tvSave = textView3;
        this.utvDistance = textView4;
        this.utvHeight = textView5;
    }

    public static LayoutMapCoordinatePopupBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup is passed to the inflater with attachToRoot false, so it only supplies layout
     * parameters; if z is true the view is then added with addView, which requires viewGroup to be
     * non-null.
     */
    public static LayoutMapCoordinatePopupBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_map_coordinate_popup, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutMapCoordinatePopupBinding bind(View view) {
        // i is updated before every lookup so it always names the id being searched; when a lookup
        // returns null, control falls out of the nested ifs to the throw with that id. For
        // example, if iv_refresh, ll_cancel and ll_edit are found but ll_height is absent, the
        // message names ll_height and the remaining eleven lookups never run.
        int i = R.id.iv_refresh;
        ImageView imageView = ViewBindings.findChildViewById(view, R.id.iv_refresh);
        if (imageView != null) {
            i = R.id.ll_cancel;
            LinearLayout linearLayout = ViewBindings.findChildViewById(view, R.id.ll_cancel);
            if (linearLayout != null) {
                i = R.id.ll_edit;
                LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, R.id.ll_edit);
                if (linearLayout2 != null) {
                    i = R.id.ll_height;
                    LinearLayout linearLayout3 = ViewBindings.findChildViewById(view, R.id.ll_height);
                    if (linearLayout3 != null) {
                        i = R.id.ll_navigate;
                        LinearLayout linearLayout4 = ViewBindings.findChildViewById(view, R.id.ll_navigate);
                        if (linearLayout4 != null) {
                            i = R.id.ll_save;
                            LinearLayout linearLayout5 = ViewBindings.findChildViewById(view, R.id.ll_save);
                            if (linearLayout5 != null) {
                                i = R.id.tv_distance;
                                // findChildViewById is generic, so the cast target comes from the
                                // local variable's type; a view with this id but a different class
                                // fails with ClassCastException here instead of producing the
                                // missing-view message.
                                MarqueeTextView marqueeTextView = ViewBindings.findChildViewById(view, R.id.tv_distance);
                                if (marqueeTextView != null) {
                                    i = R.id.tv_edit;
                                    TextView textView = ViewBindings.findChildViewById(view, R.id.tv_edit);
                                    if (textView != null) {
                                        i = R.id.tv_height;
                                        MarqueeTextView marqueeTextView2 = ViewBindings.findChildViewById(view, R.id.tv_height);
                                        if (marqueeTextView2 != null) {
                                            i = R.id.tv_latitude;
                                            MarqueeTextView marqueeTextView3 = ViewBindings.findChildViewById(view, R.id.tv_latitude);
                                            if (marqueeTextView3 != null) {
                                                i = R.id.tv_longitude;
                                                MarqueeTextView marqueeTextView4 = ViewBindings.findChildViewById(view, R.id.tv_longitude);
                                                if (marqueeTextView4 != null) {
                                                    i = R.id.tv_navigation;
                                                    TextView textView2 = ViewBindings.findChildViewById(view, R.id.tv_navigation);
                                                    if (textView2 != null) {
                                                        i = R.id.tv_save;
                                                        TextView textView3 = ViewBindings.findChildViewById(view, R.id.tv_save);
                                                        if (textView3 != null) {
                                                            i = R.id.utv_distance;
                                                            TextView textView4 = ViewBindings.findChildViewById(view, R.id.utv_distance);
                                                            if (textView4 != null) {
                                                                i = R.id.utv_height;
                                                                TextView textView5 = ViewBindings.findChildViewById(view, R.id.utv_height);
                                                                if (textView5 != null) {
                                                                    // The root is cast to LinearLayout only after all
                                                                    // fifteen children are found, so a root of another
                                                                    // type fails here with ClassCastException.
                                                                    return new LayoutMapCoordinatePopupBinding((LinearLayout) view, imageView, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, marqueeTextView, textView, marqueeTextView2, marqueeTextView3, marqueeTextView4, textView2, textView3, textView4, textView5);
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
        // getResourceName turns the integer id into its package:type/name form for the message,
        // and throws Resources.NotFoundException if the id is unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Same object as getRoot, typed as LinearLayout so callers can use layout methods without a
     * cast.
     */
    public final LinearLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
