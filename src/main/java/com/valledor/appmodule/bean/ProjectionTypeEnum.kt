package com.valledor.appmodule.bean

/**
 * 投影类型枚举。
 * 用于投影坐标系类型的选择。
 */
enum class ProjectionTypeEnum {
    /** 自定义投影参数配置 */
    CUSTOM,

    /** UTM（Universal Transverse Mercator）投影系统 */
    UTM,

    /** MGRS（Military Grid Reference System）军用网格参考系 */
    MGRS
}
