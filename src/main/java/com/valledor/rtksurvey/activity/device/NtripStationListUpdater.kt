/*
 * Parses raw device response text as NTRIP settings and shows or hides a layout depending on the
 * current host. The view change is posted to the UI thread.
 */
package com.valledor.rtksurvey.activity.device

import android.view.View
import android.widget.LinearLayout
import com.valledor.common.bean.RtkCmd
import com.valledor.common.bean.RtkIceCorsNtrip

internal class NtripStationListUpdater(
    private val activity: RtkNetworkProtocolActivity,
    private val selectedMode: Int,
    private val layoutToUpdate: LinearLayout,
) : ((String) -> Unit) {
    companion object {
        private fun applyVisibility(selectedMode: Int, data: String, layoutToUpdate: LinearLayout) {
            // Only the ICE NTRIP mode is handled; with any other mode the layout keeps its
            // visibility.
            when (selectedMode) {
                RtkCmd.NetworkProtocolParam.NETWORK_PROTOCOL_ICE_NTRIP.mode.toInt() -> RtkIceCorsNtrip(
                    data,
                ).let {
                    // The marker strings ERROR and BASE_STATION_MODE hide the layout, and any
                    // other host shows it.
                    layoutToUpdate.visibility = if (
                        (it.currentHost != "ERROR") && (it.currentHost != "BASE_STATION_MODE")
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }
    }

    override fun invoke(data: String) {
        // Views must be changed on the UI thread.
        activity.runOnUiThread { applyVisibility(selectedMode, data, layoutToUpdate) }
    }
}
