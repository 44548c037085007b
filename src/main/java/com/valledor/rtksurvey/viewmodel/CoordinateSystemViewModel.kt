/*
 * Keeps four independent Boolean flags, each starting false, for the projection, ellipsoid,
 * horizontal correction and vertical correction parameter groups. Each flag lives in a private
 * MutableLiveData and is exposed only as read-only LiveData, so its matching setter is the only
 * way to change it.
 */
package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CoordinateSystemViewModel : ViewModel() {
    /**
     * Starts at false, so an observer that attaches before any setter call receives false rather
     * than no value.
     */
    private val _projectionParamIsExpended =
        MutableLiveData<Boolean>(false)

    val projectionParamIsExpended:LiveData<Boolean> = _projectionParamIsExpended

    private val _ellipsoidParamIsExpended =
        MutableLiveData<Boolean>(false)

    val ellipsoidParamIsExpended:LiveData<Boolean> = _ellipsoidParamIsExpended

    private val _horizontalCorrectionParamIsExpended =
        MutableLiveData<Boolean>(false)

    val horizontalCorrectionParamIsExpended:LiveData<Boolean> = _horizontalCorrectionParamIsExpended

    private val _verticalCorrectionParamIsExpended =
        MutableLiveData<Boolean>(false)

    val verticalCorrectionParamIsExpended:LiveData<Boolean> = _verticalCorrectionParamIsExpended
    /**
     * Assigns the value synchronously, so this must run on the main thread; each call notifies
     * observers even when the flag is unchanged.
     */
    fun setEllipsoidParamIsExpended(ellipsoidParamIsExpended: Boolean) {
        this._ellipsoidParamIsExpended.value = ellipsoidParamIsExpended
    }

    fun setHorizontalCorrectionParamIsExpended(horizontalCorrectionParamIsExpended: Boolean) {
        this._horizontalCorrectionParamIsExpended.value = horizontalCorrectionParamIsExpended
    }

    fun setProjectionParamIsExpended(projectionParamIsExpended: Boolean) {
        this._projectionParamIsExpended.value = projectionParamIsExpended
    }

    fun setVerticalCorrectionParamIsExpended(verticalCorrectionParamIsExpended: Boolean) {
        this._verticalCorrectionParamIsExpended.value = verticalCorrectionParamIsExpended
    }
}
