/*
 * Feeds entities built from parsed GPX data into a sequence builder: waypoints first, then each
 * track segment's entities, then route entities, all bound to the given coordinate system and
 * project. Inside a sequence builder, later groups are built only as the consumer keeps iterating.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * 生成 GPX 数据实体
 * @param gpxData 解析的 GPX 数据
 * @param currentCoordinateSystem 当前使用的坐标系统
 * @param currentProject 当前项目
 */
internal suspend fun SequenceScope<Any>.yieldGpxDataEntities(
    gpxData: GpxParser.GpxData,
    currentCoordinateSystem: CoordinateSystemEntity,
    currentProject: ProjectEntity,
) {
    // 航点
    yieldAll(gpxData.waypoints.map {
        // GpxImporter.isWaypoint picks the entity kind, so each waypoint yields either a waypoint
        // entity or a point measurement entity, never both.
        if (GpxImporter.isWaypoint(it))
            GpxImporter.createWaypointEntity(it, currentCoordinateSystem, currentProject)
        else
            GpxImporter.createPointMeasurementEntity(it, currentCoordinateSystem, currentProject)
    })

    // 轨迹
    for (track in gpxData.tracks) {
        // Each segment yields its own batch in segment order; a track with no segments adds
        // nothing.
        for (trackSegment in track.segments) {
            yieldAll(
                GpxImporter.createDataEntitiesFromTrackSegment(
                    track,
                    trackSegment,
                    currentCoordinateSystem,
                    currentProject
                )
            )
        }
    }

    // 路线
    yieldAll(gpxData.routes.flatMap { route ->
        GpxImporter.createDataEntityFromRoute(
            route,
            currentCoordinateSystem,
            currentProject
        )
    })
}
