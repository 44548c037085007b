/*
 * Handles long clicks for two correction parameter screens and for location sharing list items. It
 * forwards three stored objects plus the pressed view to a static handler and returns that
 * handler's boolean as the long click's consumed flag.
 */
package com.valledor.rtksurvey.activity.my;

import android.view.View;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.rtksurvey.adapter.LocationSharingItemAdapter;
import com.valledor.rtksurvey.databinding.ActivityHorizontalCorrectionParamBinding;
import com.valledor.rtksurvey.databinding.ActivityVerticalCorrectionParamBinding;
import com.valledor.rtksurvey.databinding.ItemLocationSharingBinding;

public final class ParamLongClickListener implements View.OnLongClickListener {
    public final int selector;
    /**
     * The three fields are cast by position, and their types depend on the selector. For selectors
     * 0 and 1, target holds the binding and binding holds the activity.
     */
    public final Object target;
    public final Object binding;
    /**
     * A LabeledFieldView for selectors 0 and 1, and a LocationSharingItem for the adapter case. In
     * onLongClick the parameter view shadows this field, so the field is read as this.view.
     */
    public final Object view;

    public ParamLongClickListener(Object target, Object binding, Object view, int selector) {
        this.selector = selector;
        this.target = target;
        this.binding = binding;
        this.view = view;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Selector 0 is horizontal correction, 1 is vertical correction, and anything else is the
        // location sharing adapter.
        switch (this.selector) {
            case 0:
                return HorizontalCorrectionParamActivity.onGridFileLongClicked$lambda$6((ActivityHorizontalCorrectionParamBinding)this.target, (HorizontalCorrectionParamActivity)this.binding, (LabeledFieldView) this.view, view);
            case 1:
                return VerticalCorrectionParamActivity.onGeoidFilePathLongClick$lambda$6((ActivityVerticalCorrectionParamBinding)this.target, (VerticalCorrectionParamActivity)this.binding, (LabeledFieldView) this.view, view);
            default:
                return LocationSharingItemAdapter.onMicrophoneLongClick$lambda$3((LocationSharingItemAdapter) this.target, (ItemLocationSharingBinding) this.binding, (LocationSharingItemAdapter.LocationSharingItem) this.view, view);
        }
    }
}
