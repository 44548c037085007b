/*
 * Maps each ellipsoid transform model to a localized display string from app resources and back.
 * The reverse lookup renders every enum entry and compares the texts.
 */
package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum.BURSA_WOLFE_SEVEN_PARAMETER
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum.BURSA_WOLFE_TEN_PARAMETER
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum.HELMERT_SEVEN_PARAMETER
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum.HELMERT_TEN_PARAMETER
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum.MOLODENSKY_THREE_PARAMETER
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum.NONE
import com.valledor.rtksurvey.R

object EllipsoidTransformModelUtils {

    /**
     * Exact, case-sensitive match against the text for the current locale; an unknown string, or
     * one saved under another locale, yields null, and if two entries rendered the same text the
     * first in declaration order would be returned.
     */
    fun getEllipsoidTransformModelFromString(context: Context, ellipsoidTransformModelString: String) =
        EllipsoidTransformModelEnum.entries.find { context.getString(it.toStringResource()) == ellipsoidTransformModelString }

    fun getEllipsoidTransformModelString(context: Context, ellipsoidTransformModel: EllipsoidTransformModelEnum) =
        context.getString(ellipsoidTransformModel.toStringResource())

    /**
     * The when is an exhaustive expression, so a new enum entry fails to compile until it gets a
     * string resource here.
     */
    private fun EllipsoidTransformModelEnum.toStringResource() = when (this) {
        BURSA_WOLFE_SEVEN_PARAMETER -> R.string.bursa_wolfe_sevenParameterTransformModel_toast
        BURSA_WOLFE_TEN_PARAMETER -> R.string.bursa_wolfe_tenParameterTransformModel_toast
        HELMERT_SEVEN_PARAMETER -> R.string.helmert_sevenParameterTransformModel_toast
        HELMERT_TEN_PARAMETER -> R.string.helmert_tenParameterTransformModel_toast
        MOLODENSKY_THREE_PARAMETER -> R.string.molodenisky_threeParameterTransformModel_toast
        NONE -> R.string.none
    }
}
