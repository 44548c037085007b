package com.valledor.appmodule.manager

import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import io.objectbox.BoxStore
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 用于管理 `BoxStore` 实例的单例类，支持线程安全的初始化、关闭和热切换。
 *
 * @param T `BoxStore` 的具体类型。
 */
class BoxStoreManager<T : BoxStore> private constructor() {
    /**
     * 管理 `BoxStore` 实例的自定义异常类
     */
    class BoxStoreException(
        message: String,
        cause: Throwable? = null,
    ) : Exception(message, cause)

    companion object {
        private val log: LogManager by logManager("BoxStoreManager")

        /**
         * Volatile makes an instance written inside synchronized visible to threads reading it on
         * the unlocked fast path.
         */
        @Volatile
        private var instance: BoxStoreManager<BoxStore>? = null

        fun getInstance(): BoxStoreManager<BoxStore> =
            instance ?: synchronized(this) {
                // Checked again under the lock, so two threads racing past the first null check
                // still create only one manager.
                instance ?: BoxStoreManager<BoxStore>().also { instance = it }
            }
    }

    private val mutex = Mutex()
    private val currentBoxStore: AtomicReference<T?> = AtomicReference(null)

    /**
     * 初始化 `BoxStore` 实例
     * @throws BoxStoreException 如果 `BoxStore` 已经初始化
     */
    fun initialize(boxStore: T) {
        if (currentBoxStore.get() != null) {
            throw BoxStoreException("BoxStoreManager already initialized")
        }
        currentBoxStore.set(boxStore)
        log.d("BoxStore initialized successfully")
    }

    /**
     * 获取当前的 `BoxStore` 实例
     * @return 当前的 `BoxStore` 实例
     * @throws BoxStoreException 如果 `BoxStore` 未初始化
     */
    suspend fun getCurrentBoxStore(): T =
        mutex
            .withLock {
                currentBoxStore.get()
                    ?: throw BoxStoreException("BoxStore not initialized")
            }

    /**
     * 热切换 `BoxStore` 实例
     * @param newBoxStoreProvider 提供新 `BoxStore` 实例的函数
     * @param onSwitchComplete 切换完成后的回调函数
     * @note 如果当前存在旧的 `BoxStore` 实例，则会先关闭旧实例，然后提供新的 `BoxStore` 实例
     */
    suspend fun switchBoxStore(
        newBoxStoreProvider: () -> T,
        onSwitchComplete: (() -> Unit)? = null,
    ) {
        mutex.withLock {
            // The reference is cleared before closing, so a failed close leaves no old store
            // reachable. Close errors are only logged here.
            currentBoxStore.getAndSet(null)?.let { oldBoxStore ->
                try {
                    oldBoxStore.close()
                } catch (e: Exception) {
                    log.e("Error closing old BoxStore", e)
                }
            }
            // If the provider throws, the old store is already closed and the manager stays
            // uninitialized until a later switch or initialize.
            currentBoxStore.set(newBoxStoreProvider())
            log.d("Switched to new BoxStore")
            // The callback runs while the mutex is still held, so it sees the new store before any
            // other locked caller does.
            onSwitchComplete?.invoke()
        }
    }

    /**
     * 关闭当前的 `BoxStore` 实例
     * @note 如果当前存在 `BoxStore` 实例，则会先关闭实例，然后将 `currentBoxStore` 置为 null
     */
    suspend fun closeBoxStore() {
        mutex.withLock {
            currentBoxStore.getAndSet(null)?.let { boxStore ->
                try {
                    boxStore.close()
                    log.d("BoxStore closed successfully")
                } catch (e: Exception) {
                    log.e("Error closing BoxStore", e)
                    // Unlike switchBoxStore, a close failure is rethrown here. The reference was
                    // already cleared above.
                    throw BoxStoreException("Error closing BoxStore", e)
                }
            } ?: log.w("Attempted to close BoxStore, but it was not initialized")
        }
    }

    /**
     * 检查当前 `BoxStore` 实例是否初始化
     *
     * @return 如果当前 `BoxStore` 实例已初始化，则返回 `true`，否则返回 `false`
     */
    suspend fun isInitialized(): Boolean = mutex.withLock { currentBoxStore.get() != null }

    /**
     * 使用当前 `BoxStore` 实例，并在其存在时执行指定操作
     * @param block 在 `BoxStore` 实例上执行的操作
     * @return 操作的结果
     * @throws BoxStoreException 如果 `BoxStore` 未初始化
     */
    suspend fun <R> withBoxStore(block: (T) -> R): R =
        mutex.withLock {
            // The block runs under the mutex, so a switch or close waits until it returns.
            block(
                currentBoxStore.get()
                    ?: throw BoxStoreException("BoxStore not initialized"),
            )
        }
}
