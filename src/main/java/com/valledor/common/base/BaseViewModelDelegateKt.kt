/*
 * Factory functions for BaseViewModelDelegate; the JvmName lets Java call them through the
 * BaseViewModelDelegateKt class.
 */
@file:JvmName("BaseViewModelDelegateKt")

package com.valledor.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

fun <T : ViewModel> createViewModel(
    viewModelClass: Class<T>,
    owner: ViewModelStoreOwner? = null
): BaseViewModelDelegate<T> {
    return BaseViewModelDelegate<T>(viewModelClass, owner)
}

/**
 * Reified form that passes T::class.java, so callers write only the type argument.
 */
inline fun <reified T : ViewModel> createViewModel(owner: ViewModelStoreOwner? = null): BaseViewModelDelegate<T> =
    createViewModel(T::class.java, owner)
