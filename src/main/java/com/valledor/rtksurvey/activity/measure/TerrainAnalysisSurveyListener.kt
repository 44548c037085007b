/*
 * Drives a terrain survey as a chain of builder callbacks. On initialization it projects the
 * measured polygon vertices to EPSG:3857, takes their convex hull as boundary points and submits
 * them. After boundary collection it submits the other vertices as internal points, and after
 * internal collection it completes the survey. When volumes arrive it shows heights and dig, fill
 * and total volumes, saves contour and boundary GeoJSON files and renders topographic maps. Each
 * early return dismisses the analysis state dialog and shows a toast.
 */
package com.valledor.rtksurvey.activity.measure

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.hjq.toast.Toaster
import com.valledor.common.helper.GeoHelper
import com.valledor.geotools.android.tri.TriangulationFactory
import com.valledor.rtksurvey.R
import com.valledor.terrainmapper.TerrainBuilder
import com.valledor.terrainmapper.bean.SurveyState
import com.valledor.terrainmapper.bean.TerrainSurveyPoint
import com.valledor.terrainmapper.util.TerrainMapUtils

class TerrainAnalysisSurveyListener(
    private val activity: TerrainAnalysisMeasurementActivity,
    private val terrainBuilder: TerrainBuilder
) : TerrainBuilder.TerrainSurveyListener {

    /**
     * Special floating values are enabled because Gson otherwise throws when serializing NaN or
     * infinite doubles, which can occur in the volumes and points logged here.
     */
    private val gson: Gson = GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .create()

    /**
     * Set in onSurveyInitialized and read in onBoundaryPointCollectionCompleted; if that later
     * callback ran first, both lists would still be empty and no internal points would be
     * submitted.
     */
    private var terrainSurveyPoints: List<TerrainSurveyPoint> = emptyList()
    private var boundaryPoints: List<TerrainSurveyPoint> = emptyList()
    private var internalPoints: List<TerrainSurveyPoint> = emptyList()

    override fun onSurveyInitialized(
        success: Boolean,
        message: String?
    ) {
        activity.log.i("onSurveyInitialized - success: $success, message: $message")
        if (!success) {
            activity.dialogManager.dismissDialog("TERRAIN_ANALYSIS_STATE_DIALOG")
            Toaster.show(message ?: activity.getString(R.string.terrain_analysis_measurement_error_241016175628_0023))
            return
        }

        // 取多边形点
        activity.measurementState?.let {
            // Fewer than three vertices cannot enclose an area, so the survey stops here.
            if (it.polygonPointsWgs84.isEmpty() ||
                it.polygonPointsWgs84.size < 3
            ) {
                activity.dialogManager.dismissDialog(
                    "TERRAIN_ANALYSIS_STATE_DIALOG"
                )
                Toaster.show(activity.getString(R.string.terrain_analysis_measurement_error_241017183428_0066))
                return
            }
            // Each vertex keeps its WGS84 longitude, latitude and height and gains EPSG:3857 x and
            // y, projected from longitude and latitude only.
            it.polygonPointsWgs84
                .map { point84 ->
                    val point3857 = activity.geoHelper.wgs84ObjectToEPSG3857(
                        GeoHelper.WGS84(point84.longitude, point84.latitude)
                    )
                    TerrainSurveyPoint().apply {
                        longitude = point84.longitude
                        latitude = point84.latitude
                        height = point84.height
                        epsg3857X = point3857.x
                        epsg3857Y = point3857.y
                    }
                }.takeIf { points ->
                    points.size > 2
                }?.also { terrainSurveyPoints ->
                    this.terrainSurveyPoints = terrainSurveyPoints
                    activity.log.i("原始采样点: ${gson.toJson(terrainSurveyPoints)}")
                    activity.log.i("采样点数量: ${terrainSurveyPoints.size}")
                    // The boundary is the convex hull of all vertices, so five vertices with one
                    // lying inside the other four give four boundary points and one internal
                    // point.
                    boundaryPoints = TerrainMapUtils.calculateConvexHull(terrainSurveyPoints)
                    activity.log.i("计算边界点: ${gson.toJson(boundaryPoints)}")
                    activity.log.i("边界点数量: ${boundaryPoints.size}")
                    // Only boundary points are submitted here; internal points follow once
                    // boundary collection completes.
                    terrainBuilder.addBoundaryPoints(boundaryPoints)
                }
        } ?: run {
            activity.dialogManager.dismissDialog("TERRAIN_ANALYSIS_STATE_DIALOG")
            Toaster.show(activity.getString(R.string.terrain_analysis_measurement_error_241016175628_0023))
            return
        }


    }

    override fun onBoundaryPointCollectionCompleted(
        success: Boolean,
        message: String?
    ) {
        activity.log.i("onBoundaryPointCollectionCompleted - success: $success, message: $message")
        if (!success) {
            activity.dialogManager.dismissDialog("TERRAIN_ANALYSIS_STATE_DIALOG")
            Toaster.show(message ?: activity.getString(R.string.terrain_analysis_measurement_error_241016175628_0023))
            return
        }

        terrainBuilder.finishBoundaryPoints()

        // Internal points are all vertices minus the hull, matched by TerrainSurveyPoint equality;
        // removeAll drops every occurrence, so duplicate copies of a hull vertex are removed too.
        val points = terrainSurveyPoints.toMutableList().apply {
            removeAll(boundaryPoints.toSet())
        }.toList()
        internalPoints = points
        activity.log.i("计算内部点: ${gson.toJson(points)}")
        activity.log.i("内部点数量: ${points.size}")
        terrainBuilder.addInternalPoints(points)
        // The same internal points are also written to a file keyed by the terrain id.
        TerrainMapUtils.saveInternalPointsToFile(terrainBuilder.getTerrainId(), points)

    }

    override fun onInternalPointCollectionCompleted(success: Boolean, message: String?) {
        activity.log.i("onInternalPointCollectionCompleted - success: $success, message: $message")
        if (!success) {
            activity.dialogManager.dismissDialog("TERRAIN_ANALYSIS_STATE_DIALOG")
            Toaster.show(message ?: activity.getString(R.string.terrain_analysis_measurement_error_241016175628_0023))
            return
        }

        // Only a successful internal-point collection completes the survey.
        terrainBuilder.completeSurvey()
    }

    override fun onTerrainVolumeComputed(
        success: Boolean,
        volume: TriangulationFactory.Volume?,
        message: String?
    ) {
        activity.log.i("onTerrainVolumeComputed - success: $success, volume: ${gson.toJson(volume)}, message: $message")
        // Three outcomes are handled: failure without a volume shows the builder's message,
        // failure with a NaN balanced altitude shows a fixed error, and success with a non-NaN
        // balanced altitude shows results; any other combination passes all three checks without
        // action.
        if (!success && volume == null) {
            activity.dialogManager.dismissDialog("TERRAIN_ANALYSIS_STATE_DIALOG")
            Toaster.show(message ?: activity.getString(R.string.terrain_analysis_measurement_error_241016175628_0023))
            return
        }

        if (!success && volume!=null && volume.balancedAltitude.isNaN()) {
            activity.dialogManager.dismissDialog("TERRAIN_ANALYSIS_STATE_DIALOG")
            Toaster.show(R.string.terrain_analysis_measurement_error_241017134740_0065)
            return
        }

        if (success && volume!=null && !volume.balancedAltitude.isNaN()) {
            activity.dialogManager.dismissDialog("TERRAIN_ANALYSIS_STATE_DIALOG")
            // Result fields are set on the UI thread, while the file saving and map work below
            // continue on the calling thread; convex volume is shown as dig and concave as fill.
            activity.runOnUiThread {
                activity.updateTargetHeight(terrainBuilder.targetHeight)
                activity.updateOptimalHeight(volume.balancedAltitude)
                activity.updateDigVolume(volume.convexVolume)
                activity.updateFillVolume(volume.concaveVolume)
                activity.updateTotalVolume(volume.totalVolume)
                activity.updateCurrentMeasurement(
                    targetHeight = terrainBuilder.targetHeight,
                    optimalHeight = volume.balancedAltitude,
                    digVolume = volume.convexVolume,
                    fillVolume = volume.concaveVolume,
                    totalVolume = volume.totalVolume
                )
            }
            // Contours are serialized once, and that JSON is both saved to a file and used to
            // render the maps.
            val contoursGeoJson = terrainBuilder.contours.let {
                gson.toJson(it).also { contoursGeoJson->
                    activity.log.v("等高线: $contoursGeoJson")
                    activity.log.v("等高线数量: ${it.size}")
                }
            }
            val internalPoints = terrainBuilder.internalPointGeoJson.apply {
                activity.log.w("内部点: $this")
            }
            TerrainMapUtils.saveToFile("contour_line_${terrainBuilder.getTerrainId()}.json", contoursGeoJson)
            val polygon = TerrainMapUtils.parsePolygon(terrainBuilder.boundaryPointGeoJson)
            // Only polygons with more than three coordinates are closed and rendered with a
            // boundary; each coordinate must hold at least three values because indices 0 to 2 are
            // read.
            if (polygon != null && polygon.size > 3) {
                val closedPolygon = TerrainMapUtils.ensurePolygonClosed(polygon)
                val boundaryPointGeoJson = TerrainMapUtils.pointsToGeoJson(closedPolygon.map {
                    TerrainMapUtils.GeoPoint3D(it[0], it[1], it[2])
                })
                activity.log.i("边界点: $boundaryPointGeoJson")
                activity.log.i("边界点数量: ${closedPolygon.size}")
                TerrainMapUtils.saveToFile("boundary_point_${terrainBuilder.getTerrainId()}.json", boundaryPointGeoJson)
                activity.mapViewManager?.executeTerrainMapController(
                ) {
                    it.generateAndApplyTopographicMaps(
                        contoursString = contoursGeoJson,
                        boundaryPointString = boundaryPointGeoJson,
                        insidePointString = internalPoints,
                        activity = activity
                    )
                }

            } else {
                // Reached both when parsing fails and when the polygon has three or fewer
                // coordinates; maps are then generated with an empty boundary string.
                activity.log.e("onTerrainVolumeComputed - Failed to parse polygon")
                activity.mapViewManager?.executeTerrainMapController {
                    it.generateTopographicMaps(contoursGeoJson, "", internalPoints)
                    // Colour levels are passed as a bracketed list, so levels 1.0 and 2.0 become
                    // "[1.0, 2.0]".
                    it.updateColorLevels(activity.binding.cbvContours.colorLevels.joinToString(prefix = "[", postfix = "]"))
                }
            }
        }
    }

    /**
     * Progress and completion reports are only logged.
     */
    override fun onPointProcessingProgress(
        index: Int,
        total: Int,
        state: SurveyState
    ) {
        activity.log.i("onPointProcessing - index: $index, total: $total, state: $state")
    }

    override fun onSurveyCompleted(success: Boolean, message: String?) {
        activity.log.i("onSurveyCompleted - success: $success, message: $message")
    }
}
