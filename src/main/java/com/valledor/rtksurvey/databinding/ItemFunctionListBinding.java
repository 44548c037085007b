/*
 * Binds a function list row whose root is a CardView holding an arrow image and a marquee label.
 * inflate creates the row unattached and forwards it to bind, which finds both children by id and
 * throws naming the first absent one, then casts the root and constructs the binding.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

public final class ItemFunctionListBinding implements ViewBinding {
    public final ImageView ivArrow;
    private final CardView rootView;
    public final MarqueeTextView tvLabel;

    public static ItemFunctionListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemFunctionListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false returns the CardView root that bind casts; viewGroup, when given, still
        // supplies layout parameters.
        View view = layoutInflater.inflate(R.layout.item_function_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ItemFunctionListBinding bind(View view) {
        // If iv_arrow is found but tv_label is not, missingId is tv_label when the throw below
        // runs; a root that is not a CardView passes both lookups and then fails the cast with
        // ClassCastException.
        int missingId = R.id.iv_arrow;
        ImageView imageView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.iv_arrow);
        if (imageView != null) {
            missingId = R.id.tv_label;
            MarqueeTextView marqueeTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_label);
            if (marqueeTextView != null) {
                return new ItemFunctionListBinding((CardView) view, imageView, marqueeTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final CardView getRoot() {
        return this.rootView;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public ItemFunctionListBinding(CardView cardView, ImageView imageView, MarqueeTextView marqueeTextView) {
        this.rootView = cardView;
        this.ivArrow = imageView;
        this.tvLabel = marqueeTextView;
    }
}
