/*
 * Enumerates the module types IM23 and EP614 used for installation angle calibration.
 */
package com.valledor.rtksurvey.activity.device

enum class InstallationAngleCalibrationModuleType {
    IM23,
    EP614,
}
