/*
 * Shared click listener for list rows and a few screens and dialogs, where each handler needs two
 * objects. The first is the owner (an adapter, activity, dialog or binding), and the second is a
 * per-item argument such as a view holder, entity, key code or enum value. The operation code
 * chosen at construction selects a static handler, and onClick casts target and argument to that
 * handler's types before calling it with the clicked View. Both objects are captured when the
 * listener is built, so a listener keeps the same pair until it is replaced by a new one.
 */
package com.valledor.common.uiwidgets;

import android.view.View;

import com.valledor.appmodule.entity.CoordinateSystemEntity;
import com.valledor.common.bean.MapSource;
import com.valledor.rtksurvey.activity.measure.PointMeasurementActivity;
import com.valledor.rtksurvey.adapter.ABCurveLibraryAdapter;
import com.valledor.rtksurvey.adapter.ABStraightLineLibraryAdapter;
import com.valledor.rtksurvey.adapter.BackupRecordAdapter;
import com.valledor.rtksurvey.adapter.CoordinatePointLibraryAdapter;
import com.valledor.rtksurvey.adapter.CoordinateSystemLibraryAdapter;
import com.valledor.rtksurvey.adapter.FileListAdapter;
import com.valledor.rtksurvey.adapter.GridLibraryAdapter;
import com.valledor.rtksurvey.adapter.LocationSharingItemAdapter;
import com.valledor.rtksurvey.adapter.MeasurementRecordLibraryAdapter;
import com.valledor.rtksurvey.adapter.ShopProductAdapter;
import com.valledor.rtksurvey.adapter.ShopProductAdapter$3;
import com.valledor.rtksurvey.adapter.StakeoutPointLibraryAdapter;
import com.valledor.rtksurvey.adapter.TrackLibraryAdapter;
import com.valledor.rtksurvey.adapter.WaterOutletPileLibraryAdapter;
import com.valledor.rtksurvey.adapter.WaypointLibraryAdapter;
import com.valledor.rtksurvey.base.BaseDisplayManager;
import com.valledor.rtksurvey.base.RowData;
import com.valledor.rtksurvey.bean.FileListItem;
import com.valledor.rtksurvey.bean.MapEngineEnum;
import com.valledor.rtksurvey.databinding.ActivityPointMeasurementBinding;
import com.valledor.rtksurvey.databinding.DialogRadioBinding;
import com.valledor.rtksurvey.databinding.DialogUpdateBinding;
import com.valledor.rtksurvey.dialog.MapSettingsDialog;
import com.valledor.rtksurvey.dialog.RadioDialog;
import com.valledor.rtksurvey.dialog.UpdateDialog;

public final class ListItemClickListener implements View.OnClickListener {
    /**
     * Per-item data, typed Object because each branch expects a different class. Case 15 passes it
     * on without any cast.
     */
    public final Object argument;
    /**
     * The owner whose static handler runs. It is cast only at click time.
     */
    public final Object target;
    /**
     * Codes 0 to 23 have fixed meanings, and any other value takes the last branch.
     */
    public final int operation;

