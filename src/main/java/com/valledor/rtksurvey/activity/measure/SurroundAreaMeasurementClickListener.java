package com.valledor.rtksurvey.activity.measure;

import android.view.View;

public final class SurroundAreaMeasurementClickListener implements View.OnClickListener {
    public final int handlerId;
    public final SurroundAreaMeasurementActivity activity;

    public SurroundAreaMeasurementClickListener(SurroundAreaMeasurementActivity surroundAreaMeasurementActivity, int i) {
        this.handlerId = i;
        this.activity = surroundAreaMeasurementActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        SurroundAreaMeasurementActivity surroundAreaMeasurementActivity = this.activity;
        // Same two-way split as the point area listener: id 0 opens the measurement record, and
        // any other id shows the element control dialog.
        switch (i) {
            case 0:
                surroundAreaMeasurementActivity.openMeasurementRecord(view);
                break;
            default:
                surroundAreaMeasurementActivity.showElementControlDialog(view);
                break;
        }
    }
}
