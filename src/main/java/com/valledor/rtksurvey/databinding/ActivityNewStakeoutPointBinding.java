/*
 * Binds the activity_new_stakeout_point layout: a save button, three EditText coordinate fields
 * and a LabeledFieldView for the point name, under a RelativeLayout root. inflate builds the tree
 * from the layout and passes it to bind. bind fetches the five views in order and throws a
 * NullPointerException naming the first absent id, so a returned instance has every field set.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityNewStakeoutPointBinding implements ViewBinding {
    /**
     * Private root, returned as a View by getRoot and as a RelativeLayout by getRootLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final EditText etCoordinateB;

    @NonNull
    public final EditText etCoordinateH;

    @NonNull
    public final EditText etCoordinateL;

    @NonNull
    public final LabeledFieldView lfvPointName;

    /**
     * Stores the references as given; the guarantee that none is null comes from bind, not from
     * here.
     */
    public ActivityNewStakeoutPointBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave,
            @NonNull EditText etCoordinateB, @NonNull EditText etCoordinateH,
            @NonNull EditText etCoordinateL, @NonNull LabeledFieldView lfvPointName) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.etCoordinateB = etCoordinateB;
        this.etCoordinateH = etCoordinateH;
        this.etCoordinateL = etCoordinateL;
        this.lfvPointName = lfvPointName;
    }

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
    public static ActivityNewStakeoutPointBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root is returned detached and its layout
        // parameters are not resolved against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewStakeoutPointBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching through the inflater would make it return parent rather than the new root, so
        // the flag is applied by addView below and bind gets the layout root itself.
        View root = inflater.inflate(R.layout.activity_new_stakeout_point, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewStakeoutPointBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        missingId: {
            // Lookup order is btnSave, then the B, H and L fields, then lfvPointName. If
            // etCoordinateH and lfvPointName are both missing, the message names etCoordinateH.
            id = R.id.btnSave;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.etCoordinateB;
            EditText etCoordinateB = ViewBindings.findChildViewById(rootView, id);
            if (etCoordinateB == null) {
                break missingId;
            }

            id = R.id.etCoordinateH;
            EditText etCoordinateH = ViewBindings.findChildViewById(rootView, id);
            if (etCoordinateH == null) {
                break missingId;
            }

            id = R.id.etCoordinateL;
            EditText etCoordinateL = ViewBindings.findChildViewById(rootView, id);
            if (etCoordinateL == null) {
                break missingId;
            }

            id = R.id.lfvPointName;
            LabeledFieldView lfvPointName = ViewBindings.findChildViewById(rootView, id);
            if (lfvPointName == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout and throws ClassCastException
            // otherwise; it runs only after all five lookups succeed.
            return new ActivityNewStakeoutPointBinding((RelativeLayout) rootView, btnSave,
                    etCoordinateB, etCoordinateH, etCoordinateL, lfvPointName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
