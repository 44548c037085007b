/*
 * Starts the Mobile Ads SDK from an IO coroutine and exposes readiness as a StateFlow. The flag
 * flips to true in the SDK's completion callback, which also runs the optional onCompleted.
 */
package com.valledor.common.modules

import android.app.Application
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * <pre>
 *     desc    : google mobile 广告 模块
 * </pre>
 */
object GoogleMobileAdsModule {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _isInitialized = MutableStateFlow(false)

    val isInitialized: StateFlow<Boolean> = _isInitialized

    suspend fun awaitInitialization(){
        if (isInitialized.value) return // 快速返回
        // Suspends until the flag first becomes true.
        isInitialized.first { it }
    }

    fun destroy(){
        // A cancelled scope cannot start new coroutines, so init after destroy does nothing.
        scope.cancel()
    }

    fun init(application: Application, onCompleted: (() -> Unit)? = null){
        scope.launch {
            MobileAds.initialize(application) {
                _isInitialized.value = true
                onCompleted?.invoke()
            }
        }
    }

}
