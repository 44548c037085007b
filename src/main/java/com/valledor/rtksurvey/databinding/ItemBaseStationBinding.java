/*
 * Binds a FrameLayout row made of an ImageView ivChecked and a MarqueeTextView content label. The
 * inflate overloads build the row and pass it to bind, which finds iv_checked and then tv_content
 * and throws a NullPointerException naming the first one missing.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

public final class ItemBaseStationBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivChecked;
    public final MarqueeTextView tvContent;

    public static ItemBaseStationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params only; attaching is done separately and needs a non-null
     * parent.
     */
    public static ItemBaseStationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_base_station, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ItemBaseStationBinding(FrameLayout rootView, ImageView ivChecked, MarqueeTextView tvContent) {
        this.rootView = rootView;
        this.ivChecked = ivChecked;
        this.tvContent = tvContent;
    }

    public static ItemBaseStationBinding bind(View view) {
        // If iv_checked is missing, the error names it and tv_content is never searched; if only
        // tv_content is missing, i has moved on and the error names tv_content.
        int i = R.id.iv_checked;
        ImageView checkedView = ViewBindings.findChildViewById(view, R.id.iv_checked);
        if (checkedView != null) {
            i = R.id.tv_content;
            MarqueeTextView contentView = ViewBindings.findChildViewById(view, R.id.tv_content);
            if (contentView != null) {
                return new ItemBaseStationBinding((FrameLayout) view, checkedView, contentView);
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the same root as getRoot, typed as FrameLayout so callers need no cast.
     */
    public final FrameLayout getRootView() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
