package com.valledor.rtksurvey.viewmodel

import com.valledor.rtksurvey.bean.BtCommand

/**
 * A comparator for [BtCommand] objects based on their priority.
 * Commands are ordered by ascending priority value.
 */
class BtCommandPriorityComparator<T> : Comparator<T> {
    /**
     * Both items are cast to BtCommand, so any other type throws; lower priority values sort
     * first.
     */
    override fun compare(first: T, second: T): Int {
        return compareValues(
            (first as BtCommand).priority.value,
            (second as BtCommand).priority.value
        )
    }
}
