package com.valledor.rtksurvey.viewmodel

import com.valledor.rtksurvey.bean.BtCommand

/**
 * A comparator that sorts [BtCommand] objects first with the primary comparator
 * and then by their sequence number (lower number first).
 *
 * @param primary The primary comparator used to compare items.
 */
class BtCommandSequenceComparator<T>(private val primary: Comparator<T>) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val result = primary.compare(first, second)
        // Ties on the primary comparator fall back to sequence number, lower first, so equal
        // priorities keep submission order.
        if (result == 0) {
            return compareValues((first as BtCommand).sequenceNumber, (second as BtCommand).sequenceNumber)
        }
        return result
    }
}
