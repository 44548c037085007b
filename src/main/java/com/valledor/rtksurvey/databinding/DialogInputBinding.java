/*
 * Binds the dialog_input layout, a FrameLayout root with fifteen required children. They are a
 * FrameLayout flSubInput, a View, two LinearLayouts, seven TextViews, two UnitEditText inputs and
 * two UnitTextView views. inflate creates the tree, and bind resolves every id in a fixed
 * alphabetical chain and passes the results to the constructor by position. The binding only
 * exposes these views and sets none of their state. A missing id aborts with a
 * NullPointerException naming it.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.common.uiwidgets.UnitEditText;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogInputBinding implements ViewBinding {
    /**
     * Not the root: the root is a second FrameLayout kept in rootView, and the constructor's first
     * two parameters are both FrameLayout.
     */
    @NonNull
    public final FrameLayout flSubInput;

    @NonNull
    public final View horizontalLine;

    @NonNull
    public final LinearLayout llHorizontalBtn;

    @NonNull
    public final LinearLayout llVerticalBtn;

    @NonNull
    public final TextView tvConnector;

    @NonNull
    public final TextView tvHbCancel;

    @NonNull
    public final TextView tvHbConfirm;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvVbCancel;

    @NonNull
    public final TextView tvVbConfirm;

    @NonNull
    public final TextView tvVbCustom;

    /**
     * Typed UnitEditText from the common widgets package; the view under this id must be of that
     * class or a subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final UnitEditText uetContent;

    @NonNull
    public final UnitEditText uetSubContent;

    /**
     * Like uetContent, the class is enforced only at the lookup assignment in bind.
     */
    @NonNull
    public final UnitTextView utvContentUnit;

    @NonNull
    public final UnitTextView utvSubContentUnit;

    /**
     * The view passed to bind, cast to FrameLayout; getRoot returns it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            boolean z) {
        // The parent only supplies layout parameters; with z true the view is added afterwards, so
        // viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.dialog_input, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Sixteen positional arguments with repeated types. There are two FrameLayouts, root first and
     * then flSubInput, and two LinearLayouts, horizontal then vertical. The seven TextViews come
     * in the order tvConnector, tvHbCancel, tvHbConfirm, tvTitle, tvVbCancel, tvVbConfirm,
     * tvVbCustom. The UnitEditText and UnitTextView pairs follow, each with the main view before
     * the sub view. Any reorder here or in bind still compiles but stores the wrong view in a
     * field.
     */
    public DialogInputBinding(@NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2,
            @NonNull View view, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
            @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3,
            @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
            @NonNull TextView textView7, @NonNull UnitEditText unitEditText, @NonNull UnitEditText unitEditText2,
            @NonNull UnitTextView unitTextView, @NonNull UnitTextView unitTextView2) {
        this.rootView = frameLayout;
        this.flSubInput = frameLayout2;
        this.horizontalLine = view;
        this.llHorizontalBtn = linearLayout;
        this.llVerticalBtn = linearLayout2;
        this.tvConnector = textView;
        this.tvHbCancel = textView2;
        this.tvHbConfirm = textView3;
        this.tvTitle = textView4;
        this.tvVbCancel = textView5;
        this.tvVbConfirm = textView6;
        this.tvVbCustom = textView7;
        this.uetContent = unitEditText;
        this.uetSubContent = unitEditText2;
        this.utvContentUnit = unitTextView;
        this.utvSubContentUnit = unitTextView2;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * Fifteen nested checks; only when all succeed is the root cast and the binding built. For
     * example, with uetSubContent absent, the chain stops after uetContent, and i equals
     * R.id.uetSubContent.
     */
    @NonNull
    public static DialogInputBinding bind(@NonNull View view) {
        String str;
        // i tracks the id being looked up so the shared failure path below can name it.
        int i = R.id.flSubInput;
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, R.id.flSubInput);
        if (frameLayout != null) {
            i = R.id.horizontalLine;
            View findChildViewById = ViewBindings.findChildViewById(view, R.id.horizontalLine);
            if (findChildViewById != null) {
                i = R.id.llHorizontalBtn;
                LinearLayout linearLayout = ViewBindings.findChildViewById(view, R.id.llHorizontalBtn);
                if (linearLayout != null) {
                    i = R.id.llVerticalBtn;
                    LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, R.id.llVerticalBtn);
                    if (linearLayout2 != null) {
                        i = R.id.tvConnector;
                        TextView textView = ViewBindings.findChildViewById(view, R.id.tvConnector);
                        if (textView != null) {
                            i = R.id.tvHbCancel;
                            TextView textView2 = ViewBindings.findChildViewById(view, R.id.tvHbCancel);
                            if (textView2 != null) {
                                i = R.id.tvHbConfirm;
                                TextView textView3 = ViewBindings.findChildViewById(view, R.id.tvHbConfirm);
                                if (textView3 != null) {
                                    i = R.id.tvTitle;
                                    TextView textView4 = ViewBindings.findChildViewById(view, R.id.tvTitle);
                                    if (textView4 != null) {
                                        i = R.id.tvVbCancel;
                                        TextView textView5 = ViewBindings.findChildViewById(view, R.id.tvVbCancel);
                                        if (textView5 != null) {
                                            i = R.id.tvVbConfirm;
                                            TextView textView6 = ViewBindings.findChildViewById(view, R.id.tvVbConfirm);
                                            if (textView6 != null) {
                                                i = R.id.tvVbCustom;
                                                TextView textView7 = ViewBindings.findChildViewById(view, R.id.tvVbCustom);
                                                if (textView7 != null) {
                                                    i = R.id.uetContent;
                                                    UnitEditText unitEditText = ViewBindings.findChildViewById(view,
                                                            R.id.uetContent);
                                                    if (unitEditText != null) {
                                                        i = R.id.uetSubContent;
                                                        UnitEditText unitEditText2 = ViewBindings.findChildViewById(view,
                                                                R.id.uetSubContent);
                                                        if (unitEditText2 != null) {
                                                            i = R.id.utvContentUnit;
                                                            UnitTextView unitTextView = ViewBindings.findChildViewById(view,
                                                                    R.id.utvContentUnit);
                                                            if (unitTextView != null) {
                                                                i = R.id.utvSubContentUnit;
                                                                UnitTextView unitTextView2 = ViewBindings.findChildViewById(view,
                                                                        R.id.utvSubContentUnit);
                                                                if (unitTextView2 != null) {
                                                                    // Argument order mirrors the constructor exactly;
                                                                    // the first argument is the passed view itself, not
                                                                    // a looked-up child.
                                                                    return new DialogInputBinding((FrameLayout) view,
                                                                            frameLayout, findChildViewById, linearLayout,
                                                                            linearLayout2, textView, textView2, textView3,
                                                                            textView4, textView5, textView6, textView7,
                                                                            unitEditText, unitEditText2, unitTextView,
                                                                            unitTextView2);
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
                        }
                    }
                }
            }
        }
        // Single exit for every failed lookup; getResourceName yields the package:type/name form,
        // e.g. com.valledor.rtksurvey:id/tvVbCustom.
        str = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(str);
    }
}
