/*
 * Keeps one app-wide ViewModelStore and a ViewModelProvider that creates view models through the
 * AndroidViewModelFactory for the application passed to init. init must run before
 * viewModelProvider or any other method is used. clearAllViewModels empties the store and rebuilds
 * the provider. notifyLanguageChanged swaps in a fresh store and uses reflection to move the old
 * view models across by key. AdsEventListener view models are the exception: they are recreated
 * through the new provider, and their old instances are cleared.
 */
package com.valledor.common.modules

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

object ViewModelStoreModule {
    internal lateinit var application: Application
    lateinit var viewModelProvider: ViewModelProvider

    /**
     * The factory is created lazily, so application must be assigned before the first provider is
     * built.
     */
    private val factory: ViewModelProvider.Factory by lazy { ViewModelProvider.AndroidViewModelFactory(application) }

    private var viewModelStore = ViewModelStore()

    private fun recreateViewModelProvider() {
        viewModelProvider = ViewModelProvider(viewModelStore, factory)
    }

    fun clearAllViewModels() {
        viewModelStore.clear()
        recreateViewModelProvider()
    }

    fun init(application: Application) {
        this.application = application
        recreateViewModelProvider()
    }

    /**
     * 通知语言已更改
     */
    @SuppressLint("RestrictedApi")
    fun notifyLanguageChanged() {
        val currentStore = viewModelStore
        viewModelStore = ViewModelStore()
        recreateViewModelProvider()

        // 使用反射获取ViewModelStore内部的keys
        val keysMethod = ViewModelStore::class.java.getDeclaredMethod("keys")
        val viewModelGetMethod = ViewModelStore::class.java.getDeclaredMethod("get", String::class.java)
        val setMethod = ViewModelStore::class.java.getDeclaredMethod("put", String::class.java, ViewModel::class.java)

        keysMethod.isAccessible = true
        viewModelGetMethod.isAccessible = true
        setMethod.isAccessible = true

        // 获取所有的keys
        val keys = keysMethod.invoke(currentStore) as Set<String>
        val oldKeys = keys.toList()
        // Holds the replaced AdsEventListener view models so they can be cleared together.
        val discardedStore = ViewModelStore()

        for (key in oldKeys) {
            val viewModel = viewModelGetMethod.invoke(currentStore, key) as? ViewModel
            if (viewModel is AdsEventListener) {
                //若不获取就不会实例化
                viewModelProvider.get(viewModel::class.java)
                // The old listener goes into a throwaway store so that the clear() below calls its
                // onCleared.
                setMethod.invoke(discardedStore, key, viewModel)
            } else {
               // Any other view model keeps its instance and key in the new store, so its state
               // survives the language change.
               viewModel?.let { setMethod.invoke(viewModelStore, key, it) }
            }
        }
        discardedStore.clear()
    }

}
