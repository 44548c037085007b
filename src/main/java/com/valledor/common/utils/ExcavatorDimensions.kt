/*
 * Holds the excavator's boom, stick and bucket values plus the boom widths, antenna bracket widths
 * and bracket-to-boom-axis offsets as one immutable value, and toString prints every field by
 * name.
 */
package com.valledor.common.utils

data class ExcavatorDimensions(
    val boom: Double,
    val stick: Double,
    val bucket: Double,
    val mainBoomWidth: Double,
    val subBoomWidth: Double,
    val mainAntennaBracketWidth: Double,
    val subAntennaBracketWidth: Double,
    val mainBracketBottomToBoomAxis: Double,
    val subBracketBottomToBoomAxis: Double
) {
    /**
     * The field list is written out by hand, so a field added to the constructor must also be
     * added here.
     */
    override fun toString(): String {
        return "ExcavatorDimensions(boom=$boom, stick=$stick, bucket=$bucket, mainBoomWidth=$mainBoomWidth, subBoomWidth=$subBoomWidth, mainAntennaBracketWidth=$mainAntennaBracketWidth, subAntennaBracketWidth=$subAntennaBracketWidth, mainBracketBottomToBoomAxis=$mainBracketBottomToBoomAxis, subBracketBottomToBoomAxis=$subBracketBottomToBoomAxis)"
    }
}
