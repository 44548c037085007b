/*
 * Sealed root of the tilt status types; every subtype must supply a millisecond timestamp.
 */
package com.valledor.rtksurvey.base

sealed class BaseTiltMeasurementStatus {
    abstract val timestamp: Long
}
