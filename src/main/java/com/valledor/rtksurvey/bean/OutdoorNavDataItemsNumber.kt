/*
 * Holds the allowed item counts 0, 2 and 4; fromValue returns FOUR for any other value, e.g. 3.
 */
package com.valledor.rtksurvey.bean

enum class OutdoorNavDataItemsNumber(val value: Int) {
    NONE(0),
    TWO(2),
    FOUR(4);

    companion object {

        fun fromValue(value: Int): OutdoorNavDataItemsNumber =
            OutdoorNavDataItemsNumber.entries.find {
                it.value == value
            } ?: FOUR
    }
}
