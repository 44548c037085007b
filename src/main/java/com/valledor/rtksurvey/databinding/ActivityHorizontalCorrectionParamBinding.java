/*
 * Wraps the horizontal correction parameter screen's layout so callers get each widget as a typed
 * field instead of looking it up themselves. Callers either inflate the layout through one of the
 * two inflate methods, both of which end in bind, or pass an existing root to bind directly. bind
 * checks fifteen child ids in a fixed order. It builds the object only when every one is present,
 * and otherwise throws naming the first missing id. After construction the fields never change,
 * and getRoot and getRootView hand back the same RelativeLayout.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityHorizontalCorrectionParamBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and exposed only through getRoot and getRootView.
     * bind casts the passed root to RelativeLayout, so the layout's top element must be one.
     */
    private final RelativeLayout rootView;
    /**
     * Public fields are final and set once in the constructor; when the object is built through
     * bind, none of them is null.
     */
    public final BottomActionButtonsView babBtns;
    /**
     * Each LabeledFieldView field maps to the id with the same words in snake case, as bind shows;
     * for example lfvGridFilePath comes from R.id.lfv_grid_file_path.
     */
    public final LabeledFieldView lfvFourParameterEastShift;
    public final LabeledFieldView lfvFourParameterNorthShift;
    public final LabeledFieldView lfvFourParameterRotation;
    public final LabeledFieldView lfvFourParameterScaleFactor;
    public final LabeledFieldView lfvGridFilePath;
    public final LabeledFieldView lfvHorizontalAdjustmentEastOrigin;
    public final LabeledFieldView lfvHorizontalAdjustmentEastShift;
    public final LabeledFieldView lfvHorizontalAdjustmentNorthOrigin;
    public final LabeledFieldView lfvHorizontalAdjustmentNorthShift;
    public final LabeledFieldView lfvHorizontalAdjustmentRotation;
    public final LabeledFieldView lfvHorizontalAdjustmentScaleFactor;
    public final LabeledFieldView lfvHorizontalCorrectionModel;
    /**
     * The two LinearLayout fields are checked last in bind, after every LabeledFieldView, so a
     * missing container is reported only when all other ids resolved.
     */
    public final LinearLayout llFourParameter;
    public final LinearLayout llHorizontalAdjustment;

    /**
     * Convenience form with no parent and no attaching, so the returned root has no parent and the
     * caller must add it, for example by passing getRoot() to setContentView.
     */
    public static ActivityHorizontalCorrectionParamBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityHorizontalCorrectionParamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed to the inflater, but attachToRoot is always false. A non-null
        // parent lets the inflater build the root's layout params from it, while any attaching is
        // done separately below. A null parent is allowed here.
        View root = inflater.inflate(R.layout.activity_horizontal_correction_param, parent, false);
        // Attaching needs a non-null parent: with attachToParent true and parent null, addView is
        // called on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws here after attaching, the root has already been added to parent and stays
        // there.
        return bind(root);
    }

    /**
     * Resolves every required child of rootView by id, one at a time, in the nesting order below.
     * Each step runs only when the previous view was found, so lookup stops at the first missing
     * one.
     */
    public static ActivityHorizontalCorrectionParamBinding bind(View rootView) {
        // i always holds the id currently being looked up. It is updated before each lookup, so
        // when a lookup returns null and control falls through to the throw, i names exactly that
        // view.
        int i = R.id.bab_btns;
        // findChildViewById searches rootView's children for the id and returns null when none
        // matches; that null is what drives the nested checks.
        BottomActionButtonsView babBtns = ViewBindings.findChildViewById(rootView, R.id.bab_btns);
        if (babBtns != null) {
            i = R.id.lfv_four_parameter_east_shift;
            LabeledFieldView lfvFourParameterEastShift = ViewBindings.findChildViewById(rootView, R.id.lfv_four_parameter_east_shift);
            if (lfvFourParameterEastShift != null) {
                i = R.id.lfv_four_parameter_north_shift;
                LabeledFieldView lfvFourParameterNorthShift = ViewBindings.findChildViewById(rootView, R.id.lfv_four_parameter_north_shift);
                if (lfvFourParameterNorthShift != null) {
                    i = R.id.lfv_four_parameter_rotation;
                    LabeledFieldView lfvFourParameterRotation = ViewBindings.findChildViewById(rootView, R.id.lfv_four_parameter_rotation);
                    if (lfvFourParameterRotation != null) {
                        i = R.id.lfv_four_parameter_scale_factor;
                        LabeledFieldView lfvFourParameterScaleFactor = ViewBindings.findChildViewById(rootView, R.id.lfv_four_parameter_scale_factor);
                        if (lfvFourParameterScaleFactor != null) {
                            i = R.id.lfv_grid_file_path;
                            LabeledFieldView lfvGridFilePath = ViewBindings.findChildViewById(rootView, R.id.lfv_grid_file_path);
                            if (lfvGridFilePath != null) {
                                i = R.id.lfv_horizontal_adjustment_east_origin;
                                LabeledFieldView lfvHorizontalAdjustmentEastOrigin = ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_adjustment_east_origin);
                                if (lfvHorizontalAdjustmentEastOrigin != null) {
                                    i = R.id.lfv_horizontal_adjustment_east_shift;
                                    LabeledFieldView lfvHorizontalAdjustmentEastShift = ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_adjustment_east_shift);
                                    if (lfvHorizontalAdjustmentEastShift != null) {
                                        i = R.id.lfv_horizontal_adjustment_north_origin;
                                        LabeledFieldView lfvHorizontalAdjustmentNorthOrigin = ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_adjustment_north_origin);
                                        if (lfvHorizontalAdjustmentNorthOrigin != null) {
                                            i = R.id.lfv_horizontal_adjustment_north_shift;
                                            LabeledFieldView lfvHorizontalAdjustmentNorthShift = ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_adjustment_north_shift);
                                            if (lfvHorizontalAdjustmentNorthShift != null) {
                                                i = R.id.lfv_horizontal_adjustment_rotation;
                                                LabeledFieldView lfvHorizontalAdjustmentRotation = ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_adjustment_rotation);
                                                if (lfvHorizontalAdjustmentRotation != null) {
                                                    i = R.id.lfv_horizontal_adjustment_scale_factor;
                                                    LabeledFieldView lfvHorizontalAdjustmentScaleFactor = ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_adjustment_scale_factor);
                                                    if (lfvHorizontalAdjustmentScaleFactor != null) {
                                                        i = R.id.lfv_horizontal_correction_model;
                                                        LabeledFieldView lfvHorizontalCorrectionModel = ViewBindings.findChildViewById(rootView, R.id.lfv_horizontal_correction_model);
                                                        if (lfvHorizontalCorrectionModel != null) {
                                                            i = R.id.ll_four_parameter;
                                                            LinearLayout llFourParameter = ViewBindings.findChildViewById(rootView, R.id.ll_four_parameter);
                                                            if (llFourParameter != null) {
                                                                i = R.id.ll_horizontal_adjustment;
                                                                LinearLayout llHorizontalAdjustment = ViewBindings.findChildViewById(rootView, R.id.ll_horizontal_adjustment);
                                                                if (llHorizontalAdjustment != null) {
                                                                    // Reached only when all fifteen lookups succeeded.
                                                                    // The cast to RelativeLayout happens here, after the
                                                                    // lookups, so a root of another type throws
                                                                    // ClassCastException only once every child was
                                                                    // found.
                                                                    return new ActivityHorizontalCorrectionParamBinding((RelativeLayout) rootView, babBtns, lfvFourParameterEastShift, lfvFourParameterNorthShift, lfvFourParameterRotation, lfvFourParameterScaleFactor, lfvGridFilePath, lfvHorizontalAdjustmentEastOrigin, lfvHorizontalAdjustmentEastShift, lfvHorizontalAdjustmentNorthOrigin, lfvHorizontalAdjustmentNorthShift, lfvHorizontalAdjustmentRotation, lfvHorizontalAdjustmentScaleFactor, lfvHorizontalCorrectionModel, llFourParameter, llHorizontalAdjustment);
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
        // Every null lookup ends here. Example: if every view before lfv_grid_file_path resolves
        // but that one is missing, i equals R.id.lfv_grid_file_path, and the message ends with its
        // full resource name in package:id/entry form. The later ids are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Stores the given views as is, with no null checks. bind is the path that guarantees each
     * argument was found, so callers using this constructor directly take on that rule.
     */
    public ActivityHorizontalCorrectionParamBinding(RelativeLayout rootView, BottomActionButtonsView babBtns, LabeledFieldView lfvFourParameterEastShift, LabeledFieldView lfvFourParameterNorthShift, LabeledFieldView lfvFourParameterRotation, LabeledFieldView lfvFourParameterScaleFactor, LabeledFieldView lfvGridFilePath, LabeledFieldView lfvHorizontalAdjustmentEastOrigin, LabeledFieldView lfvHorizontalAdjustmentEastShift, LabeledFieldView lfvHorizontalAdjustmentNorthOrigin, LabeledFieldView lfvHorizontalAdjustmentNorthShift, LabeledFieldView lfvHorizontalAdjustmentRotation, LabeledFieldView lfvHorizontalAdjustmentScaleFactor, LabeledFieldView lfvHorizontalCorrectionModel, LinearLayout llFourParameter, LinearLayout llHorizontalAdjustment) {
        this.rootView = rootView;
        this.babBtns = babBtns;
        this.lfvFourParameterEastShift = lfvFourParameterEastShift;
        this.lfvFourParameterNorthShift = lfvFourParameterNorthShift;
        this.lfvFourParameterRotation = lfvFourParameterRotation;
        this.lfvFourParameterScaleFactor = lfvFourParameterScaleFactor;
        this.lfvGridFilePath = lfvGridFilePath;
        this.lfvHorizontalAdjustmentEastOrigin = lfvHorizontalAdjustmentEastOrigin;
        this.lfvHorizontalAdjustmentEastShift = lfvHorizontalAdjustmentEastShift;
        this.lfvHorizontalAdjustmentNorthOrigin = lfvHorizontalAdjustmentNorthOrigin;
        this.lfvHorizontalAdjustmentNorthShift = lfvHorizontalAdjustmentNorthShift;
        this.lfvHorizontalAdjustmentRotation = lfvHorizontalAdjustmentRotation;
        this.lfvHorizontalAdjustmentScaleFactor = lfvHorizontalAdjustmentScaleFactor;
        this.lfvHorizontalCorrectionModel = lfvHorizontalCorrectionModel;
        this.llFourParameter = llFourParameter;
        this.llHorizontalAdjustment = llHorizontalAdjustment;
    }

    /**
     * Returns the root with its concrete RelativeLayout type.
     */
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Returns the same object as getRoot, typed as View.
     */
    public View getRootView() {
        return this.rootView;
    }
}
