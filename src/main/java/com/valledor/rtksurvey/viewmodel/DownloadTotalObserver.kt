package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

/**
 * An observer for updating the download total.
 *
 * @property downloadTotal The holder of the download total.
 * @property stepAlpha The live data that receives the sum of upload and download totals.
 * @property uploadTotal The holder of the upload total.
 */
class DownloadTotalObserver(
    private val downloadTotal: Ref.IntRef,
    private val stepAlpha: MediatorLiveData<Int>,
    private val uploadTotal: Ref.IntRef
) : (Int) -> Unit {

    /**
     * Updates the download total and the combined total.
     *
     * @param integer The current download total.
     */
    override fun invoke(integer: Int) {
        downloadTotal.element = integer
        // The upload value is whatever the other observer last stored in its IntRef; download 4
        // with stored upload 2 posts 6. Int addition wraps on overflow.
        stepAlpha.value = uploadTotal.element + downloadTotal.element
    }
}