    public ListItemClickListener(int operation, Object target, Object argument) {
        this.operation = operation;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        int operation = this.operation;
        Object argument = this.argument;
        Object target = this.target;
        // A wrong pairing of code and objects shows up only as a ClassCastException when a user
        // taps the view, so the code here and the objects passed at construction must be kept in
        // step.
        switch (operation) {
            case 0:
                CodeInputView.onKeyClick((CodeInputView) target, (KeyCode) argument, view);
                return;
            // Code 1 pairs the activity with its view binding instead of an item.
            case 1:
                PointMeasurementActivity.onViewClicked((PointMeasurementActivity) target, (ActivityPointMeasurementBinding) argument, view);
                return;
            // Codes 2 to 5, 8 and 16 to 19 pass the row's view holder as the argument, while codes
            // 6, 7 and 9 pass the row's data object directly.
            case 2:
                ABCurveLibraryAdapter.VH.onItemClick((ABCurveLibraryAdapter) target, (ABCurveLibraryAdapter.VH) argument, view);
                return;
            case 3:
                ABStraightLineLibraryAdapter.VH.onItemClick((ABStraightLineLibraryAdapter) target, (ABStraightLineLibraryAdapter.VH) argument, view);
                return;
            case 4:
                BackupRecordAdapter.VH.onItemClick((BackupRecordAdapter) target, (BackupRecordAdapter.VH) argument, view);
                return;
            case 5:
                CoordinatePointLibraryAdapter.VH.onItemClick((CoordinatePointLibraryAdapter) target, (CoordinatePointLibraryAdapter.VH) argument, view);
                return;
            case 6:
                CoordinateSystemLibraryAdapter.onItemClick((CoordinateSystemLibraryAdapter) target, (CoordinateSystemEntity) argument, view);
                return;
            case 7:
                FileListAdapter.onItemClick((FileListAdapter) target, (FileListItem) argument, view);
                return;
            case 8:
                GridLibraryAdapter.VH.onItemClick((GridLibraryAdapter) target, (GridLibraryAdapter.VH) argument, view);
                return;
            case 9:
                LocationSharingItemAdapter.onItemClick((LocationSharingItemAdapter) target, (LocationSharingItemAdapter.LocationSharingItem) argument, view);
                return;
            // Codes 10 to 14 share one MeasurementRecordLibraryAdapter target. They differ only in
            // the view holder type the argument is cast to, one per measurement kind.
            case 10:
                MeasurementRecordLibraryAdapter.LengthMeasurementVH.onItemClick((MeasurementRecordLibraryAdapter) target, (MeasurementRecordLibraryAdapter.LengthMeasurementVH) argument, view);
                return;
            case 11:
                MeasurementRecordLibraryAdapter.PointAreaMeasurementVH.onItemClick((MeasurementRecordLibraryAdapter) target, (MeasurementRecordLibraryAdapter.PointAreaMeasurementVH) argument, view);
                return;
            case 12:
                MeasurementRecordLibraryAdapter.PointMeasurementVH.onItemClick((MeasurementRecordLibraryAdapter) target, (MeasurementRecordLibraryAdapter.PointMeasurementVH) argument, view);
                return;
            case 13:
                MeasurementRecordLibraryAdapter.SurroundAreaMeasurementVH.onItemClick((MeasurementRecordLibraryAdapter) target, (MeasurementRecordLibraryAdapter.SurroundAreaMeasurementVH) argument, view);
                return;
            case 14:
                MeasurementRecordLibraryAdapter.TerrainAnalysisMeasurementVH.onItemClick((MeasurementRecordLibraryAdapter) target, (MeasurementRecordLibraryAdapter.TerrainAnalysisMeasurementVH) argument, view);
                return;
            // The argument is passed on uncast, so any object is accepted here and its type is
            // left to ShopProductAdapter$3.onItemClick.
            case 15:
                ShopProductAdapter$3.onItemClick((ShopProductAdapter) target, argument, view);
                return;
            case 16:
                StakeoutPointLibraryAdapter.VH.onItemClick((StakeoutPointLibraryAdapter) target, (StakeoutPointLibraryAdapter.VH) argument, view);
                return;
            case 17:
                TrackLibraryAdapter.VH.onItemClick((TrackLibraryAdapter) target, (TrackLibraryAdapter.VH) argument, view);
                return;
            case 18:
                WaterOutletPileLibraryAdapter.VH.onItemClick((WaterOutletPileLibraryAdapter) target, (WaterOutletPileLibraryAdapter.VH) argument, view);
                return;
            case 19:
                WaypointLibraryAdapter.VH.onItemClick((WaypointLibraryAdapter) target, (WaypointLibraryAdapter.VH) argument, view);
                return;
            case 20:
                BaseDisplayManager.dispatchRowClick((BaseDisplayManager) target, (RowData) argument, view);
                return;
            // Codes 21 and 22 both target MapSettingsDialog, with a MapEngineEnum or a MapSource
            // as the chosen entry.
            case 21:
                MapSettingsDialog.onMapEngineClick((MapSettingsDialog) target, (MapEngineEnum) argument, view);
                return;
            case 22:
                MapSettingsDialog.onMapSourceClick((MapSettingsDialog) target, (MapSource) argument, view);
                return;
            case 23:
                RadioDialog.onConfirmClicked((RadioDialog) target, (DialogRadioBinding) argument, view);
                return;
            // The order is reversed here: the binding is the target and the UpdateDialog is the
            // argument. Every code outside 0 to 23 also ends here.
            default:
                UpdateDialog.init((DialogUpdateBinding) target, (UpdateDialog) argument, view);
                return;
        }
    }
}
