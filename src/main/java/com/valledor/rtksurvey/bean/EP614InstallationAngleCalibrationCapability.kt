/*
 * Holds one flag saying whether EP614 installation-angle calibration is supported.
 */
package com.valledor.rtksurvey.bean

data class EP614InstallationAngleCalibrationCapability(
    val supported: Boolean,
)
