/*
 * Tells DiffUtil how to compare location sharing rows.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil

class LocationSharingCallback : DiffUtil.ItemCallback<LocationSharingItemAdapter.LocationSharingItem>() {
    override fun areItemsTheSame(
        oldItem: LocationSharingItemAdapter.LocationSharingItem,
        newItem: LocationSharingItemAdapter.LocationSharingItem
    ): Boolean {
        // Items match only when both user id and microphone state agree, so DiffUtil treats a
        // microphone change as a different item, not as a change of content.
        return oldItem.data.userId == newItem.data.userId &&
                oldItem.microphoneState == newItem.microphoneState
    }

    override fun areContentsTheSame(
        oldItem: LocationSharingItemAdapter.LocationSharingItem,
        newItem: LocationSharingItemAdapter.LocationSharingItem
    ): Boolean {
        // Only these fields are compared. Any other field of data can change without the row being
        // rebound.
        return oldItem.data.userId == newItem.data.userId &&
                oldItem.data.userName == newItem.data.userName &&
                oldItem.data.avatarUrl == newItem.data.avatarUrl &&
                oldItem.data.color == newItem.data.color &&
                oldItem.microphoneState == newItem.microphoneState

    }

}
