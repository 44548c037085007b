package com.valledor.rtksurvey

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import androidx.test.platform.app.InstrumentationRegistry
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * NFC: with receiver 1 connected, the phone reads a tag holding receiver 2's address (an NDEF text
 * record, delivered to the running MainActivity as the system's foreground dispatch does); the app drops
 * receiver 1 and connects receiver 2, which stays connected.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiverNfcJobTest {

    @Test
    fun tagConnectsTheReceiverItNames() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        val vm = main.bluetoothConnectionViewModel
        val rx1 = connectReceiver(main, 30.5, 114.3, 25.0)
        assertTrue(ReceiverHook.waitFor(5) { vm.btConnectedDevice.value?.address == rx1.address })
        val rx2 = ReceiverHook.pair("ICEM10-0002", "00:11:22:33:44:66").apply { setPosition(30.6, 114.4, 30.0) }

        val tag = NdefMessage(NdefRecord.createTextRecord("en", "BT ${rx2.address.lowercase()}"))
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
            Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(tag)))
        val connected = ReceiverHook.waitFor(10) { ReceiverHook.allowAskedPermissions(main); vm.btConnectedDevice.value?.address == rx2.address }
        ReceiverHook.waitFor(3) { false } // the old link's end must not drop the new one
        println("NFC: connected ${vm.btConnectedDevice.value?.address} (${vm.btConnectState.value}), saw $connected")
        assertEquals(rx2.address, vm.btConnectedDevice.value?.address)

        assertTrue(connected)
        println("NFC status bar ${visibleTexts(main.binding.statusBar)}")
    }
}
