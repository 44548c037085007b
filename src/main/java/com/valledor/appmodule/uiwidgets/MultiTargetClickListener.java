/*
 * Shared click listener that lets many screens, dialogs and widgets route View clicks through one
 * class. Each instance holds an untyped target and an operation code, and onClick uses the code to
 * cast the target and call that type's static onViewClicked with the clicked view. Code and target
 * are fixed when the listener is built and never change. The caller that sets it on a view must
 * therefore pass a target whose class matches the code.
 */
package com.valledor.appmodule.uiwidgets;

import android.view.View;

import com.valledor.rtksurvey.activity.debug.UnitViewDebugActivity;
import com.valledor.rtksurvey.activity.debug.ar.HelloArView;
import com.valledor.rtksurvey.activity.measure.ABCurveStakeoutActivity;
import com.valledor.rtksurvey.activity.measure.ABStraightLineStakeoutActivity;
import com.valledor.rtksurvey.activity.measure.GridMeasurementActivity;
import com.valledor.rtksurvey.activity.measure.GridStakeoutActivity;
import com.valledor.rtksurvey.activity.measure.NewStakeoutPointActivity;
import com.valledor.rtksurvey.activity.measure.PointStakeoutActivity;
import com.valledor.rtksurvey.activity.measure.TerrainAnalysisMeasurementPreviewActivity;
import com.valledor.rtksurvey.activity.measure.WaterOutletPileStakeoutActivity;
import com.valledor.rtksurvey.databinding.ActivityUnitViewDebugBinding;
import com.valledor.rtksurvey.dialog.OptionDialog;
import com.valledor.rtksurvey.dialog.OutdoorNavDataItemSelectionDialog;
import com.valledor.rtksurvey.dialog.OutdoorNavLineColorSettingsDialog;
import com.valledor.rtksurvey.dialog.OutdoorNavLineStyleSettingsDialog;
import com.valledor.rtksurvey.dialog.OutdoorNavLineWidthSettingsDialog;
import com.valledor.rtksurvey.dialog.RadioDialog;
import com.valledor.rtksurvey.dialog.StateDialog;
import com.valledor.rtksurvey.dialog.TiltMeasurementInitializationDialog;
import com.valledor.rtksurvey.dialog.UpdateDialog;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

public final class MultiTargetClickListener implements View.OnClickListener {
    /**
     * Declared as Object so one field can hold any of the receivers. Its real type is checked only
     * by the cast in onClick.
     */
    public final Object target;
    /**
     * Selects the branch in onClick. Codes 0 to 20 have their own branches, and any other value
     * falls to the status bar branch.
     */
    public final int operation;

    public MultiTargetClickListener(Object target, int operation) {
        this.operation = operation;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int operation = this.operation;
        Object target = this.target;
        // A mismatch between code and target, such as code 6 with a PointStakeoutActivity, throws
        // ClassCastException when the view is clicked, not when the listener is made.
        switch (operation) {
            case 0:
                // Codes 0 and 1 handle the module's own CircularButtonView and TitleActionView
                // widgets.
                CircularButtonView.onViewClicked((CircularButtonView) target, view);
                return;
            case 1:
                TitleActionView.onViewClicked((TitleActionView) target, view);
                return;
            // Unlike the other branches, code 2 expects the ActivityUnitViewDebugBinding as its
            // target, not an activity or a view.
            case 2:
                UnitViewDebugActivity.onViewClicked((ActivityUnitViewDebugBinding) target, view);
                return;
            case 3:
                HelloArView.onViewClicked((HelloArView) target, view);
                return;
            case 4:
                ABCurveStakeoutActivity.onViewClicked((ABCurveStakeoutActivity) target, view);
                return;
            case 5:
                ABStraightLineStakeoutActivity.onViewClicked((ABStraightLineStakeoutActivity) target, view);
                return;
            case 6:
                GridMeasurementActivity.onViewClicked((GridMeasurementActivity) target, view);
                return;
            case 7:
                GridStakeoutActivity.onViewClicked((GridStakeoutActivity) target, view);
                return;
            case 8:
                NewStakeoutPointActivity.onViewClicked((NewStakeoutPointActivity) target, view);
                return;
            case 9:
                PointStakeoutActivity.onViewClicked((PointStakeoutActivity) target, view);
                return;
            case 10:
                TerrainAnalysisMeasurementPreviewActivity.onViewClicked((TerrainAnalysisMeasurementPreviewActivity) target, view);
                return;
            case 11:
                WaterOutletPileStakeoutActivity.onViewClicked((WaterOutletPileStakeoutActivity) target, view);
                return;
            // Codes 12 to 20 drive dialogs, while codes 4 to 11 drive measurement and stakeout
            // activities.
            case 12:
                OptionDialog.onViewClicked((OptionDialog) target, view);
                return;
            case 13:
                OutdoorNavDataItemSelectionDialog.onViewClicked((OutdoorNavDataItemSelectionDialog) target, view);
                return;
            case 14:
                OutdoorNavLineColorSettingsDialog.onViewClicked((OutdoorNavLineColorSettingsDialog) target, view);
                return;
            case 15:
                OutdoorNavLineStyleSettingsDialog.onViewClicked((OutdoorNavLineStyleSettingsDialog) target, view);
                return;
            case 16:
                OutdoorNavLineWidthSettingsDialog.onViewClicked((OutdoorNavLineWidthSettingsDialog) target, view);
                return;
            case 17:
                RadioDialog.onViewClicked((RadioDialog) target, view);
                return;
            case 18:
                StateDialog.onViewClicked((StateDialog) target, view);
                return;
            case 19:
                TiltMeasurementInitializationDialog.onViewClicked((TiltMeasurementInitializationDialog) target, view);
                return;
            case 20:
                UpdateDialog.onViewClicked((UpdateDialog) target, view);
                return;
            // Any value outside 0 to 20 lands here, so a wrong code with a target that is not a
            // StatusBarView also throws ClassCastException.
            default:
                StatusBarView.onViewClicked((StatusBarView) target, view);
                return;
        }
    }
}
