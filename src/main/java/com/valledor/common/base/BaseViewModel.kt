/*
 * Base ViewModel that keeps the factory which created it; the factory can be set only once, and
 * reading it before then throws.
 */
package com.valledor.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

open class BaseViewModel : ViewModel() {
    // 不初始化，由外部在创建时设置
    private lateinit var _factory: ViewModelProvider.Factory

    // 获取工厂的公共属性
    var factory: ViewModelProvider.Factory
        get() = _factory
        set(value) {
            // Later assignments are silently ignored.
            if (!::_factory.isInitialized) {
                _factory = value
            }
        }
}
