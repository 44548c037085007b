/*
 * Serves as the item-click listener for many list adapters across library screens, dialogs and a
 * fragment, so each need not declare its own listener class. The type code picks the target static
 * handler, and the two stored objects are cast to that handler's owner and adapter before the
 * call. The adapter library supplies the clicked adapter, view and position, which pass straight
 * through. Because the casts depend on the code, a wrong pairing fails with ClassCastException
 * only when an item is clicked.
 */
package com.valledor.rtksurvey.activity.map;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.valledor.rtksurvey.activity.measure.ABCurveLibraryActivity;
import com.valledor.rtksurvey.activity.measure.ABStraightLineLibraryActivity;
import com.valledor.rtksurvey.activity.measure.CoordinatePointLibraryActivity;
import com.valledor.rtksurvey.activity.measure.GridLibraryActivity;
import com.valledor.rtksurvey.activity.measure.MeasurementRecordLibraryActivity;
import com.valledor.rtksurvey.activity.measure.StakeoutPointLibraryActivity;
import com.valledor.rtksurvey.activity.measure.WaterOutletPileLibraryActivity;
import com.valledor.rtksurvey.activity.other.ComplexRadioActivity;
import com.valledor.rtksurvey.activity.other.DownloadFileActivity;
import com.valledor.rtksurvey.activity.project.CoordinatePointListActivity;
import com.valledor.rtksurvey.adapter.ABCurveLibraryAdapter;
import com.valledor.rtksurvey.adapter.ABStraightLineLibraryAdapter;
import com.valledor.rtksurvey.adapter.BaseDetailsAdapter;
import com.valledor.rtksurvey.adapter.ComplexRadioAdapter;
import com.valledor.rtksurvey.adapter.CoordinatePointAdapter;
import com.valledor.rtksurvey.adapter.CoordinatePointLibraryAdapter;
import com.valledor.rtksurvey.adapter.FileListAdapter;
import com.valledor.rtksurvey.adapter.GridLibraryAdapter;
import com.valledor.rtksurvey.adapter.MeasurementRecordLibraryAdapter;
import com.valledor.rtksurvey.adapter.OptionAdapter;
import com.valledor.rtksurvey.adapter.OutdoorNavDataItemOptionAdapter;
import com.valledor.rtksurvey.adapter.PointIdentificationAdapter;
import com.valledor.rtksurvey.adapter.StakeoutPointLibraryAdapter;
import com.valledor.rtksurvey.adapter.TrackLibraryAdapter;
import com.valledor.rtksurvey.adapter.WaterOutletPileLibraryAdapter;
import com.valledor.rtksurvey.adapter.WaypointLibraryAdapter;
import com.valledor.rtksurvey.base.BaseOutdoorNavDataItemActivity;
import com.valledor.rtksurvey.dialog.OptionDialog;
import com.valledor.rtksurvey.dialog.OutdoorNavDataItemSelectionDialog;
import com.valledor.rtksurvey.fragment.measure.PointIdentificationFragment;

public final class LibraryItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Codes 0 to 14 name specific handlers; every other value, including 15 or a negative one,
     * reaches the point identification fragment.
     */
    public final int type;
    /**
     * Holds the adapter for codes 0 to 8, 10 and 12, but the owning activity, dialog or fragment
     * for codes 9, 11, 13, 14 and the default.
     */
    public final Object first;
    /**
     * The counterpart of first: the owner where first is the adapter, the adapter where first is
     * the owner, so constructor argument order depends on the code.
     */
    public final Object second;

    public LibraryItemClickListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            // Codes 0 and 1 serve the track and waypoint library screens in this package.
            case 0:
                TrackLibraryActivity.onTrackItemClick((TrackLibraryAdapter) first, (TrackLibraryActivity) second, baseQuickAdapter, view, position);
                return;
            case 1:
                WaypointLibraryActivity.onWaypointItemClick((WaypointLibraryAdapter) first, (WaypointLibraryActivity) second, baseQuickAdapter, view, position);
                return;
            // Codes 2 to 8 serve the measurement libraries: AB curves, AB straight lines,
            // coordinate points, grids, measurement records, stakeout points and water outlet
            // piles, each adapter first and activity second.
            case 2:
                ABCurveLibraryActivity.onItemClick((ABCurveLibraryAdapter) first, (ABCurveLibraryActivity) second, baseQuickAdapter, view, position);
                return;
            case 3:
                ABStraightLineLibraryActivity.onItemClick((ABStraightLineLibraryAdapter) first, (ABStraightLineLibraryActivity) second, baseQuickAdapter, view, position);
                return;
            case 4:
                CoordinatePointLibraryActivity.handleItemClick((CoordinatePointLibraryAdapter) first, (CoordinatePointLibraryActivity) second, baseQuickAdapter, view, position);
                return;
            case 5:
                GridLibraryActivity.onItemClick((GridLibraryAdapter) first, (GridLibraryActivity) second, baseQuickAdapter, view, position);
                return;
            case 6:
                MeasurementRecordLibraryActivity.onItemClick((MeasurementRecordLibraryAdapter) first, (MeasurementRecordLibraryActivity) second, baseQuickAdapter, view, position);
                return;
            case 7:
                StakeoutPointLibraryActivity.onItemClick((StakeoutPointLibraryAdapter) first, (StakeoutPointLibraryActivity) second, baseQuickAdapter, view, position);
                return;
            case 8:
                WaterOutletPileLibraryActivity.onListItemClick((WaterOutletPileLibraryAdapter) first, (WaterOutletPileLibraryActivity) second, baseQuickAdapter, view, position);
                return;
            // Code 9 reverses the order: the complex radio activity is first and its adapter
            // second.
            case 9:
                ComplexRadioActivity.onItemClickSelected((ComplexRadioActivity) first, (ComplexRadioAdapter) second, baseQuickAdapter, view, position);
                return;
            // Code 10 goes back to adapter first, for the file list on the download screen.
            case 10:
                DownloadFileActivity.onFileItemClick((FileListAdapter) first, (DownloadFileActivity) second, baseQuickAdapter, view, position);
                return;
            // Code 11 is owner first again, for the project's coordinate point list.
            case 11:
                CoordinatePointListActivity.handlePointItemClick((CoordinatePointListActivity) first, (CoordinatePointAdapter) second, baseQuickAdapter, view, position);
                return;
            // Code 12 accepts any BaseOutdoorNavDataItemActivity subclass as owner, so one code
            // covers every screen extending it.
            case 12:
                BaseOutdoorNavDataItemActivity.onDataItemClick((BaseDetailsAdapter) first, (BaseOutdoorNavDataItemActivity) second, baseQuickAdapter, view, position);
                return;
            // Codes 13 and 14 serve dialogs rather than activities, each with the dialog first and
            // its option adapter second.
            case 13:
                OptionDialog.onOptionItemClick((OptionDialog) first, (OptionAdapter) second, baseQuickAdapter, view, position);
                return;
            case 14:
                OutdoorNavDataItemSelectionDialog.onDataItemOptionClick((OutdoorNavDataItemSelectionDialog) first, (OutdoorNavDataItemOptionAdapter) second, baseQuickAdapter, view, position);
                return;
            // The fallback serves PointIdentificationFragment, fragment first; any unlisted code
            // lands here.
            default:
                PointIdentificationFragment.dispatchItemClick((PointIdentificationFragment) first, (PointIdentificationAdapter) second, baseQuickAdapter, view, position);
                return;
        }
    }
}
