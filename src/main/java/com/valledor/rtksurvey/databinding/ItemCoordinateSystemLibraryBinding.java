/*
 * Binds a coordinate system library row whose root is a SwipeMenuLayout containing a delete area,
 * a content layout and five marquee text fields. inflate produces the row and passes it to bind,
 * which resolves the seven children in order and casts the root, throwing on the first absent
 * child. The root is stored twice, as the private rootView and the public smlRoot, so callers can
 * reach the swipe layout either way.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.common.uiwidgets.SwipeMenuLayout;
import com.valledor.rtksurvey.R;

public final class ItemCoordinateSystemLibraryBinding implements ViewBinding {
    public final LinearLayout llDelete;
    public final LinearLayout llLayout;
    private final SwipeMenuLayout rootView;
    public final SwipeMenuLayout smlRoot;
    public final MarqueeTextView tvCentralMeridian;
    public final MarqueeTextView tvCoordinateDisplayFormat;
    public final MarqueeTextView tvEllipsoidName;
    public final MarqueeTextView tvName;
    public final MarqueeTextView tvZoneType;

    public static ItemCoordinateSystemLibraryBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemCoordinateSystemLibraryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attach is always false at inflate time so the returned view is the SwipeMenuLayout root
        // that bind casts; addView below attaches it when requested, which needs a non-null
        // viewGroup.
        View view = layoutInflater.inflate(R.layout.item_coordinate_system_library, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ItemCoordinateSystemLibraryBinding bind(View view) {
        // Each missingId assignment precedes its lookup, so for a row with every child except
        // tv_ellipsoid_name the checks pass ll_delete, ll_layout, tv_central_meridian and
        // tv_coordinate_display_format, then the throw below reports tv_ellipsoid_name.
        int missingId = R.id.ll_delete;
        LinearLayout linearLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.ll_delete);
        if (linearLayout != null) {
            missingId = R.id.ll_layout;
            LinearLayout linearLayout2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.ll_layout);
            if (linearLayout2 != null) {
                // The root cast sits after the two layout lookups, so a missing ll_delete or
                // ll_layout is reported as a missing id before a wrong root type can raise
                // ClassCastException.
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) view;
                missingId = R.id.tv_central_meridian;
                MarqueeTextView marqueeTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_central_meridian);
                if (marqueeTextView != null) {
                    missingId = R.id.tv_coordinate_display_format;
                    MarqueeTextView marqueeTextView2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_coordinate_display_format);
                    if (marqueeTextView2 != null) {
                        missingId = R.id.tv_ellipsoid_name;
                        MarqueeTextView marqueeTextView3 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_ellipsoid_name);
                        if (marqueeTextView3 != null) {
                            missingId = R.id.tv_name;
                            MarqueeTextView marqueeTextView4 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_name);
                            if (marqueeTextView4 != null) {
                                missingId = R.id.tv_zone_type;
                                MarqueeTextView marqueeTextView5 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_zone_type);
                                if (marqueeTextView5 != null) {
                                    // swipeMenuLayout is passed twice, filling both rootView and
                                    // smlRoot with the same object; the five text views must keep
                                    // this order because they share one type.
                                    return new ItemCoordinateSystemLibraryBinding(swipeMenuLayout, linearLayout, linearLayout2, swipeMenuLayout, marqueeTextView, marqueeTextView2, marqueeTextView3, marqueeTextView4, marqueeTextView5);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the recorded id into its package:type/entry name, so the message
        // identifies the layout child by its XML id rather than a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final SwipeMenuLayout getRoot() {
        return this.rootView;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public ItemCoordinateSystemLibraryBinding(SwipeMenuLayout swipeMenuLayout, LinearLayout linearLayout, LinearLayout linearLayout2, SwipeMenuLayout swipeMenuLayout2, MarqueeTextView marqueeTextView, MarqueeTextView marqueeTextView2, MarqueeTextView marqueeTextView3, MarqueeTextView marqueeTextView4, MarqueeTextView marqueeTextView5) {
        this.rootView = swipeMenuLayout;
        this.llDelete = linearLayout;
        this.llLayout = linearLayout2;
        this.smlRoot = swipeMenuLayout2;
        this.tvCentralMeridian = marqueeTextView;
        this.tvCoordinateDisplayFormat = marqueeTextView2;
        this.tvEllipsoidName = marqueeTextView3;
        this.tvName = marqueeTextView4;
        this.tvZoneType = marqueeTextView5;
    }
}
