/*
 * Finds the members that disappear between successive presence snapshots and has the activity
 * restyle them, holding the previous snapshot in a shared reference.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.rtksurvey.manager.MemberPresence

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

internal class PresenceMapCollector(
    private val lastMap: Ref.ObjectRef<Map<String, MemberPresence>>,
    private val activity: LocationSharingMapActivity,
) : FlowCollector<Map<String, MemberPresence>> {
    override suspend fun emit(value: Map<String, MemberPresence>) {
        val curKeys = value.keys
        // The first snapshot only fills the reference. For example, a previous snapshot of {a, b}
        // followed by {b} marks a as offline.
        if (lastMap.element.isNotEmpty()) {
            val offlineKeys = lastMap.element.keys - curKeys
            activity.updateDisconnectUsersStyle(offlineKeys, lastMap.element)
        }
        lastMap.element = value.toMutableMap()
    }
}
