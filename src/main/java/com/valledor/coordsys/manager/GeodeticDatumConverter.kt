package com.valledor.coordsys.manager

/**
 * 大地坐标是否非零坐标
 */
val GeodeticCoordinate.isNonZeroCoordinate: Boolean
    get() = !isZeroCoordinate

/**
 * 大地坐标是否零坐标
 */
val GeodeticCoordinate.isZeroCoordinate: Boolean
    get() = latitude == 0.0 &&
            longitude == 0.0 &&
            height == 0.0

/**
 * 空间直角坐标是否非零坐标
 */
val CartesianCoordinate.isNonZeroCoordinate: Boolean
    get() = !isZeroCoordinate

/**
 * 空间直角坐标是否零坐标
 */
val CartesianCoordinate.isZeroCoordinate: Boolean
    get() = x == 0.0 &&
            y == 0.0 &&
            z == 0.0

/**
 * 投影坐标是否非零坐标
 */
val ProjectedCoordinate.isNonZeroCoordinate: Boolean
    get() = !isZeroCoordinate

/**
 * 投影坐标是否零坐标
 */
val ProjectedCoordinate.isZeroCoordinate: Boolean
    get() = northing == 0.0 &&
            easting == 0.0 &&
            height == 0.0
