/*
 * Routes clicks on UnitActivity to one of four static handlers, for unit system, length, area and
 * volume. A per-instance selector chooses the handler, and the activity and clicked view are
 * passed along.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;

public final class UnitClickListener implements View.OnClickListener {
    public final int selector;

    public final UnitActivity activity;

    public UnitClickListener(UnitActivity unitActivity, int selector) {
        this.selector = selector;
        this.activity = unitActivity;
    }

    @Override
    public final void onClick(View view) {
        // Values 0 to 2 are explicit; 3 and any other value fall to the volume handler.
        switch (this.selector) {
            case 0:
                UnitActivity.onUnitSystemClick$lambda$0(this.activity, view);
                return;
            case 1:
                UnitActivity.onLengthClick$lambda$1(this.activity, view);
                return;
            case 2:
                UnitActivity.onAreaClick$lambda$2(this.activity, view);
                return;
            default:
                UnitActivity.onVolumeClick$lambda$3(this.activity, view);
        }
    }
}
