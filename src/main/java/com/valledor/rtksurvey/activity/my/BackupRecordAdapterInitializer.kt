/*
 * Builds a BackupRecordAdapter with its state view turned on, as a no-argument function usable
 * wherever a factory is expected.
 */
package com.valledor.rtksurvey.activity.my

import com.valledor.rtksurvey.adapter.BackupRecordAdapter

object BackupRecordAdapterInitializer : Function0<BackupRecordAdapter> {

    override fun invoke(): BackupRecordAdapter {
        return BackupRecordAdapter().apply {
            isStateViewEnable = true
        }
    }
}
