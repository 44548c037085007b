/*
 * Pairs a shared-location bean with a last-seen time, defaulting to construction time in epoch
 * milliseconds.
 */
package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean

data class MemberPresence(
    val bean: LocationSharingInteractiveBean,
    val lastSeen: Long = System.currentTimeMillis(),
)
