/*
 * Turns each emitted pair of shared-location users and per-user microphone states into adapter
 * items for the activity's user grid, setting the grid's column count first. Emissions are dropped
 * while the activity is finishing or its adapter is not yet initialized.
 */
package com.valledor.rtksurvey.activity.map

import androidx.recyclerview.widget.GridLayoutManager
import com.valledor.rtksurvey.adapter.LocationSharingItemAdapter
import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean
import kotlinx.coroutines.flow.FlowCollector

class LocationSharingUsersCollector(
    private val activity: LocationSharingMapActivity
) :
    FlowCollector<Pair<List<LocationSharingInteractiveBean>, Map<String, Boolean>>> {

    override suspend fun emit(value: Pair<List<LocationSharingInteractiveBean>, Map<String, Boolean>>) {
        val userList = value.first
        val microphoneStateMap = value.second

        if (activity.isFinishing) return
        // Nothing to update until the adapter has been initialized
        try {
            activity.locationSharingItemAdapter
        } catch (e: UninitializedPropertyAccessException) {
            return
        }

        // Sorting by userId keeps the grid order the same whatever order the users arrive in.
        val locationSharingGroups = userList
            .sortedWith { first, second -> first.userId.compareTo(second.userId) }

        val concurrentInteractiveUsers = locationSharingGroups.size

        // The column count is clamped to 1..3, so no users gives 1 column, 2 users give 2 and 5
        // users give 3.
        val columns = (concurrentInteractiveUsers.coerceAtLeast(1)).coerceAtMost(3)
        (activity.binding.rvUsers.layoutManager as? GridLayoutManager)?.spanCount = columns

        // Microphone state comes from the emitted map first, then from the adapter's current item
        // with the same userId, and otherwise false. The old items are read before submitList
        // replaces them.
        val locationSharingItems = locationSharingGroups.map { group ->
            val microphoneState =
                microphoneStateMap[group.userId] ?: activity.locationSharingItemAdapter.items
                    .find { it.data.userId == group.userId }?.microphoneState ?: false
            LocationSharingItemAdapter.LocationSharingItem(
                data = group,
                microphoneState = microphoneState
            )
        }
        activity.locationSharingItemAdapter.submitList(locationSharingItems)
    }

}
