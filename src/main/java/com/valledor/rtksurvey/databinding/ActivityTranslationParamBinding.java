/*
 * Binds the translation parameter layout: a bottom button bar and three labeled field views.
 * inflate builds the view tree and passes its root to bind. bind looks up each of the four
 * children by ID in order and passes them to the constructor, or throws naming the first one
 * missing.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

public final class ActivityTranslationParamBinding implements ViewBinding {
    
    /**
     * The root is a RelativeLayout; bind casts the given view to this type.
     */
    private final RelativeLayout rootView;
    
    public final BottomActionButtonsView babBtns;
    
    public final LabeledFieldView lfvXAxisShift;
    
    public final LabeledFieldView lfvYAxisShift;
    
    public final LabeledFieldView lfvZAxisShift;
    
    /**
     * Stores the arguments unchecked; fields are non-null only when the object comes from bind.
     */
    public ActivityTranslationParamBinding(RelativeLayout rootView,
                                            BottomActionButtonsView babBtns,
                                            LabeledFieldView lfvXAxisShift,
                                            LabeledFieldView lfvYAxisShift,
                                            LabeledFieldView lfvZAxisShift) {
        this.rootView = rootView;
        this.babBtns = babBtns;
        this.lfvXAxisShift = lfvXAxisShift;
        this.lfvYAxisShift = lfvYAxisShift;
        this.lfvZAxisShift = lfvZAxisShift;
    }
    
    public final RelativeLayout getRoot() {
        return this.rootView;
    }
    
    /**
     * Returns the same root as getRoot, typed only as View.
     */
    public final View b() {
        return this.rootView;
    }
    
    public static ActivityTranslationParamBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root is inflated detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }
    
    public static ActivityTranslationParamBinding inflate(LayoutInflater inflater,
                                                          ViewGroup parent, boolean attachToParent) {
        // Attach is false so that bind receives the layout root; when attachToParent is true, a
        // non-null parent is required for addView.
        View root = inflater.inflate(R.layout.activity_translation_param, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static ActivityTranslationParamBinding bind(View rootView) {
        int id;
        // A missing view breaks out of this block to the error code, with id still set to the
        // failed lookup.
        missingId:
        {
            id = R.id.bab_btns;
            BottomActionButtonsView babBtns = ViewBindings.findChildViewById(rootView, id);
            if (babBtns == null) {
                break missingId;
            }
            
            // The order matters for reporting: if both the y and z fields are missing, only
            // lfv_y_axis_shift is named, because the z lookup never runs.
            id = R.id.lfv_x_axis_shift;
            LabeledFieldView lfvXAxisShift = ViewBindings.findChildViewById(rootView, id);
            if (lfvXAxisShift == null) {
                break missingId;
            }
            
            id = R.id.lfv_y_axis_shift;
            LabeledFieldView lfvYAxisShift = ViewBindings.findChildViewById(rootView, id);
            if (lfvYAxisShift == null) {
                break missingId;
            }
            
            id = R.id.lfv_z_axis_shift;
            LabeledFieldView lfvZAxisShift = ViewBindings.findChildViewById(rootView, id);
            if (lfvZAxisShift == null) {
                break missingId;
            }
            
            // ClassCastException results here if the layout root is not a RelativeLayout.
            return new ActivityTranslationParamBinding((RelativeLayout) rootView, babBtns,
                    lfvXAxisShift, lfvYAxisShift, lfvZAxisShift);
        }
        // Resolves the failed ID to its resource name before throwing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
