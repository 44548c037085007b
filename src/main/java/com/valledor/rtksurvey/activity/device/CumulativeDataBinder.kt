/*
 * Shows the running total of received data, given in bytes, as formatted text in the cumulative
 * data view.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.common.utils.FileSizeUtils
import com.valledor.rtksurvey.databinding.ActivityDiffServicesBinding

class CumulativeDataBinder(private val binding: ActivityDiffServicesBinding) : (Long) -> Unit {
    override fun invoke(newValue: Long) {
        binding.tvCumulativeData.setText(FileSizeUtils.convertBytes(newValue, 2))
    }
}
