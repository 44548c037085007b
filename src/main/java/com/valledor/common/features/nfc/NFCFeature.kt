/*
 * Connects the host activity to NFC foreground dispatch. onAttach looks up the NFC adapter and, if
 * there is one, builds a PendingIntent that reopens the same activity class with SINGLE_TOP, so
 * the running instance receives discovered tags. The enable and disable calls forward to that
 * adapter without intent filters or tech lists. onAttach must run first; until then, or on a
 * device without NFC, both calls do nothing.
 */
package com.valledor.common.features.nfc

import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build
import com.valledor.common.base.ComponentFeature

class NFCFeature : ComponentFeature<Any>(), NFCHandler {

    private var nfcAdapter: NfcAdapter? = null
    private var pendingIntent: PendingIntent? = null

    override fun onAttach(component: Any) {
        super.onAttach(component)
        activity?.let { activity ->
            nfcAdapter = NfcAdapter.getDefaultAdapter(activity)
            // On a device without NFC hardware the adapter stays null and no PendingIntent is
            // built.
            if (nfcAdapter == null) return@let
            // From Android 12 a mutability flag is required, and only a mutable intent lets the
            // system add the tag extras.
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // For Android 12+, use FLAG_MUTABLE directly
                PendingIntent.getActivity(
                    activity, 0, Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } else {
                // For older APIs, use FLAG_UPDATE_CURRENT only
                PendingIntent.getActivity(
                    activity, 0, Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }
    }

    override fun enableForegroundDispatch() {
        activity?.let { activity ->
            nfcAdapter?.enableForegroundDispatch(activity, pendingIntent, null, null)
        }
    }

    override fun disableForegroundDispatch() {
        activity?.let { activity ->
            nfcAdapter?.disableForegroundDispatch(activity)
        }
    }
}
