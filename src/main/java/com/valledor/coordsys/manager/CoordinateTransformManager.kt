package com.valledor.coordsys.manager

import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.bean.ProjectionTypeEnum

/**
 * 坐标转换管理器：WGS84 原始坐标 -> 目标大地坐标，目标大地坐标 -> 空间直角坐标 / 投影坐标
 *
 * Every step goes through GeodeticDatumConverter, so its authorization check applies to each call.
 */
object CoordinateTransformManager {

    /**
     * 原始 WGS84 大地坐标转换为目标大地坐标（格网校正 + 大地水准面）
     */
    suspend fun toTargetGeodetic(geodetic: GeodeticCoordinate, params: CustomCrsParams): GeodeticCoordinate {
        return GeodeticDatumConverter.convertWgs84ToCustom(
            geodetic.longitude,
            geodetic.latitude,
            geodetic.height,
            params,
            CoordinateTypeEnum.GEODETIC
        ) as GeodeticCoordinate
    }

    /**
     * 目标大地坐标转换为空间直角坐标
     */
    suspend fun toCartesian(targetGeodetic: GeodeticCoordinate, params: CustomCrsParams): CartesianCoordinate {
        return GeodeticDatumConverter.convertWgs84ToCustom(
            targetGeodetic.longitude,
            targetGeodetic.latitude,
            targetGeodetic.height,
            params,
            CoordinateTypeEnum.CARTESIAN
        ) as CartesianCoordinate
    }

    /**
     * 目标大地坐标转换为投影坐标（UTM、MGRS 或自定义投影）
     */
    suspend fun toProjected(targetGeodetic: GeodeticCoordinate, params: CustomCrsParams): ProjectedCoordinate {
        // The target geodetic coordinate already carries the grid and geoid corrections of
        // toTargetGeodetic, so they are not applied a second time here.
        val projectionParams = params.copy(gridFilePath = "", geoidFilePath = "")
        val lon = targetGeodetic.longitude
        val lat = targetGeodetic.latitude
        val hgt = targetGeodetic.height
        return when (params.projectionType) {
            ProjectionTypeEnum.UTM -> GeodeticDatumConverter.convertWgs84ToUtm(lon, lat, hgt, projectionParams)
            ProjectionTypeEnum.MGRS -> GeodeticDatumConverter.convertWgs84ToMGRS(lon, lat, hgt, projectionParams)
            else -> GeodeticDatumConverter.convertWgs84ToCustom(
                lon, lat, hgt, projectionParams, CoordinateTypeEnum.PROJECTED
            ) as ProjectedCoordinate
        }
    }
}
