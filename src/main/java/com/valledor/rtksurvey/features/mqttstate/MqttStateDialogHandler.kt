/*
 * Contract for setting up and updating the MQTT state dialog; updateDialogState defaults
 * isNeedDismiss to true and updateContent to null.
 */
package com.valledor.rtksurvey.features.mqttstate

import com.valledor.rtksurvey.dialog.DialogState

interface MqttStateDialogHandler {
     fun initDialogManager()

     fun initMqttStateDialog()

     fun observeViewModel()

    fun updateDialogState(
        dialogState: DialogState,
        isNeedDismiss: Boolean = true,
        updateContent: String? = null
    )

}
