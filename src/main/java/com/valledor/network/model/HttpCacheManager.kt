package com.valledor.network.model

/**
 * Keeps whose session the cached HTTP data belongs to; empty when nobody is logged in.
 */
object HttpCacheManager {
    @Volatile
    private var currentUserId = ""

    fun setCurrentUserId(userId: String) {
        currentUserId = userId
    }

    fun getCurrentUserId(): String = currentUserId
}
