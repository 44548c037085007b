/*
 * The constants carry no data of their own and serve as lookup keys.
 */
package com.valledor.coordsys.bean

/**
 * 椭球标识枚举类，椭球参数由 GeodeticDatumManager 按标识提供。
 */
enum class EllipsoidId {
    AA,
    AM,
    AN,
    BN,
    BR,
    CC,
    CD,
    EA,
    EB,
    EC,
    ED,
    EE,
    EF,
    FA,
    HE,
    HO,
    ID,
    IN,
    KA,
    RF,
    SA,
    WD,
    WC,
    WE,
    G2
}
