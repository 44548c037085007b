package com.valledor.coordsys.bean

/**
 * 投影类型枚举。
 */
enum class ProjectionTypeEnum {
    /** 横轴墨卡托投影。 	*/
    TMERC,

    /** 通用横轴墨卡托投影。	*/
    UTM,

    /** 军事网格参照系。 	*/
    MGRS,

    /** Albers Equal Area。 	*/
    AEA,

    /** Azimuthal Equidistant 等距方位投影。 	*/
    AEQD,

    /** Airy minimum-error-azimuthal field。 	*/
    AIRY,

    /** Aitoff。 	*/
    AITOFF,

    /** Modified Stereographic of Alaska。 	*/
    ALSK,

    /**
     * Ordinals follow declaration position, so inserting a constant anywhere before the end shifts
     * every later ordinal.
     */
    APIAN,

    /** August Epicycloidal。 	*/
    AUGUST,

    /** Bacon Globular。 	*/
    BACON,

    /** Bipolar Conic of Western Hemisphere。 	*/
    BIPC,

    /** Boggs Eumorphic	 */
    BOGGS,

    /** Bonne。 	*/
    BONNE,

    /** Cassini Soldner。 	*/
    CASS,

    /** Central Cylindrical。 	*/
    CC,

    /** Cylindrical equal area。 	*/
    CEA,

    /** Collignon。 	*/
    COLLG,

    /** Craster。 	*/
    CRAST,

    /** Denoyer Semi-Elliptical。 	*/
    DENOY,

    /** Eckert I。 	*/
    ECK1,

    /** Eckert II。 	*/
    ECK2,

    /** Eckert IV。 	*/
    ECK4,

    /** Eckert V。 	*/
    ECK5,

    /** Eckert VI。 	*/
    ECK6,

    /** Plate Carree。 	*/
    EQC,

    /** Equidistant Conic。 	*/
    EQDC,

    /** Euler。 	*/
    EULER,

    /** Fahey。 	*/
    FAHEY,

    /** Foucaut。 	*/
    FOUC,

    /** FoucautSinusoidal。 	*/
    FOUC_S,

    GALL,

    /** Geocentric。 	*/
    GEOCENT,

    /** Geostationary Satellite View。 	*/
    GEOS,

    /** Gnomonic。 	*/
    GNOM,

    /** Goode Homolosine。 	*/
    GOODE,

    /** Hammer & Eckert-Greifendorff。 	*/
    HAMMER,

    /** Hatano Asymmetrical Equal Area。 	*/
    HATANO,

    /** Kavraisky V。 	*/
    KAV5,

    /** Krovak。 	*/
    KROVAK,

    /** Lambert Azimuthal Equal Area。 	*/
    LAEA,

    /** Lagrange。 	*/
    LAGRNG,

    /** Larrivee。 	*/
    LARR,

    /** Laskowsky。 	*/
    LASK,

    /** Latitude/longitude。 	*/
    LATLONG,

    /** Dummy longlat projection。 	*/
    LONGLAT,

    /** Dummy latlong projection。 	*/
    LATLON,

    /** Dummy longlat projection。 	*/
    LONLAT,

    /** Lambert Conformal conic。 	*/
    LCC,

    LEAC,

    /** Loximuthal。 	*/
    LOXIM,

    /** Space oblique for LANDSAT。 	*/
    LSAT,

    /**
     * MBT_FPS keeps its underscore while MBTFPP and MBTFPQ have none. Enum valueOf matches names
     * exactly, so the spelling must stay as is.
     */
    MBT_FPS,

    MBTFPP,

    MBTFPQ,

    /** Mercator。 	*/
    MERC,

    /** Miller Cylindrical。 	*/
    MILL,

    /** Mollweide。 	*/
    MOLL,

    /** Murdoch I。 	*/
    MURD1,

    /** Murdoch II。 	*/
    MURD2,

    /** Murdoch III。 	*/
    MURD3,

    /** Nell。 	*/
    NELL,

    /** Nicolosi。 	*/
    NICOL,

    /** Near Sided Perspective。 	*/
    NSPER,

    /** New Zealand Map Grid。 	*/
    NZMG,

    /** Oblique Mercator。 	*/
    OMERC,

    /** Orthographic。 	*/
    ORTHO,

    /** Perspective Conic。 	*/
    PCONIC,

    /** Polyconic (American）。 	*/
    POLY,

    /** Putins P2。 	*/
    PUTP2,

    /** Putins P4'。 	*/
    PUTP4P,

    /** Putins P5。 	*/
    PUTP5,

    /** Putins P5'。 	*/
    PUTP5P,

    /** Quartic Authalic。 	*/
    QUA_AUT,

    /** Robinson。 	*/
    ROBIN,

    /** Rectangular Poly-conic。 	*/
    RPOLY,

    /** Sinusoidal（Sanson-Flamsteed）。 	*/
    SINU,

    /** Swiss Oblique Mercator。 	*/
    SOMERC,

    /** Stereographic。 	*/
    STERE,

    /**
     * STEREA differs from STERE only by the trailing A, so matching names by prefix would confuse
     * the two.
     */
    STEREA,

    /** Transverse Central Cylindrical。 	*/
    TCC,

    /** Transverse Cylindrical Equal Area。 	*/
    TCEA,

    ETMERC,

    /** Urmaev Flat Polar Sinusoidal。 	*/
    URMFPS,

    /** van Der Grinten (I）。 	*/
    VANDG,

    /** Vitkovsky I。 	*/
    VITK1,

    /** Wagner I (Kavraisky VI）。 	*/
    WAG1,

    /** Wagner II。 	*/
    WAG2,

    /** Wagner III。 	*/
    WAG3,

    /** Wagner IV。 	*/
    WAG4,

    /** Wagner V。 	*/
    WAG5,

    /** Wagner VII。 	*/
    WAG7,

    /** Werenskiold I。 	*/
    WEREN,

    /**
     * Appending after WINTRI is the only addition that leaves all existing ordinals unchanged.
     */
    WINTRI
}
