/*
 * Exposes the views of the activity_ellipsoid_param layout as typed final fields: one
 * BottomActionButtonsView and fifteen LabeledFieldView entries under a RelativeLayout root.
 * inflate creates the tree and passes its root to bind. bind checks the sixteen children one by
 * one in a fixed order and calls the constructor only after all are found, so a binding returned
 * by bind never holds a null field. A tree missing any id yields a NullPointerException that names
 * the first missing one in lookup order.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;
import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityEllipsoidParamBinding implements ViewBinding {
    /**
     * Root of the tree; getRootLayout and getRoot both return it, under different static types.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * babBtns is the only child not typed LabeledFieldView; the other fifteen share one type and
     * differ only by the id they were found under.
     */
    @NonNull
    public final BottomActionButtonsView babBtns;

    @NonNull
    public final LabeledFieldView lfvA;

    @NonNull
    public final LabeledFieldView lfvDeltaA;

    @NonNull
    public final LabeledFieldView lfvDeltaF;

    @NonNull
    public final LabeledFieldView lfvDeltaX;

    @NonNull
    public final LabeledFieldView lfvDeltaY;

    @NonNull
    public final LabeledFieldView lfvDeltaZ;

    @NonNull
    public final LabeledFieldView lfvEllipsoidTransformModel;

    @NonNull
    public final LabeledFieldView lfvF;

    @NonNull
    public final LabeledFieldView lfvOrdinalX;

    @NonNull
    public final LabeledFieldView lfvOrdinalY;

    @NonNull
    public final LabeledFieldView lfvOrdinalZ;

    @NonNull
    public final LabeledFieldView lfvRotationX;

    @NonNull
    public final LabeledFieldView lfvRotationY;

    @NonNull
    public final LabeledFieldView lfvRotationZ;

    @NonNull
    public final LabeledFieldView lfvTransformScaleFactor;

    /**
     * The parameter order must match the argument order in bind's return statement. Fifteen
     * parameters share the type LabeledFieldView, so swapping two would still compile but bind
     * each field to the wrong view.
     */
    public ActivityEllipsoidParamBinding(@NonNull RelativeLayout rootView,
                                         @NonNull BottomActionButtonsView babBtns, @NonNull LabeledFieldView lfvA,
                                         @NonNull LabeledFieldView lfvDeltaA, @NonNull LabeledFieldView lfvDeltaF,
                                         @NonNull LabeledFieldView lfvDeltaX, @NonNull LabeledFieldView lfvDeltaY,
                                         @NonNull LabeledFieldView lfvDeltaZ,
                                         @NonNull LabeledFieldView lfvEllipsoidTransformModel,
                                         @NonNull LabeledFieldView lfvF, @NonNull LabeledFieldView lfvOrdinalX,
                                         @NonNull LabeledFieldView lfvOrdinalY,
                                         @NonNull LabeledFieldView lfvOrdinalZ,
                                         @NonNull LabeledFieldView lfvRotationX,
                                         @NonNull LabeledFieldView lfvRotationY,
                                         @NonNull LabeledFieldView lfvRotationZ,
                                         @NonNull LabeledFieldView lfvTransformScaleFactor) {
        this.rootView = rootView;
        this.babBtns = babBtns;
        this.lfvA = lfvA;
        this.lfvDeltaA = lfvDeltaA;
        this.lfvDeltaF = lfvDeltaF;
        this.lfvDeltaX = lfvDeltaX;
        this.lfvDeltaY = lfvDeltaY;
        this.lfvDeltaZ = lfvDeltaZ;
        this.lfvEllipsoidTransformModel = lfvEllipsoidTransformModel;
        this.lfvF = lfvF;
        this.lfvOrdinalX = lfvOrdinalX;
        this.lfvOrdinalY = lfvOrdinalY;
        this.lfvOrdinalZ = lfvOrdinalZ;
        this.lfvRotationX = lfvRotationX;
        this.lfvRotationY = lfvRotationY;
        this.lfvRotationZ = lfvRotationZ;
        this.lfvTransformScaleFactor = lfvTransformScaleFactor;
    }

    /**
     * Same object as getRoot, typed as RelativeLayout so no cast is needed.
     */
    @NonNull
    public final RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEllipsoidParamBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEllipsoidParamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Attach is false so that LayoutInflater returns the layout's own root, not the parent;
        // that root is what bind casts.
        View root = inflater.inflate(R.layout.activity_ellipsoid_param, parent, false);
        if (attachToParent) {
            // The parent is dereferenced here, so attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEllipsoidParamBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first one missing is reported by its resource name.
        int id;
        // A failed lookup breaks to the throw after this block, with id left on the id that was
        // not found; success returns from inside the block.
        missingId: {
            id = R.id.babBtns;
            BottomActionButtonsView babBtns = ViewBindings.findChildViewById(rootView, id);
            if (babBtns == null) {
                break missingId;
            }

            // Each result is assigned to a LabeledFieldView local, so a view under this id of
            // another class fails here with ClassCastException rather than with the
            // NullPointerException below.
            id = R.id.lfvA;
            LabeledFieldView lfvA = ViewBindings.findChildViewById(rootView, id);
            if (lfvA == null) {
                break missingId;
            }

            id = R.id.lfvDeltaA;
            LabeledFieldView lfvDeltaA = ViewBindings.findChildViewById(rootView, id);
            if (lfvDeltaA == null) {
                break missingId;
            }

            id = R.id.lfvDeltaF;
            LabeledFieldView lfvDeltaF = ViewBindings.findChildViewById(rootView, id);
            if (lfvDeltaF == null) {
                break missingId;
            }

            id = R.id.lfvDeltaX;
            LabeledFieldView lfvDeltaX = ViewBindings.findChildViewById(rootView, id);
            if (lfvDeltaX == null) {
                break missingId;
            }

            id = R.id.lfvDeltaY;
            LabeledFieldView lfvDeltaY = ViewBindings.findChildViewById(rootView, id);
            if (lfvDeltaY == null) {
                break missingId;
            }

            id = R.id.lfvDeltaZ;
            LabeledFieldView lfvDeltaZ = ViewBindings.findChildViewById(rootView, id);
            if (lfvDeltaZ == null) {
                break missingId;
            }

            id = R.id.lfvEllipsoidTransformModel;
            LabeledFieldView lfvEllipsoidTransformModel = ViewBindings.findChildViewById(rootView, id);
            if (lfvEllipsoidTransformModel == null) {
                break missingId;
            }

            id = R.id.lfvF;
            LabeledFieldView lfvF = ViewBindings.findChildViewById(rootView, id);
            if (lfvF == null) {
                break missingId;
            }

            // Example: if lfvOrdinalX and lfvRotationZ are both missing, this break fires first
            // and only lfvOrdinalX is reported; lfvRotationZ is reported only once lfvOrdinalX is
            // present.
            id = R.id.lfvOrdinalX;
            LabeledFieldView lfvOrdinalX = ViewBindings.findChildViewById(rootView, id);
            if (lfvOrdinalX == null) {
                break missingId;
            }

            id = R.id.lfvOrdinalY;
            LabeledFieldView lfvOrdinalY = ViewBindings.findChildViewById(rootView, id);
            if (lfvOrdinalY == null) {
                break missingId;
            }

            id = R.id.lfvOrdinalZ;
            LabeledFieldView lfvOrdinalZ = ViewBindings.findChildViewById(rootView, id);
            if (lfvOrdinalZ == null) {
                break missingId;
            }

            id = R.id.lfvRotationX;
            LabeledFieldView lfvRotationX = ViewBindings.findChildViewById(rootView, id);
            if (lfvRotationX == null) {
                break missingId;
            }

            id = R.id.lfvRotationY;
            LabeledFieldView lfvRotationY = ViewBindings.findChildViewById(rootView, id);
            if (lfvRotationY == null) {
                break missingId;
            }

            id = R.id.lfvRotationZ;
            LabeledFieldView lfvRotationZ = ViewBindings.findChildViewById(rootView, id);
            if (lfvRotationZ == null) {
                break missingId;
            }

            // This is the last lookup; passing it means all sixteen children were found.
            id = R.id.lfvTransformScaleFactor;
            LabeledFieldView lfvTransformScaleFactor = ViewBindings.findChildViewById(rootView, id);
            if (lfvTransformScaleFactor == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout, or this cast throws ClassCastException; the
            // arguments follow the constructor's parameter order exactly.
            return new ActivityEllipsoidParamBinding((RelativeLayout) rootView, babBtns, lfvA, lfvDeltaA, lfvDeltaF,
                    lfvDeltaX, lfvDeltaY, lfvDeltaZ, lfvEllipsoidTransformModel, lfvF, lfvOrdinalX, lfvOrdinalY,
                    lfvOrdinalZ, lfvRotationX, lfvRotationY, lfvRotationZ, lfvTransformScaleFactor);
        }
        // Turns the id left by the failed lookup into its package:type/entry resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
