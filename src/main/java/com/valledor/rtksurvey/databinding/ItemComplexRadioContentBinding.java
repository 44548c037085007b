/*
 * Binds a FrameLayout whose only required child is the TextView tv_content. Both inflate overloads
 * end in bind, which finds that child below the root or throws a NullPointerException carrying its
 * full resource name.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.valledor.rtksurvey.R;

public final class ItemComplexRadioContentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView tvContent;

    public static ItemComplexRadioContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemComplexRadioContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_complex_radio_content, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ItemComplexRadioContentBinding(FrameLayout rootView, TextView tvContent) {
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    public static ItemComplexRadioContentBinding bind(View view) {
        // Only descendants are searched, so tv_content must sit inside the FrameLayout rather than
        // be the root.
        TextView contentView = ViewBindings.findChildViewById(view, R.id.tv_content);
        if (contentView == null) {
            String resourceName = view.getResources().getResourceName(R.id.tv_content);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root is cast after the lookup, so a missing tv_content is reported before any
        // ClassCastException from a root that is not a FrameLayout.
        return new ItemComplexRadioContentBinding((FrameLayout) view, contentView);
    }

    /**
     * Same object as getRoot, typed as FrameLayout.
     */
    public final FrameLayout getRootView() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
