/*
 * Dispatches a click to one of two unrelated handlers, one for backup records and one for deleting
 * from the coordinate system library. Each field is typed Object so that one class can carry both
 * argument sets.
 */
package com.valledor.rtksurvey.adapter;

import android.view.View;

import com.valledor.appmodule.entity.CoordinateSystemEntity;
import com.valledor.rtksurvey.bean.BackupRecordBean;
import com.valledor.rtksurvey.databinding.ItemCoordinateSystemLibraryBinding;

// kind selects the adapter handler the click is forwarded to
public final class RecordOrLibraryClickListener implements View.OnClickListener {
    /**
     * For kind 0, owner is the BackupRecordAdapter, target is its VH and item is the
     * BackupRecordBean. Otherwise owner is the row binding, target is the
     * CoordinateSystemLibraryAdapter and item is the CoordinateSystemEntity. The casts in onClick
     * enforce these types.
     */
    public final int kind; public final Object owner; public final Object target; public final Object item;
    public RecordOrLibraryClickListener(Object owner, Object target, Object item, int kind) { this.kind = kind; this.owner = owner; this.target = target; this.item = item; }
    @Override public void onClick(View v) {
        switch (kind) {
            case 0: BackupRecordAdapter.handleItemClick((BackupRecordAdapter) owner, (BackupRecordAdapter.VH) target, (BackupRecordBean) item, v); break;
            default: CoordinateSystemLibraryAdapter.handleDeleteClick((ItemCoordinateSystemLibraryBinding) owner, (CoordinateSystemLibraryAdapter) target, (CoordinateSystemEntity) item, v); break;
        }
    }
}
