package com.valledor.rtksurvey.config

import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum

object Config {
    /**
     * The SDK account type behind the CORS_SERVICES differential type.
     */
    val CORS_SERVICES_TYPE: SdkDiffAccountTypeEnum = SdkDiffAccountTypeEnum.QX
}
