/*
 * Forwards a click on a backup record row to a static handler on BackupRecordAdapter. It passes
 * along the row binding, the record and the adapter that were captured when the listener was
 * built.
 */
package com.valledor.rtksurvey.adapter;

import android.view.View;

import com.valledor.rtksurvey.bean.BackupRecordBean;
import com.valledor.rtksurvey.databinding.ItemBackupRecordBinding;

// kind selects the adapter handler the click is forwarded to
public final class BackupRecordClickListener implements View.OnClickListener {
    public final int kind; public final ItemBackupRecordBinding binding; public final BackupRecordBean record; public final BackupRecordAdapter adapter;
    public BackupRecordClickListener(ItemBackupRecordBinding binding, BackupRecordBean record, BackupRecordAdapter adapter, int kind) { this.kind = kind; this.binding = binding; this.record = record; this.adapter = adapter; }
    @Override public void onClick(View v) {
        switch (kind) {
            case 0: BackupRecordAdapter.handleRestoreClick(binding, record, adapter, v); break;
            // Any kind other than 0 lands here, so an unexpected value goes to the delete handler
            // instead of failing.
            default: BackupRecordAdapter.handleDeleteClick(binding, record, adapter, v); break;
        }
    }
}
