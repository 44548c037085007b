/*
 * Maps each horizontal correction model to a string resource, giving a localized label for display
 * and a reverse lookup from that label back to the enum value.
 */
package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.coordsys.bean.HorizontalCorrectionModelEnum
import com.valledor.rtksurvey.R

object HorizontalCorrectionModelUtils {
    /**
     * The when covers every constant with no else branch, so a new enum constant will not compile
     * until it gets a resource here.
     */
    private fun getStringResourceForHorizontalCorrectionModel(horizontalCorrectionModel: HorizontalCorrectionModelEnum) : Int {
        return when (horizontalCorrectionModel) {
            HorizontalCorrectionModelEnum.NONE -> R.string.horizontal_correction_model_none
            HorizontalCorrectionModelEnum.FOUR_PARAMTER -> R.string.four_parameter_transformation
            HorizontalCorrectionModelEnum.HORIZONTAL_ADJUSTMENT -> R.string.horizontal_adjustment
        }
    }

    /**
     * Compares the input with the label each constant resolves to in the context's current
     * resources, in declaration order; the first exact match wins, and anything else, including
     * the label in another language, returns null.
     */
    fun getHorizontalCorrectionModelFromString(context:Context, horizontalCorrectionModelString:String) : HorizontalCorrectionModelEnum? {
        for (hcme in HorizontalCorrectionModelEnum.values()) {
            if (context.getString(getStringResourceForHorizontalCorrectionModel(hcme)) == horizontalCorrectionModelString)
                return hcme
        }

        return null
    }

    fun getHorizontalCorrectionModelString(context: Context, horizontalCorrectionModel: HorizontalCorrectionModelEnum) : String {
        return context.getString(getStringResourceForHorizontalCorrectionModel(horizontalCorrectionModel))
    }
}
