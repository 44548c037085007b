package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.coordsys.bean.VerticalCorrectionModelEnum
import com.valledor.rtksurvey.R

/**
 * Maps vertical correction models to and from localized display names, keyed only by the text
 * shown for the current app language.
 */
object VerticalCorrectionModelUtils {

    /**
     * Returns the string resource ID for a given VerticalCorrectionModelEnum
     *
     * @param verticalCorrectionModel The vertical correction model enum
     * @return String resource ID
     */
    private fun getStringResourceForVerticalCorrectionModel(
        verticalCorrectionModel: VerticalCorrectionModelEnum,
    ): Int {
        // There is no else branch, so a new enum entry fails to compile until it gets a resource
        // here.
        return when (verticalCorrectionModel) {
            VerticalCorrectionModelEnum.NONE -> R.string.vertical_correction_model_none
            VerticalCorrectionModelEnum.FIXED_DIFFERENCE -> R.string.vertical_correction_model_fixed_difference
            VerticalCorrectionModelEnum.PLANE_FITTING -> R.string.vertical_correction_model_plane_fitting
            VerticalCorrectionModelEnum.SURFACE_FITTING -> R.string.vertical_correction_model_surface_fitting
            VerticalCorrectionModelEnum.VERTICAL_ADJUSTMENT -> R.string.vertical_correction_model_vertical_adjustment
        }
    }

    /**
     * Converts a string value to VerticalCorrectionModelEnum
     *
     * @param context The context
     * @param verticalCorrectionModelString The string representation of the vertical correction model
     * @return VerticalCorrectionModelEnum corresponding to the string, or null if no match is found
     */
    fun getVerticalCorrectionModelFromString(
        context: Context,
        verticalCorrectionModelString: String,
    ): VerticalCorrectionModelEnum? {
        // Returns the first entry whose localized name equals the input exactly. Text saved under
        // another language, or text with different case or spacing, yields null.
        return VerticalCorrectionModelEnum.entries.find { verticalCorrectionModel ->
            context.getString(getStringResourceForVerticalCorrectionModel(verticalCorrectionModel)) == verticalCorrectionModelString
        }
    }

    /**
     * Returns the string representation of a VerticalCorrectionModelEnum
     *
     * @param context The context
     * @param verticalCorrectionModel The vertical correction model enum
     * @return String representation of the vertical correction model
     */
    fun getVerticalCorrectionModelString(
        context: Context,
        verticalCorrectionModel: VerticalCorrectionModelEnum,
    ): String {
        // Every entry has a branch, so this always returns that entry's own localized name.
        return context.getString(getStringResourceForVerticalCorrectionModel(verticalCorrectionModel))
    }
}
