/*
 * Carries one flag telling whether installation-angle calibration is supported.
 */
package com.valledor.rtksurvey.bean

data class IM23InstallationAngleCalibrationCapability(
    val supported: Boolean
)
