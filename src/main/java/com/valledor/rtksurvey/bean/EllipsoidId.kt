/*
 * Ellipsoid codes that GeodeticDatumManager maps to parameters; GeodeticDatum uses WE as its WGS84
 * reference.
 */
package com.valledor.rtksurvey.bean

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
