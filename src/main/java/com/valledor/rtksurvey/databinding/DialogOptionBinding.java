/*
 * Binds the dialog_option layout: a LinearLayout root with a RecyclerView rvOptions, a TextView
 * tvCancel and a title typed as MarqueeTextView. inflate creates the tree and bind resolves the
 * three ids in order, failing with a NullPointerException that names the first one not found.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogOptionBinding implements ViewBinding {
    @NonNull
    public final RecyclerView rvOptions;

    @NonNull
    public final TextView tvCancel;

    /**
     * Declared as MarqueeTextView, not TextView; the tvTitle view must be of that class or a
     * subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final MarqueeTextView tvTitle;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public static DialogOptionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogOptionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            boolean z) {
        // attachToRoot stays false; z true adds the view afterwards and requires a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.dialog_option, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public DialogOptionBinding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView,
            @NonNull TextView textView, @NonNull MarqueeTextView marqueeTextView) {
        this.rootView = linearLayout;
        this.rvOptions = recyclerView;
        this.tvCancel = textView;
        this.tvTitle = marqueeTextView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * The order is rvOptions, tvCancel, tvTitle. For example, with only tvTitle missing, the first
     * two lookups succeed, i ends as R.id.tvTitle, and the message names it.
     */
    @NonNull
    public static DialogOptionBinding bind(@NonNull View view) {
        String str;
        int i = R.id.rvOptions;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.rvOptions);
        if (recyclerView != null) {
            i = R.id.tvCancel;
            TextView textView = ViewBindings.findChildViewById(view, R.id.tvCancel);
            if (textView != null) {
                i = R.id.tvTitle;
                MarqueeTextView marqueeTextView = ViewBindings.findChildViewById(view, R.id.tvTitle);
                if (marqueeTextView != null) {
                    // The root is cast to LinearLayout only after all three lookups succeed.
                    return new DialogOptionBinding((LinearLayout) view, recyclerView, textView, marqueeTextView);
                }
            }
        }
        str = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(str);
    }
}
