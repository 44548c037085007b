package com.valledor.rtksurvey.bean

/**
 * value 0 (NONE) equals the default of account_type in SdkDiffAccountBean.
 */
enum class SdkDiffAccountTypeEnum(val value:Int) {
    NONE(0),//未激活
    QX(1),//千寻账号
    CMCC(2)//移动账号
}
