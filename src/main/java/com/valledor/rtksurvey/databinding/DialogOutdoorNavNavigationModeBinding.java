/*
 * Binds the navigation-mode dialog layout to typed references for its close frame, two
 * GridLayouts, six LinearLayout entries, title text and divider view. An instance comes either
 * from inflate, which inflates the layout resource and hands the root to bind, or from bind on a
 * view inflated elsewhere. bind searches for each required child by ID in a fixed order and throws
 * on the first one absent, so a binding it returns never holds a null view. getRoot gives back the
 * outer RelativeLayout, for example to set as dialog content.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogOutdoorNavNavigationModeBinding implements ViewBinding {
    /**
     * Outer RelativeLayout of the layout; kept private and handed out only through getRoot, typed
     * there as a plain View.
     */
    private final RelativeLayout rootView;

    /**
     * Each public view field is final, set once by the constructor, and non-null whenever the
     * binding came from bind.
     */
    public final FrameLayout flClose;

    public final GridLayout glExternalNavigation;

    public final GridLayout glInternalNavigation;

    public final LinearLayout llBaiduMaps;

    public final LinearLayout llCompass;

    public final LinearLayout llGaodeMaps;

    public final LinearLayout llGoogleMaps;

    public final LinearLayout llStartGuidance;

    public final LinearLayout llTencentMaps;

    public final TextView tvTitle;

    public final View vLine;

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere; the caller places it, for instance as a dialog's content view.
     */
    public static DialogOutdoorNavNavigationModeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogOutdoorNavNavigationModeBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can still build the root's
        // layout params from it; attaching is done separately below, which keeps the returned root
        // the inflated layout itself rather than the parent, so bind searches the right tree.
        View root = inflater.inflate(R.layout.dialog_outdoor_nav_navigation_mode, parent, false);
        // With attachToParent true the parent must be non-null or addView throws a
        // NullPointerException; the one-argument overload always passes false and never reaches
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stores the references exactly as given and validates nothing, so only bind guarantees that
     * none of them is null.
     */
    public DialogOutdoorNavNavigationModeBinding(RelativeLayout rootView, FrameLayout flClose,
        GridLayout glExternalNavigation, GridLayout glInternalNavigation,
        LinearLayout llBaiduMaps, LinearLayout llCompass, LinearLayout llGaodeMaps,
        LinearLayout llGoogleMaps, LinearLayout llStartGuidance, LinearLayout llTencentMaps,
        TextView tvTitle, View vLine) {
        this.rootView = rootView;
        this.flClose = flClose;
        this.glExternalNavigation = glExternalNavigation;
        this.glInternalNavigation = glInternalNavigation;
        this.llBaiduMaps = llBaiduMaps;
        this.llCompass = llCompass;
        this.llGaodeMaps = llGaodeMaps;
        this.llGoogleMaps = llGoogleMaps;
        this.llStartGuidance = llStartGuidance;
        this.llTencentMaps = llTencentMaps;
        this.tvTitle = tvTitle;
        this.vLine = vLine;
    }

    /**
     * The root must be a RelativeLayout or the cast in the return throws ClassCastException; each
     * required child is searched for by ID beneath it.
     */
    public static DialogOutdoorNavNavigationModeBinding bind(View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            // Every lookup first records its ID in id, so the order of these steps decides which
            // ID is reported: with both ll_compass and tv_title absent, only ll_compass is named.
            id = R.id.fl_close;
            FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
            if (flClose == null) {
                break missingId;
            }

            id = R.id.gl_external_navigation;
            GridLayout glExternalNavigation = ViewBindings.findChildViewById(rootView, id);
            if (glExternalNavigation == null) {
                break missingId;
            }

            id = R.id.gl_internal_navigation;
            GridLayout glInternalNavigation = ViewBindings.findChildViewById(rootView, id);
            if (glInternalNavigation == null) {
                break missingId;
            }

            id = R.id.ll_baidu_maps;
            LinearLayout llBaiduMaps = ViewBindings.findChildViewById(rootView, id);
            if (llBaiduMaps == null) {
                break missingId;
            }

            id = R.id.ll_compass;
            LinearLayout llCompass = ViewBindings.findChildViewById(rootView, id);
            if (llCompass == null) {
                break missingId;
            }

            id = R.id.ll_gaode_maps;
            LinearLayout llGaodeMaps = ViewBindings.findChildViewById(rootView, id);
            if (llGaodeMaps == null) {
                break missingId;
            }

            id = R.id.ll_google_maps;
            LinearLayout llGoogleMaps = ViewBindings.findChildViewById(rootView, id);
            if (llGoogleMaps == null) {
                break missingId;
            }

            id = R.id.ll_start_guidance;
            LinearLayout llStartGuidance = ViewBindings.findChildViewById(rootView, id);
            if (llStartGuidance == null) {
                break missingId;
            }

            id = R.id.ll_tencent_maps;
            LinearLayout llTencentMaps = ViewBindings.findChildViewById(rootView, id);
            if (llTencentMaps == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            // Reached only after all eleven child lookups found a view.
            return new DialogOutdoorNavNavigationModeBinding((RelativeLayout) rootView, flClose,
                glExternalNavigation, glInternalNavigation, llBaiduMaps, llCompass, llGaodeMaps,
                llGoogleMaps, llStartGuidance, llTencentMaps, tvTitle, vLine);
        }
        // Converts the numeric ID to its full resource name for the message, so a missing
        // ll_compass gives text ending in "id/ll_compass"; getResourceName throws
        // Resources.NotFoundException if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the RelativeLayout stored by the constructor, the same object every call.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
