/*
 * Moves the map to a clicked member by looking up the member's id in the presence manager's
 * current member list.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.common.interfaces.MapController

/** 鼠标点击的用户是否在列表中。在就移动地图中心点到指定用户。 */
internal fun moveToUserLocation(
    controller: MapController,
    activity: LocationSharingMapActivity,
    clickUserId: String,
) {
    // The first entry with a matching id is used; an id that is not in the list leaves the map
    // where it is.
    val userLocation = activity.presenceManager.membersList.value.firstOrNull { it.userId == clickUserId }
    if (userLocation != null) {
        controller.moveMapCenterTo(userLocation.latitude, userLocation.longitude, animate = true, animateDuration = 500)
    }
}
