/*
 * Binds the activity_coordinate_system layout to a holder for its bottom buttons, an import
 * button, a NestedScrollView, a nested binding for the layout_loading view, and seven ViewStub
 * placeholders. inflate builds the view tree and hands the root to bind. bind checks eleven
 * required ids in order and turns the loading view into its own binding before moving on. The
 * stubs are only placeholders: their content is not built until a caller inflates them, so code
 * that fills those sections must inflate the matching stub first.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityCoordinateSystemBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final BottomActionButtonsView babBtns;
    public final Button btnImport;
    /**
     * Holds a binding rather than a View. LayoutEmptyViewLoadingBinding.bind has already run on
     * the layout_loading view, so its children are reached through this object.
     */
    public final LayoutEmptyViewLoadingBinding layoutLoading;
    public final NestedScrollView nsvContent;
    /**
     * Each ViewStub field keeps pointing at the stub object. ViewStub.inflate removes the stub
     * from its parent and returns the new content, so callers should keep that return value
     * instead of reading this field again.
     */
    public final ViewStub viewCoordinateCalibration;
    public final ViewStub viewEllipsoidParam;
    public final ViewStub viewHorizontalCorrectionParam;
    public final ViewStub viewOtherParam;
    public final ViewStub viewProjectionParam;
    public final ViewStub viewTranslationParam;
    public final ViewStub viewVerticalCorrectionParam;

    /**
     * Assigns all twelve references without checks; bind is the path that guarantees each is
     * non-null.
     */
    public ActivityCoordinateSystemBinding(RelativeLayout rootView, BottomActionButtonsView babBtns, Button btnImport, LayoutEmptyViewLoadingBinding layoutLoading, NestedScrollView nsvContent, ViewStub viewCoordinateCalibration, ViewStub viewEllipsoidParam, ViewStub viewHorizontalCorrectionParam, ViewStub viewOtherParam, ViewStub viewProjectionParam, ViewStub viewTranslationParam, ViewStub viewVerticalCorrectionParam) {
        this.rootView = rootView;
        this.babBtns = babBtns;
        this.btnImport = btnImport;
        this.layoutLoading = layoutLoading;
        this.nsvContent = nsvContent;
        this.viewCoordinateCalibration = viewCoordinateCalibration;
        this.viewEllipsoidParam = viewEllipsoidParam;
        this.viewHorizontalCorrectionParam = viewHorizontalCorrectionParam;
        this.viewOtherParam = viewOtherParam;
        this.viewProjectionParam = viewProjectionParam;
        this.viewTranslationParam = viewTranslationParam;
        this.viewVerticalCorrectionParam = viewVerticalCorrectionParam;
    }

    public RelativeLayout getRootView() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static ActivityCoordinateSystemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Always inflates without attaching and adds the root to parent only when attachToParent is
     * true, which needs a non-null parent.
     */
    public static ActivityCoordinateSystemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_coordinate_system, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * id always holds the last id looked up, so the throw reports the first of the eleven ids that
     * was not found. Example: if bab_btns, btn_import and layout_loading exist but nsv_content
     * does not, the message names R.id.nsv_content and no stub is looked up.
     */
    public static ActivityCoordinateSystemBinding bind(View rootView) {
        int id = R.id.bab_btns;
        BottomActionButtonsView babBtns = (BottomActionButtonsView)ViewBindings.findChildViewById(rootView, id);
        if (babBtns != null) {
            id = R.id.btn_import;
            Button btnImport = (Button)ViewBindings.findChildViewById(rootView, id);
            if (btnImport != null) {
                id = R.id.layout_loading;
                View layoutLoading = ViewBindings.findChildViewById(rootView, id);
                if (layoutLoading != null) {
                    // The nested bind runs before nsv_content is checked. Any exception it raises
                    // for the loading layout's own children propagates from here before the
                    // remaining ids are tried.
                    LayoutEmptyViewLoadingBinding layoutLoadingBinding = LayoutEmptyViewLoadingBinding.bind(layoutLoading);
                    id = R.id.nsv_content;
                    NestedScrollView nsvContent = (NestedScrollView)ViewBindings.findChildViewById(rootView, id);
                    if (nsvContent != null) {
                        id = R.id.view_coordinate_calibration;
                        ViewStub viewCoordinateCalibration = (ViewStub)ViewBindings.findChildViewById(rootView, id);
                        if (viewCoordinateCalibration != null) {
                            id = R.id.view_ellipsoid_param;
                            ViewStub viewEllipsoidParam = (ViewStub)ViewBindings.findChildViewById(rootView, id);
                            if (viewEllipsoidParam != null) {
                                id = R.id.view_horizontal_correction_param;
                                ViewStub viewHorizontalCorrectionParam = (ViewStub)ViewBindings.findChildViewById(rootView, id);
                                if (viewHorizontalCorrectionParam != null) {
                                    id = R.id.view_other_param;
                                    ViewStub viewOtherParam = (ViewStub)ViewBindings.findChildViewById(rootView, id);
                                    if (viewOtherParam != null) {
                                        id = R.id.view_projection_param;
                                        ViewStub viewProjectionParam = (ViewStub)ViewBindings.findChildViewById(rootView, id);
                                        if (viewProjectionParam != null) {
                                            id = R.id.view_translation_param;
                                            ViewStub viewTranslationParam = (ViewStub)ViewBindings.findChildViewById(rootView, id);
                                            if (viewTranslationParam != null) {
                                                id = R.id.view_vertical_correction_param;
                                                ViewStub viewVerticalCorrectionParam = (ViewStub)ViewBindings.findChildViewById(rootView, id);
                                                if (viewVerticalCorrectionParam != null) {
                                                    // Throws ClassCastException if rootView is not a
                                                    // RelativeLayout, or if a matched id belongs to a
                                                    // view of another type.
                                                    return new ActivityCoordinateSystemBinding((RelativeLayout)rootView, babBtns, btnImport, layoutLoadingBinding, nsvContent, viewCoordinateCalibration, viewEllipsoidParam, viewHorizontalCorrectionParam, viewOtherParam, viewProjectionParam, viewTranslationParam, viewVerticalCorrectionParam);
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

        // Turns the failing id into its resource name so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
