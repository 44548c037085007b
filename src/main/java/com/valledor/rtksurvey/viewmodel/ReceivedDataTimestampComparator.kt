/*
 * Orders received data newest first by swapping the arguments before comparing timestamps.
 */
package com.valledor.rtksurvey.viewmodel

import com.valledor.rtksurvey.bean.ReceivedData

/**
 * 接收数据时间戳比较器
 * 
 * 按时间戳降序比较ReceivedData对象
 */
private class ReceivedDataTimestampComparator : Comparator<ReceivedData> {
    override fun compare(o1: ReceivedData, o2: ReceivedData): Int {
        return compareValues(o2.timestamp, o1.timestamp)
    }
}
