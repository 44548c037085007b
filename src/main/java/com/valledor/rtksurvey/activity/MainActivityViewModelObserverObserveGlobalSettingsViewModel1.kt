/*
 * Registers a lifecycle-bound observer on the global settings that, on each emitted value, pushes
 * the tilt, Bluetooth mode, GPS mode and mock-location flags to their consumers.
 */
package com.valledor.rtksurvey.activity

internal fun MainActivity.ViewModelObserver.observeGlobalSettingsViewModel(activity: MainActivity) {
        globalSettingsViewModel.globalSettings.observe(activity) { globalSettings ->
            updateUseTiltMeasurementCoordinateData(globalSettings.isUseTiltMeasurementCoordinateData)
            activity.bluetoothConnectionManager.updateBtMode(globalSettings.btMode)
            activity.locationSensorManager.updateGpsMode(globalSettings.gpsMode)
            updateMockLocationBasedOnSettings(globalSettings.isMockLocationEnabled)
        }
    }
