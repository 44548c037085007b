/*
 * Binds a function card row: a FrameLayout root around a CardView, three icons (add, delete and
 * the function icon) and a marquee title. inflate produces the row and bind resolves the five
 * children in a fixed order, throwing with the id of the first absent one. All fields are final
 * and set once in the constructor.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

public final class ItemFunctionCardBinding implements ViewBinding {
    public final CardView cvContent;
    public final ImageView ivAdd;
    public final ImageView ivDelete;
    public final ImageView ivIcon;
    private final FrameLayout rootView;
    public final MarqueeTextView tvTitle;

    public static ItemFunctionCardBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemFunctionCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation never attaches, so the result is the card row root; attaching happens
        // separately through addView when attachToParent is set.
        View view = layoutInflater.inflate(R.layout.item_function_card, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ItemFunctionCardBinding bind(View view) {
        // Lookup order is cv_content, iv_add, iv_delete, iv_icon, tv_title; missingId is updated
        // just before each lookup, so a row lacking iv_icon reports iv_icon even though tv_title
        // is never checked.
        int missingId = R.id.cv_content;
        CardView cardView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.cv_content);
        if (cardView != null) {
            missingId = R.id.iv_add;
            ImageView imageView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.iv_add);
            if (imageView != null) {
                missingId = R.id.iv_delete;
                ImageView imageView2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.iv_delete);
                if (imageView2 != null) {
                    missingId = R.id.iv_icon;
                    ImageView imageView3 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.iv_icon);
                    if (imageView3 != null) {
                        missingId = R.id.tv_title;
                        MarqueeTextView marqueeTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_title);
                        if (marqueeTextView != null) {
                            // The three ImageView arguments go to ivAdd, ivDelete and ivIcon by
                            // position alone, so reordering them would bind the wrong icons
                            // without any error. The root cast happens only here, after every
                            // child is found.
                            return new ItemFunctionCardBinding((FrameLayout) view, cardView, imageView, imageView2, imageView3, marqueeTextView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final FrameLayout getRoot() {
        return this.rootView;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public ItemFunctionCardBinding(FrameLayout frameLayout, CardView cardView, ImageView imageView, ImageView imageView2, ImageView imageView3, MarqueeTextView marqueeTextView) {
        this.rootView = frameLayout;
        this.cvContent = cardView;
        this.ivAdd = imageView;
        this.ivDelete = imageView2;
        this.ivIcon = imageView3;
        this.tvTitle = marqueeTextView;
    }
}
