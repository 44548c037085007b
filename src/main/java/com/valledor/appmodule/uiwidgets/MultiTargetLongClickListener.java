/*
 * Long-click listener that routes long presses to static handlers on a text field view and several
 * list adapters. Each instance carries both a target and an extra object, such as the row's data
 * item. The operation code picks the handler, which receives both objects after casting. The
 * handler's boolean is returned unchanged, so the handler decides whether Android treats the long
 * press as consumed.
 */
package com.valledor.appmodule.uiwidgets;

import android.view.View;
import android.widget.TextView;

import com.valledor.appmodule.entity.CoordinateSystemEntity;
import com.valledor.rtksurvey.adapter.BackupRecordAdapter;
import com.valledor.rtksurvey.adapter.CoordinateSystemLibraryAdapter;
import com.valledor.rtksurvey.adapter.FunctionCardAdapter;
import com.valledor.rtksurvey.base.BaseDisplayManager;
import com.valledor.rtksurvey.base.RowData;
import com.valledor.rtksurvey.bean.BackupRecordBean;
import com.valledor.rtksurvey.bean.FunctionCardItem;

public final class MultiTargetLongClickListener implements View.OnLongClickListener {
    public final Object extra;
    public final Object target;
    public final int operation;

    public MultiTargetLongClickListener(int operation, Object target, Object extra) {
        this.operation = operation;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final boolean onLongClick(View view) {
        int operation = this.operation;
        Object extra = this.extra;
        Object target = this.target;
        switch (operation) {
            // Code 0 is the only branch where the TextView comes first and the owning
            // LabeledFieldView second.
            case 0:
                return LabeledFieldView.onValueLongClick((TextView) target, (LabeledFieldView) extra, view);
            case 1:
                return BackupRecordAdapter.onItemLongClick((BackupRecordAdapter) target, (BackupRecordBean) extra, view);
            case 2:
                return CoordinateSystemLibraryAdapter.onItemLongClick((CoordinateSystemLibraryAdapter) target, (CoordinateSystemEntity) extra, view);
            case 3:
                return FunctionCardAdapter.onItemLongClick((FunctionCardAdapter) target, (FunctionCardItem) extra, view);
            // Every code other than 0 to 3 goes to the row dispatcher, with RowData expected as
            // the extra.
            default:
                return BaseDisplayManager.dispatchRowLongClick((BaseDisplayManager) target, (RowData) extra, view);
        }
    }
}
