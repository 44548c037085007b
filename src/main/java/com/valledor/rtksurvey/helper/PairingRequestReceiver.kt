/*
 * Broadcast receiver that only logs when an ACTION_PAIRING_REQUEST intent arrives; other actions
 * are ignored, and the pairing request itself is left unanswered.
 */
package com.valledor.rtksurvey.helper

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valledor.rtksurvey.helper.ClassicBluetoothHelper.Companion.log

class PairingRequestReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == BluetoothDevice.ACTION_PAIRING_REQUEST) {
            log.d("收到配对请求")
        }
    }
}
