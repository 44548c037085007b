/*
 * Handles the terrain builder's volume result for the measurement preview screen. A failed result
 * shows a toast and returns to the overhead view. A successful result with a real balanced
 * altitude pushes the heights and volumes to the activity on the UI thread. It then builds contour
 * maps from the builder's contours, boundary and inside points through the map view manager's
 * terrain controller. When the boundary polygon cannot be used, it draws the contours and inside
 * points without a boundary. Any other combination of success flag, volume and NaN altitude is
 * only logged.
 */
package com.valledor.rtksurvey.activity.measure

import com.google.gson.GsonBuilder
import com.hjq.toast.Toaster
import com.valledor.geotools.android.tri.TriangulationFactory
import com.valledor.rtksurvey.R
import com.valledor.terrainmapper.TerrainBuilder
import com.valledor.terrainmapper.util.TerrainMapUtils

class TerrainSurveyCallback(
    private val activity: TerrainAnalysisMeasurementPreviewActivity,
    private val terrainBuilder: TerrainBuilder,
) : TerrainBuilder.TerrainSurveyListener {

    /**
     * serializeSpecialFloatingPointValues lets Gson write NaN and Infinity instead of throwing,
     * which is needed because balancedAltitude can be NaN when the volume is logged.
     */
    private val gson = GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .create()

    override fun onTerrainVolumeComputed(
        success: Boolean,
        volume: TriangulationFactory.Volume?,
        message: String?,
    ) {
        activity.log.i("onTerrainVolumeComputed - success: $success, volume: ${gson.toJson(volume)}, message: $message")
        // A failure with no volume shows the builder's message, or the generic survey-failed
        // string when the message is null, before switching to the overhead view.
        if (!success && volume == null) {
            Toaster.show(message ?: activity.getString(R.string.survey_failed))
            activity.setOverheadView()
        } else if (!success && volume != null && volume.balancedAltitude.isNaN()) {
            // 地形测量失败
            Toaster.show(R.string.terrain_area_error)
            // A failure whose volume has a NaN balanced altitude shows the fixed terrain-area
            // error and ignores the message.
            activity.setOverheadView()
        } else if (success && volume != null && !volume.balancedAltitude.isNaN()) {
            // 地形测量成功
            activity.runOnUiThread { updateTerrainVolumes(activity, terrainBuilder, volume) }
            // The UI update above may run later on the UI thread; the contour and map work below
            // does not wait for it.
            val contours = terrainBuilder.contours
            val contoursGeoJson = gson.toJson(contours)
            activity.log.v("等高线: $contoursGeoJson")
            activity.log.v("等高线数量: ${contours.size}")
            
            // 获取内部点坐标（从TerrainBuilder获取）
            val internalPointsGeoJson = terrainBuilder.internalPointGeoJson
            activity.log.w("内部点: $internalPointsGeoJson")
            
            // Each parsed boundary point is read as [0], [1], [2] below, so every point must carry
            // three coordinates.
            val polygon = TerrainMapUtils.parsePolygon(terrainBuilder.boundaryPointGeoJson)
            // More than three points are required, so a null parse or a polygon of three or fewer
            // points falls to the branch without a boundary.
            if (polygon != null && polygon.size > 3) {
                // 确保闭合
                val closedPolygon = TerrainMapUtils.ensurePolygonClosed(polygon)
                // 转换为GeoPoint3D列表
                val points3D = closedPolygon.map { point3D ->
                    TerrainMapUtils.GeoPoint3D(point3D[0], point3D[1], point3D[2])
                }
                // 转换为GeoJSON格式
                val boundaryGeoJson = TerrainMapUtils.pointsToGeoJson(points3D)
                activity.log.i("边界点: $boundaryGeoJson")
                activity.log.i("边界点数量: ${closedPolygon.size}")
                
                // 执行地图命令
                activity.mapViewManager?.executeTerrainMapController {
                    it.generateContourMaps(
                        contoursString = contoursGeoJson,
                        boundaryPointString = boundaryGeoJson,
                        insidePointString = internalPointsGeoJson,
                        activity = activity,
                    )
                }
                // In both branches, the overhead view is set after the map command is handed to
                // the terrain controller.
                activity.setOverheadView()
            } else {
                activity.log.e("onTerrainVolumeComputed - Failed to parse polygon")
                // Without a usable boundary, only the contours and inside points are drawn.
                activity.mapViewManager?.executeTerrainMapController {
                    it.generateInsideMaps(
                        contoursString = contoursGeoJson,
                        insidePointString = internalPointsGeoJson,
                        activity = activity,
                    )
                }
                activity.setOverheadView()
            }
        }
    }

    companion object {
        /**
         * Pushes the builder's target height and four figures from the volume to the activity:
         * convexVolume feeds dig and concaveVolume feeds fill.
         */
        fun updateTerrainVolumes(
            activity: TerrainAnalysisMeasurementPreviewActivity,
            terrainBuilder: TerrainBuilder,
            volume: TriangulationFactory.Volume,
        ) {
            activity.updateTargetHeight(terrainBuilder.targetHeight)
            activity.updateOptimalHeight(volume.balancedAltitude)
            activity.updateDigVolume(volume.convexVolume)
            activity.updateFillVolume(volume.concaveVolume)
            activity.updateTotalVolume(volume.totalVolume)
        }
    }
}
