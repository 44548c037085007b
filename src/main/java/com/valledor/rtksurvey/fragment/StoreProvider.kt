/*
 * Supplies the view-model store of the lazily resolved owner, which is initialized on the first
 * call.
 */
package com.valledor.rtksurvey.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class StoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke() = owner.value.viewModelStore
}
