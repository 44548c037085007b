package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

/**
 * An observer for updating the upload total.
 *
 * @property uploadTotal The holder of the upload total.
 * @property stepAlpha The live data that receives the sum of upload and download totals.
 * @property downloadTotal The holder of the download total.
 */
class UploadTotalObserver(
    private val uploadTotal: Ref.IntRef,
    private val stepAlpha: MediatorLiveData<Int>,
    private val downloadTotal: Ref.IntRef
) : (Int) -> Unit {

    /**
     * Updates the upload total and the combined total.
     *
     * @param integer The current upload total.
     */
    override fun invoke(integer: Int) {
        uploadTotal.element = integer
        // The download value is whatever the other observer last stored in its IntRef; upload 3
        // with stored download 5 posts 8. Int addition wraps on overflow.
        stepAlpha.value = uploadTotal.element + downloadTotal.element
    }
}
