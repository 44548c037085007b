/*
 * View binding for layout_tool_bar: inflate creates the tree and bind resolves seven required
 * descendants by id, then stores them with the ConstraintLayout root in final fields. getRoot and
 * getRootView both return that same root. No other state is kept.
 */
package com.valledor.appmodule.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valledor.appmodule.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutToolBarBinding implements ViewBinding {
    public final FrameLayout flBack;
    public final ImageView ivBack;
    public final ImageView ivSubtitleIcon;
    public final RelativeLayout rlSubtitle;
    private final ConstraintLayout rootView;
    public final TextView tvSubtitle;
    public final TextView tvTitle;
    public final View viewLine;

    public static LayoutToolBarBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflation never attaches because attachToRoot is false; when z is true the view is added to
     * viewGroup here, so viewGroup must then be non-null.
     */
    public static LayoutToolBarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_tool_bar, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public final ConstraintLayout getRootView() {
        return this.rootView;
    }

    public LayoutToolBarBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, ImageView imageView, ImageView imageView2, RelativeLayout relativeLayout, TextView textView, TextView textView2, View view) {
        this.rootView = constraintLayout;
        this.flBack = frameLayout;
        this.ivBack = imageView;
        this.ivSubtitleIcon = imageView2;
        this.rlSubtitle = relativeLayout;
        this.tvSubtitle = textView;
        this.tvTitle = textView2;
        this.viewLine = view;
    }

    /**
     * Checks children in a fixed order, fl_back first and view_line last, and stops at the first
     * lookup that returns null; nothing is built until all seven are found.
     */
    public static LayoutToolBarBinding bind(View view) {
        // i is overwritten before every lookup, so at the throw it holds the failing id. For
        // example, if iv_subtitle_icon is absent, fl_back and iv_back resolve, i becomes
        // iv_subtitle_icon's id, that lookup returns null, and the message names that resource.
        int i = R.id.fl_back;
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = R.id.iv_back;
            ImageView imageView = ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.iv_subtitle_icon;
                ImageView imageView2 = ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = R.id.rl_subtitle;
                    RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, i);
                    if (relativeLayout != null) {
                        i = R.id.tv_subtitle;
                        TextView textView = ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = R.id.tv_title;
                            TextView textView2 = ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                i = R.id.view_line;
                                View lineView = ViewBindings.findChildViewById(view, i);
                                if (lineView != null) {
                                    // The root is cast to ConstraintLayout only here, so a root of
                                    // another type fails with ClassCastException after all
                                    // children have been found.
                                    return new LayoutToolBarBinding((ConstraintLayout) view, frameLayout, imageView, imageView2, relativeLayout, textView, textView2, lineView);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
