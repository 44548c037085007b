/*
 * Lists ellipsoid transformation models: none, Bursa-Wolf and Helmert in seven- and ten-parameter
 * forms, and Molodensky three-parameter.
 */
package com.valledor.coordsys.bean

enum class EllipsoidTransformModelEnum {
    /** 不进行椭球转换 */
    NONE,
    /** 布尔莎七参数模型 */
    BURSA_WOLFE_SEVEN_PARAMETER,
    /** 布尔莎十参数模型 */
    BURSA_WOLFE_TEN_PARAMETER,
    /** 海尔默特七参数模型 */
    HELMERT_SEVEN_PARAMETER,
    /** 海尔默特十参数模型 */
    HELMERT_TEN_PARAMETER,
    /** 摩洛金斯基三参数模型 */
    MOLODENSKY_THREE_PARAMETER
}
