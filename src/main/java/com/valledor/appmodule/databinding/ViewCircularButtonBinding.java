/*
 * View binding for view_circular_button: bind wraps a CardView root that holds an ImageView
 * iv_icon and a TextView tv_text. cvBtn is not a separate child but the root again, so cvBtn and
 * getRoot return the same CardView.
 */
package com.valledor.appmodule.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valledor.appmodule.R;

import androidx.viewbinding.ViewBindings;

public final class ViewCircularButtonBinding implements ViewBinding {
    public final CardView cvBtn;
    public final ImageView ivIcon;
    private final CardView rootView;
    public final TextView tvText;

    public static ViewCircularButtonBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Adds the inflated view to viewGroup only when z is true, so a null viewGroup is only valid
     * with z false.
     */
    public static ViewCircularButtonBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.view_circular_button, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public ViewCircularButtonBinding(CardView cardView, CardView cardView2, ImageView imageView, TextView textView) {
        this.rootView = cardView;
        this.cvBtn = cardView2;
        this.ivIcon = imageView;
        this.tvText = textView;
    }

    public static ViewCircularButtonBinding bind(View view) {
        // This cast runs before any lookup, so a root that is not a CardView throws
        // ClassCastException even if both children exist.
        CardView cardView = (CardView) view;
        int i = R.id.iv_icon;
        ImageView imageView = ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            int i2 = R.id.tv_text;
            TextView textView = ViewBindings.findChildViewById(view, i2);
            if (textView != null) {
                return new ViewCircularButtonBinding(cardView, cardView, imageView, textView);
            }
            // Swaps in tv_text's id so the message names the lookup that actually returned null.
            i = i2;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
