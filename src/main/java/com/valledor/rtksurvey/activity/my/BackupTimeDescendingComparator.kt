package com.valledor.rtksurvey.activity.my

import com.valledor.rtksurvey.bean.BackupRecordBean

class BackupTimeDescendingComparator : Comparator<BackupRecordBean> {

    /**
     * With compareValues a null backupTime ranks lowest, so nulls sort last in this descending
     * order.
     */
    override fun compare(o1: BackupRecordBean?, o2: BackupRecordBean?): Int {
        // 降序排列：o2.backupTime 大于 o1.backupTime 时返回正数，即 o2 排在 o1 前面
        return compareValues(o2?.backupTime, o1?.backupTime)
    }
}
