/*
 * Binds the activity_data_sharing layout, whose root must be a RelativeLayout, to a holder for a
 * BottomActionButtonsView, an ImageView and three TextViews. inflate builds the layout and passes
 * its root to bind, and bind can also take a root inflated elsewhere. bind looks up the five ids
 * in a fixed order and throws at the first missing one, so every field of a returned holder is
 * non-null.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityDataSharingBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final BottomActionButtonsView babBtns;
    public final ImageView ivQrCode;
    public final TextView tvEffectiveDuration;
    public final TextView tvExtend;
    public final TextView tvShareCode;

    /**
     * Assigns references without checks; callers other than bind must make sure none is null.
     */
    public ActivityDataSharingBinding(RelativeLayout rootView, BottomActionButtonsView babBtns, ImageView ivQrCode, TextView tvEffectiveDuration, TextView tvExtend, TextView tvShareCode) {
        this.rootView = rootView;
        this.babBtns = babBtns;
        this.ivQrCode = ivQrCode;
        this.tvEffectiveDuration = tvEffectiveDuration;
        this.tvExtend = tvExtend;
        this.tvShareCode = tvShareCode;
    }

    public RelativeLayout getRootView() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static ActivityDataSharingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Passes false to the inflater in every case and adds the root to parent only when
     * attachToParent is true; parent must then be non-null.
     */
    public static ActivityDataSharingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_data_sharing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * id tracks the last lookup, so a failure reports that id. Example: bab_btns, iv_qr_code and
     * tv_effective_duration are found but tv_extend is not, so the exception names R.id.tv_extend
     * and tv_share_code is never looked up.
     */
    public static ActivityDataSharingBinding bind(View rootView) {
        int id = R.id.bab_btns;
        BottomActionButtonsView babBtns = (BottomActionButtonsView)ViewBindings.findChildViewById(rootView, id);
        if (babBtns != null) {
            id = R.id.iv_qr_code;
            ImageView ivQrCode = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode != null) {
                id = R.id.tv_effective_duration;
                TextView tvEffectiveDuration = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (tvEffectiveDuration != null) {
                    id = R.id.tv_extend;
                    TextView tvExtend = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (tvExtend != null) {
                        id = R.id.tv_share_code;
                        TextView tvShareCode = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (tvShareCode != null) {
                            // Throws ClassCastException if rootView is not a RelativeLayout, or if
                            // a matched id belongs to a view of another type.
                            return new ActivityDataSharingBinding((RelativeLayout)rootView, babBtns, ivQrCode, tvEffectiveDuration, tvExtend, tvShareCode);
                        }
                    }
                }
            }
        }

        // Turns the failing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
