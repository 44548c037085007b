/*
 * Looks up the nearest base stations for the two ICE CORS correction types and passes them to the
 * activity. For each of the two types it shows the state dialog in its getting state, then queries
 * stations around the current latitude and longitude. It then reads that type's saved config and
 * hands the result, the config and the matching adapter to handleBaseStations. It is declared
 * suspend, so it must be called from a coroutine.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.DiffTypeEnum
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.helper.IceCorsNetWorkHelper
import com.valledor.rtksurvey.manager.GlobalCoordinateManager

internal suspend fun refreshBaseStations(activity: DiffServicesActivity, diffType: DiffTypeEnum) {
    // The position is read once, before the branch, so the query uses the coordinate held at call
    // time, not any update that arrives during the lookup.
    val currentPosition = GlobalCoordinateManager.currentGeodeticCoordinate.value
    val config: Any?
    when (diffType) {
        DiffTypeEnum.ICE_CORS_NTRIP -> {
            // The dialog is shown before the lookup so its getting state is visible while stations
            // are fetched; the cast throws if the dialog registered under this key is not a
            // StateDialog.
            activity.dialogManager.showDialog("BASE_STATION_STATE_DIALOG")
            (activity.dialogManager.getDialog("BASE_STATION_STATE_DIALOG") as StateDialog)
                .setCurrentState(DialogState.BASE_STATION_GETTING, false)
            val nearestBaseStations = IceCorsNetWorkHelper.getNearestNtripBaseStations(
                App.instance.currentActivity,
                currentPosition.latitude,
                currentPosition.longitude
            )
            // This is null when the settings LiveData holds no value yet, and it is passed to
            // handleBaseStations as is.
            config = activity.diffServicesSettingsViewModel.diffServiceSettings.value?.iceCorsNtripConfig
            activity.handleBaseStations(
                result = nearestBaseStations,
                existingConfig = config,
                adapter = activity.iceCorsNtripBaseStationsAdapter,
                diffType = diffType
            )
        }

        DiffTypeEnum.ICE_CORS_MQTT -> {
            activity.dialogManager.showDialog("BASE_STATION_STATE_DIALOG")
            (activity.dialogManager.getDialog("BASE_STATION_STATE_DIALOG") as StateDialog)
                .setCurrentState(DialogState.BASE_STATION_GETTING, false)
            val nearestBaseStations = IceCorsNetWorkHelper.getNearestMQTTBaseStations(
                App.instance.currentActivity,
                currentPosition.latitude,
                currentPosition.longitude
            )
            config = activity.diffServicesSettingsViewModel.diffServiceSettings.value?.iceCorsMQTTConfig
            activity.handleBaseStations(
                result = nearestBaseStations,
                existingConfig = config,
                adapter = activity.iceCorsMQTTBaseStationsAdapter,
                diffType = diffType
            )
        }

        else -> {}
    }
}
