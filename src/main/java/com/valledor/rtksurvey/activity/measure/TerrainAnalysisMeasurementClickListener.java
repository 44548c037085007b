/*
 * Routes clicks on the terrain analysis measurement screen to three static handlers on the
 * activity, picked by the id fixed at construction, with the clicked view passed through.
 */
package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class TerrainAnalysisMeasurementClickListener implements View.OnClickListener {
    public final int handlerId;
    public final TerrainAnalysisMeasurementActivity activity;

    public TerrainAnalysisMeasurementClickListener(TerrainAnalysisMeasurementActivity terrainAnalysisMeasurementActivity, int i) {
        this.handlerId = i;
        this.activity = terrainAnalysisMeasurementActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        TerrainAnalysisMeasurementActivity terrainAnalysisMeasurementActivity = this.activity;
        // 0 runs the target height handler, 1 the measurement record handler, and every other id,
        // for example 2 or 9, the element control handler.
        switch (i) {
            case 0:
                TerrainAnalysisMeasurementActivity.onTargetHeightClick(terrainAnalysisMeasurementActivity, view);
                break;
            case 1:
                TerrainAnalysisMeasurementActivity.onMeasurementRecordClick(terrainAnalysisMeasurementActivity, view);
                break;
            default:
                TerrainAnalysisMeasurementActivity.onElementControlClick(terrainAnalysisMeasurementActivity, view);
                break;
        }
    }
}
