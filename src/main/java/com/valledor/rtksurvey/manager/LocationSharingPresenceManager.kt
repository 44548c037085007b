/*
 * Tracks which location-sharing members are present by keeping each user's latest bean with the
 * time it arrived, and drops a member once no location arrives for timeoutMs. Each onLocation call
 * restarts that user's timeout coroutine in scope, while remove and clear cancel pending timers.
 * Every change to the member map also rebuilds membersList, newest first. Microphone state lives
 * in a separate flow that presence changes do not touch.
 */
package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 负责管理成员在线状态与超时清理
 */
class LocationSharingPresenceManager(
    private val scope: CoroutineScope,
    private val timeoutMs: Long = 5000
) {
    /**
     * Keyed by userId, so a later location from the same user replaces the earlier entry instead
     * of adding a second one.
     */
    private val _members = MutableStateFlow<Map<String, MemberPresence>>(mapOf())
    val members: StateFlow<Map<String, MemberPresence>> = _members.asStateFlow()

    // 成员列表
    private val _membersList = MutableStateFlow<List<LocationSharingInteractiveBean>>(emptyList())
    val membersList: StateFlow<List<LocationSharingInteractiveBean>> = _membersList.asStateFlow()

    private val _microphonesFlow = MutableStateFlow<MutableMap<String, Boolean>>(mutableMapOf())
    val microphones: StateFlow<Map<String, Boolean>> = _microphonesFlow.asStateFlow()

    /**
     * Holds the one pending timeout job per user, so a fresh location can cancel the previous
     * countdown.
     */
    private val timers = HashMap<String, Job>()

    fun onLocation(bean: LocationSharingInteractiveBean) {
        val userId = bean.userId
        if (userId.isEmpty()) return

        _members.update { current ->
            val updated = current + (userId to MemberPresence(bean, System.currentTimeMillis()))
            // The list is rebuilt inside the update lambda from the same map being stored; with
            // lastSeen 1000 for A and 3000 for B it becomes [B, A].
            _membersList.value = updated.values
                .sortedByDescending { it.lastSeen }
                .map { it.bean }
            updated
        }

        // Cancelling before relaunching restarts the countdown: with the default 5000 ms, updates
        // at 0 ms and 3000 ms remove the member at about 8000 ms, not 5000 ms.
        timers[userId]?.cancel()
        timers[userId] = scope.launch {
            delay(timeoutMs)
            _members.update { cleaned ->
                val cleanedMap = cleaned - userId
                _membersList.value = cleanedMap.values
                    .sortedByDescending { it.lastSeen }
                    .map { it.bean }
                cleanedMap
            }
            timers.remove(userId)
        }
    }

    fun remove(userId: String) {
        // The timer is cancelled first so its delayed cleanup cannot later run for a member
        // already removed.
        timers.remove(userId)?.cancel()
        _members.update { current ->
            val cleaned = current - userId
            _membersList.value = cleaned.values
                .sortedByDescending { it.lastSeen }
                .map { it.bean }
            cleaned
        }
    }

    fun clear() {
        timers.values.forEach { it.cancel() }
        timers.clear()
        _members.value = emptyMap()
        _membersList.value = emptyList()
    }

    fun setMicrophone(userId: String, isOpen: Boolean) {
        // A new map is built on each call because StateFlow compares values with equals; changing
        // the old instance in place would leave an equal value and emit nothing.
        _microphonesFlow.update { old ->
            old.toMutableMap().apply { put(userId, isOpen) }
        }
    }
}
