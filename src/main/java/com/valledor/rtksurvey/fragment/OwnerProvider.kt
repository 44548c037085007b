/*
 * Supplies a view-model store owner by calling the given producer each time it is invoked.
 */
package com.valledor.rtksurvey.fragment

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : (() -> ViewModelStoreOwner) {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
