/*
 * Binds the tilt-measurement initialization dialog layout to typed references for a state image, a
 * hide row with its text, a content text and a title. inflate builds the tree from the layout and
 * delegates to bind, which checks the five children by ID in a fixed order and throws a
 * NullPointerException naming the first absent one. A binding returned by bind therefore has no
 * null fields, and getRoot hands out the top-level LinearLayout.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogTiltMeasurementInitializationBinding implements ViewBinding {
    /**
     * Top-level LinearLayout, returned by getRoot and not otherwise exposed.
     */
    private final LinearLayout rootView;

    public final ImageView ivState;

    public final LinearLayout llHide;

    public final TextView tvContent;

    public final TextView tvHide;

    public final TextView tvTitle;

    /**
     * Shortcut that never attaches the root and gives it no parent layout params.
     */
    public static DialogTiltMeasurementInitializationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogTiltMeasurementInitializationBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // The parent is only used for layout params here; attaching is deferred so the returned
        // view is the inflated root, the tree bind must search.
        View root = inflater.inflate(R.layout.dialog_tilt_measurement_initialization, parent, false);
        // A true attachToParent with a null parent throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stores the six references without checking them; bind is the path that rules out nulls.
     */
    public DialogTiltMeasurementInitializationBinding(LinearLayout rootView, ImageView ivState,
        LinearLayout llHide, TextView tvContent, TextView tvHide, TextView tvTitle) {
        this.rootView = rootView;
        this.ivState = ivState;
        this.llHide = llHide;
        this.tvContent = tvContent;
        this.tvHide = tvHide;
        this.tvTitle = tvTitle;
    }

    /**
     * rootView must be a LinearLayout inflated from this layout, otherwise the cast in the return
     * throws ClassCastException.
     */
    public static DialogTiltMeasurementInitializationBinding bind(View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            // Each step sets id before searching, so after an early exit it names exactly the view
            // that failed; with iv_state and tv_title both gone, only iv_state is reported.
            id = R.id.iv_state;
            ImageView ivState = ViewBindings.findChildViewById(rootView, id);
            if (ivState == null) {
                break missingId;
            }

            id = R.id.ll_hide;
            LinearLayout llHide = ViewBindings.findChildViewById(rootView, id);
            if (llHide == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_hide;
            TextView tvHide = ViewBindings.findChildViewById(rootView, id);
            if (tvHide == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all five children were found.
            return new DialogTiltMeasurementInitializationBinding((LinearLayout) rootView, ivState,
                llHide, tvContent, tvHide, tvTitle);
        }
        // The message carries the full resource name, e.g. ending in "id/tv_hide" when that view
        // is missing; getResourceName throws Resources.NotFoundException for an ID the resources
        // do not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
