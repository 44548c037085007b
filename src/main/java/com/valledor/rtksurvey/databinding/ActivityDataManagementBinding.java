/*
 * Binds activity_data_management, whose root must be a ConstraintLayout, to two
 * BottomActionButtonsView bars, a Barrier and a RecyclerView. inflate builds the tree and passes
 * its root to bind. bind looks up the four ids in order and throws with the name of the first
 * missing one, so every field of a returned holder is non-null.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valledor.appmodule.uiwidgets.BottomActionButtonsView;

import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityDataManagementBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final BottomActionButtonsView babSyncBackup;
    public final BottomActionButtonsView babUpload;
    /**
     * The Barrier is required like any other child even though it is a constraint helper, so
     * removing it from the layout makes bind throw.
     */
    public final Barrier buttonBarrier;
    public final RecyclerView rvBackupRecords;

    /**
     * Stores the references unchecked; only bind checks them for null first.
     */
    public ActivityDataManagementBinding(ConstraintLayout rootView, BottomActionButtonsView babSyncBackup, BottomActionButtonsView babUpload, Barrier buttonBarrier, RecyclerView rvBackupRecords) {
        this.rootView = rootView;
        this.babSyncBackup = babSyncBackup;
        this.babUpload = babUpload;
        this.buttonBarrier = buttonBarrier;
        this.rvBackupRecords = rvBackupRecords;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static ActivityDataManagementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * The inflater never attaches. The root is added to parent only when attachToParent is true,
     * which requires a non-null parent.
     */
    public static ActivityDataManagementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_data_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * id is reassigned before each lookup, so it names whichever lookup failed. Example:
     * bab_sync_backup and bab_upload are found but button_barrier is not, so id stays
     * R.id.button_barrier and control falls through to the throw.
     */
    public static ActivityDataManagementBinding bind(View rootView) {
        int id = R.id.bab_sync_backup;
        BottomActionButtonsView babSyncBackup = (BottomActionButtonsView)ViewBindings.findChildViewById(rootView, id);
        if (babSyncBackup != null) {
            id = R.id.bab_upload;
            BottomActionButtonsView babUpload = (BottomActionButtonsView)ViewBindings.findChildViewById(rootView, id);
            if (babUpload != null) {
                id = R.id.button_barrier;
                Barrier buttonBarrier = (Barrier)ViewBindings.findChildViewById(rootView, id);
                if (buttonBarrier != null) {
                    id = R.id.rv_backup_records;
                    RecyclerView rvBackupRecords = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                    if (rvBackupRecords != null) {
                        // Throws ClassCastException if rootView is not a ConstraintLayout, or if
                        // an id matches a view of the wrong type.
                        return new ActivityDataManagementBinding((ConstraintLayout)rootView, babSyncBackup, babUpload, buttonBarrier, rvBackupRecords);
                    }
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
