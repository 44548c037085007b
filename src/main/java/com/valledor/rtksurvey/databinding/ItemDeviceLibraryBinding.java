/*
 * Binds a device library row with a FrameLayout root holding three frame areas, two images, a mask
 * layout and four text fields. inflate produces the row and forwards it to bind, which resolves
 * ten children in a fixed order, records each id before its lookup, and throws naming the first
 * one absent. Once constructed, every public field is non-null and the root is reachable through
 * getRoot as a FrameLayout or through getRootView as a View.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

public final class ItemDeviceLibraryBinding implements ViewBinding {
    public final FrameLayout flCancel;
    public final FrameLayout flContent;
    public final FrameLayout flDelete;
    public final ImageView ivConnecting;
    public final ImageView ivProducts;
    public final LinearLayout llMask;
    private final FrameLayout rootView;
    public final MarqueeTextView tvIccid;
    public final MarqueeTextView tvId;
    public final MarqueeTextView tvImei;
    public final TextView tvName;

    public static ItemDeviceLibraryBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemDeviceLibraryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The row is inflated unattached so the call yields the row root that bind expects; the
        // optional viewGroup supplies layout parameters, and addView runs only when attachToParent
        // is true.
        View view = layoutInflater.inflate(R.layout.item_device_library, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ItemDeviceLibraryBinding bind(View view) {
        // Lookups run fl_cancel, fl_content, fl_delete, iv_connecting, iv_products, ll_mask,
        // tv_iccid, tv_id, tv_imei, tv_name; a miss at any step skips all later ones, so a row
        // lacking both iv_products and tv_id reports only iv_products.
        int missingId = R.id.fl_cancel;
        FrameLayout frameLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.fl_cancel);
        if (frameLayout != null) {
            missingId = R.id.fl_content;
            FrameLayout frameLayout2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.fl_content);
            if (frameLayout2 != null) {
                missingId = R.id.fl_delete;
                FrameLayout frameLayout3 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.fl_delete);
                if (frameLayout3 != null) {
                    missingId = R.id.iv_connecting;
                    ImageView imageView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.iv_connecting);
                    if (imageView != null) {
                        missingId = R.id.iv_products;
                        ImageView imageView2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.iv_products);
                        if (imageView2 != null) {
                            missingId = R.id.ll_mask;
                            LinearLayout linearLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.ll_mask);
                            if (linearLayout != null) {
                                missingId = R.id.tv_iccid;
                                // tv_iccid, tv_id and tv_imei are MarqueeTextView while tv_name is
                                // a plain TextView, so the declared type of each lookup must match
                                // what the layout places under that id; a mismatch surfaces as
                                // ClassCastException at the assignment.
                                MarqueeTextView marqueeTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_iccid);
                                if (marqueeTextView != null) {
                                    missingId = R.id.tv_id;
                                    MarqueeTextView marqueeTextView2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_id);
                                    if (marqueeTextView2 != null) {
                                        missingId = R.id.tv_imei;
                                        MarqueeTextView marqueeTextView3 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_imei);
                                        if (marqueeTextView3 != null) {
                                            missingId = R.id.tv_name;
                                            TextView textView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_name);
                                            if (textView != null) {
                                                // Argument order mirrors field order in the
                                                // constructor; the three FrameLayout children and
                                                // the three MarqueeTextView children are told apart
                                                // only by position, so reordering here would
                                                // silently swap the cancel, content and delete areas
                                                // or the id text fields.
                                                return new ItemDeviceLibraryBinding((FrameLayout) view, frameLayout, frameLayout2, frameLayout3, imageView, imageView2, linearLayout, marqueeTextView, marqueeTextView2, marqueeTextView3, textView);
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
        // Reached only when a lookup returned null; missingId then holds that lookup's id, which
        // is turned into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final FrameLayout getRoot() {
        return this.rootView;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public ItemDeviceLibraryBinding(FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4, ImageView imageView, ImageView imageView2, LinearLayout linearLayout, MarqueeTextView marqueeTextView, MarqueeTextView marqueeTextView2, MarqueeTextView marqueeTextView3, TextView textView) {
        // The first FrameLayout parameter is the root; the next three map to flCancel, flContent
        // and flDelete.
        this.rootView = frameLayout;
        this.flCancel = frameLayout2;
        this.flContent = frameLayout3;
        this.flDelete = frameLayout4;
        this.ivConnecting = imageView;
        this.ivProducts = imageView2;
        this.llMask = linearLayout;
        this.tvIccid = marqueeTextView;
        this.tvId = marqueeTextView2;
        this.tvImei = marqueeTextView3;
        this.tvName = textView;
    }
}
