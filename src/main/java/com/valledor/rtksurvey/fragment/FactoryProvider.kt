/*
 * Chooses a view-model factory on demand: the owner's default factory when the owner offers one,
 * otherwise the fragment's own default.
 */
package com.valledor.rtksurvey.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class FactoryProvider(
    private val thisViewModels: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading owner.value here initializes the lazy owner at the first factory request.
        return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
    }
}
