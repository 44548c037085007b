/*
 * Binds the dialog_checkbox layout: inflate creates a FrameLayout-rooted tree, and bind looks up
 * eight required children before building the binding. These are a FlexboxLayout, two CheckBoxes,
 * three TextViews and two plain Views. The first id that is not found aborts with a
 * NullPointerException naming it. There is no typed root accessor; the root is reached only
 * through getRoot as a View.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogCheckboxBinding implements ViewBinding {
    @NonNull
    public final FlexboxLayout flContent;

    /**
     * Held only as View, so any view class under this id is accepted.
     */
    @NonNull
    public final View horizontalLine;

    /**
     * Typed CheckBox; a view of another class under this id makes bind throw ClassCastException at
     * the lookup.
     */
    @NonNull
    public final CheckBox rbOption1;

    @NonNull
    public final CheckBox rbOption2;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View verticalLine;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public static DialogCheckboxBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is false during inflation; addView runs only when z is true and then needs a
     * non-null viewGroup.
     */
    @NonNull
    public static DialogCheckboxBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_checkbox, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The three TextView arguments go to tvCancel, tvConfirm and tvTitle in that order, and the
     * two View arguments to horizontalLine, then verticalLine. Because the types match, a swap
     * would compile and bind the wrong views.
     */
    public DialogCheckboxBinding(@NonNull FrameLayout frameLayout, @NonNull FlexboxLayout flexboxLayout,
            @NonNull View view, @NonNull CheckBox checkBox, @NonNull CheckBox checkBox2,
            @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3,
            @NonNull View view2) {
        this.rootView = frameLayout;
        this.flContent = flexboxLayout;
        this.horizontalLine = view;
        this.rbOption1 = checkBox;
        this.rbOption2 = checkBox2;
        this.tvCancel = textView;
        this.tvConfirm = textView2;
        this.tvTitle = textView3;
        this.verticalLine = view2;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * Lookups follow field order, flContent first and verticalLine last. For example, if rbOption2
     * is missing, i is already R.id.rbOption2, so that name goes into the message.
     */
    @NonNull
    public static DialogCheckboxBinding bind(@NonNull View view) {
        String str;
        int i = R.id.flContent;
        FlexboxLayout flexboxLayout = ViewBindings.findChildViewById(view, R.id.flContent);
        if (flexboxLayout != null) {
            i = R.id.horizontalLine;
            View findChildViewById = ViewBindings.findChildViewById(view, R.id.horizontalLine);
            if (findChildViewById != null) {
                i = R.id.rbOption1;
                CheckBox checkBox = ViewBindings.findChildViewById(view, R.id.rbOption1);
                if (checkBox != null) {
                    i = R.id.rbOption2;
                    CheckBox checkBox2 = ViewBindings.findChildViewById(view, R.id.rbOption2);
                    if (checkBox2 != null) {
                        i = R.id.tvCancel;
                        TextView textView = ViewBindings.findChildViewById(view, R.id.tvCancel);
                        if (textView != null) {
                            i = R.id.tvConfirm;
                            TextView textView2 = ViewBindings.findChildViewById(view, R.id.tvConfirm);
                            if (textView2 != null) {
                                i = R.id.tvTitle;
                                TextView textView3 = ViewBindings.findChildViewById(view, R.id.tvTitle);
                                if (textView3 != null) {
                                    i = R.id.verticalLine;
                                    View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.verticalLine);
                                    if (findChildViewById2 != null) {
                                        // The root is cast to FrameLayout last; a root of another
                                        // class throws ClassCastException, not the missing-id
                                        // exception.
                                        return new DialogCheckboxBinding((FrameLayout) view, flexboxLayout,
                                                findChildViewById, checkBox, checkBox2, textView, textView2,
                                                textView3, findChildViewById2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared exit for every failed lookup; i holds the id that returned null.
        str = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(str);
    }
}
