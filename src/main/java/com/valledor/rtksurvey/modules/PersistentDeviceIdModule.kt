/*
 * Provides a persistent unique device ID through PersistentDeviceIdUtils, which is built in init.
 * init then starts a background IO load that fills cachedDeviceId. getDeviceId returns the cache
 * when it is set and otherwise queries the utility directly. clearCachedDeviceId forces the next
 * call to query again. Calling getDeviceId before init throws IllegalStateException.
 */
package com.valledor.rtksurvey.modules

import android.app.Application
import android.util.Log
import com.valledor.common.utils.PersistentDeviceIdUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PersistentDeviceIdModule {
    // 设备ID工具使用的密钥
    private const val SECRET_KEY = "YOUR_SECRET_KEY"

    private const val TAG = "PersistentDeviceIdModule"

    // 持久设备ID工具的弱引用
    private var persistentDeviceIdUtils: WeakReference<PersistentDeviceIdUtils>? = null

    // 持久设备ID工具的强引用，保证实例在模块生命周期内不被回收
    private var persistentDeviceIdUtilsInstance: PersistentDeviceIdUtils? = null

    // 缓存设备ID
    private var cachedDeviceId: String? = null

    /**
     * 初始化持久设备ID工具
     */
    fun init(application: Application) {
        val persistentDeviceIdUtils = PersistentDeviceIdUtils(
            context = application.applicationContext,
            appName = "RTKSurvey",
            folderName = "Config",
            secretKey = SECRET_KEY
        )
        // The strong reference keeps the instance alive, so the weak reference read in
        // getDeviceIdInternal does not become null.
        this.persistentDeviceIdUtilsInstance = persistentDeviceIdUtils
        this.persistentDeviceIdUtils = WeakReference(persistentDeviceIdUtils)

        // 开始异步加载设备ID
        preloadDeviceId()
    }

    /**
     * 异步预加载设备ID，在init时调用
     */
    private fun preloadDeviceId() {
        // Each call creates a new scope tied to no lifecycle. On failure the error is logged and
        // the cache stays null, so getDeviceId falls back to a direct query.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                cachedDeviceId = getDeviceIdInternal()
            } catch (e: Exception) {
                // 预加载失败时记录错误
                Log.e(TAG, "Error preloading device ID", e)
            }
        }
    }

    /**
     * 内部获取设备ID方法
     */
    private suspend fun getDeviceIdInternal(): String {
        // This throws if init has not run.
        val instance = persistentDeviceIdUtils?.get()
            ?: throw IllegalStateException("PersistentDeviceIdModule not initialized. Call init() first.")
        // A non-null ID is cached here as well, so both the preload and direct calls fill the same
        // field.
        val deviceId = instance.getUniqueDeviceId()
        if (deviceId != null) {
            // 更新缓存
            cachedDeviceId = deviceId
            return deviceId
        }
        throw IllegalStateException("PersistentDeviceIdModule not initialized. Call init() first.")
    }

    /**
     * 获取设备唯一ID
     */
    suspend fun getDeviceId(): String {
        // 优先返回缓存的ID
        return cachedDeviceId ?: getDeviceIdInternal()
    }


    /**
     * 清除缓存的设备ID，下次调用时重新获取
     */
    fun clearCachedDeviceId() {
        cachedDeviceId = null
    }
}
