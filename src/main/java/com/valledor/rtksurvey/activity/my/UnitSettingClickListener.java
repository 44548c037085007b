/*
 * Shares one click listener class among five screens. It stores the target untyped and, in
 * onClick, casts it to the type the selector demands before calling that screen's static handler.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;

public final class UnitSettingClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Not always an activity: selector 1 expects a
     * LanguageSelectionActivity$initListeners$noShakeClickListener$1 instance.
     */
    public final Object target;

    public UnitSettingClickListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // A target of the wrong type surfaces only at click time, as a ClassCastException. Values
        // 4 and up use the volume save handler.
        switch (this.selector) {
            case 0:
                EllipsoidParamActivity.onEllipsoidModelClick$lambda$3((EllipsoidParamActivity) this.target, view);
                return;
            case 1:
                LanguageSelectionActivity.initListeners$lambda$1$lambda$0((LanguageSelectionActivity$initListeners$noShakeClickListener$1) this.target, view);
                return;
            case 2:
                UnitAreaActivity.onSaveClick$lambda$3((UnitAreaActivity) this.target, view);
                return;
            case 3:
                UnitLengthActivity.onSaveClicked$lambda$3((UnitLengthActivity) this.target, view);
                return;
            default:
                UnitVolumeActivity.onSaveClicked$lambda$3((UnitVolumeActivity) this.target, view);
                return;
        }
    }
}
