/*
 * Resolves a ViewModel each time the delegated property is read. With no owner it asks CommonApp's
 * app-wide provider. Otherwise it builds a ViewModelProvider for the owner, whose factory calls
 * the class's public no-argument constructor. For BaseViewModel subclasses, the factory also
 * stores itself on the new instance. The owner's ViewModelStore caches instances by class, so
 * later reads return the same object.
 */
package com.valledor.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class BaseViewModelDelegate<T : ViewModel>(
    private val viewModelClass: Class<T>,
    private val owner: ViewModelStoreOwner? = null
) : ReadOnlyProperty<Any, T> {

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return if (owner == null) {
            // 如果没有指定owner，使用应用级的ViewModelProvider
            CommonApp.instance.getViewModelProvider().get(viewModelClass)
        } else {
            // 如果指定了owner，创建一个自定义的ViewModelProvider.Factory
            if (BaseViewModel::class.java.isAssignableFrom(viewModelClass)) {
                // 如果是BaseViewModel的子类，需要特殊处理
                ViewModelProvider(owner, createBaseViewModelFactory(viewModelClass)).get(viewModelClass)
            } else {
                ViewModelProvider(owner, createViewModelFactory(viewModelClass)).get(viewModelClass)
            }
        }
    }

    private fun createBaseViewModelFactory(vmClass: Class<T>): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
                // 创建实例并设置工厂
                val constructor = vmClass.getConstructor()
                // This cast holds because getValue picks this factory only after checking that the
                // class extends BaseViewModel.
                val instance = constructor.newInstance() as BaseViewModel
                instance.factory = this
                return instance as VM
            }
        }
    }
    
    private fun createViewModelFactory(vmClass: Class<T>): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
                // getConstructor needs a public no-argument constructor; without one it throws
                // NoSuchMethodException.
                val constructor = vmClass.getConstructor()
                return constructor.newInstance() as VM
            }
        }
    }
}
