/*
 * Turns Android color and dimension resources into the option objects the map engine draws with:
 * polylines, polygons, markers and current-point labels for the measurement and outdoor navigation
 * screens. Dimensions are read with Resources.getDimension and then converted to map-engine pixels
 * through MapViewUtils or MiscUtils.dimensionToMapPixels. Colors go through the ColorUtils
 * formatters. Most builders use fixed resources. The three outdoor-navigation line builders
 * instead read width, style and color from the settings view model at call time, map the width
 * preset to a dimension and pass that width to calculateDashArray for the dash pattern. No call
 * order is required, and every builder constructs a new options object on each call.
 */
package com.valledor.rtksurvey.utils

import android.content.Context
import android.content.res.Resources
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.CurrentPointTextOptions
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.bean.PolygonOptions
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.uiwidgets.LineStyleUtils
import com.valledor.common.uiwidgets.LineStyleView
import com.valledor.common.utils.ColorUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.OutdoorNavLineWidth
import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean
import com.valledor.rtksurvey.bean.toViewLineStyle
import com.valledor.rtksurvey.viewmodel.OutdoorNavSettingsViewModel

/**
 * 地图绘图选项工厂类
 *
 * 提供统一的地图绘图配置创建方法
 */
class MapDrawingOptions(
    private val resources: Resources,
    private val context: Context
) {
    /**
     * Source of the outdoor-navigation settings. Its outdoorNavSettings value is read again in
     * each settings-driven builder, so options built after a settings change reflect it. Options
     * that were already built keep the values they were given.
     */
    private val outdoorNavSettingsViewModel: OutdoorNavSettingsViewModel by createViewModel(
        OutdoorNavSettingsViewModel::class.java
    )

    /**
     * 计算虚线数组
     *
     * @param width 线宽（像素）
     * @param style 虚线样式
     * @return 虚线数组，null 表示实线
     */
    private fun calculateDashArray(width: Float, style: LineStyleView.LineStyle): Pair<Int, Int>? {
        // This is a when expression over the enum, so adding a LineStyle constant stops
        // compilation until it is handled here. SOLID returns null, and the track builders pass
        // that null straight through as the dashArray. DASHED, DOTTED and DASH_DOT share one
        // branch and differ only in what LineStyleUtils returns for the given style.
        return when (style) {
            LineStyleView.LineStyle.SOLID -> null
            LineStyleView.LineStyle.DASHED,
            LineStyleView.LineStyle.DOTTED,
            LineStyleView.LineStyle.DASH_DOT -> {
                // Dash and gap are derived from the width in resource pixels, then converted to
                // map-engine integer pixels in the same way as the polyline width.
                val dashLength = LineStyleUtils.calculateOptimalDashLength(width, style)
                val gapLength = LineStyleUtils.calculateOptimalDashGap(width, style)
                // The pair holds the dash length first and the gap second, and each is converted
                // separately.
                Pair(MapViewUtils.convertPixelForMapEngineInt(context, dashLength),
                    MapViewUtils.convertPixelForMapEngineInt(context, gapLength))
            }
        }
    }

    /**
     * 获取点测量模块的Polyline配置
     */
    fun createPointMeasurementPolylineOptions(): PolylineOptions {
        // This line is always dashed: the dash comes from overlappingMargin and the gap from
        // dpCommon_5, both converted to engine Int pixels. zIndex 100 matches the other
        // measurement polylines, while the settings-driven track lines leave zIndex at the
        // constructor default.
        return PolylineOptions(
            color = ColorUtils.formatColorRGB(context, R.color.white),
            weight = MiscUtils.dimensionToMapPixels(resources, R.dimen.boldLine, MapViewUtils, context),
            opacity = 1.0f,
            lineCap = PolylineOptions.LineCap.ROUND,
            lineJoin = PolylineOptions.LineJoin.ROUND,
            dashArray = Pair(MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.overlappingMargin)),
                MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.dpCommon_5)),),
            zIndex = 100
        )
    }

    /**
     * 获取点测量模块的Marker配置
     */
    fun createPointMeasurementMarkerOptions(text: String, imageName: String?): MarkerOptions {
        // text is passed as the first positional argument, and the nullable imageName goes through
        // unchanged. The image size takes its two sides from different dimensions, so the image is
        // not forced square, while the dot size repeats dpCommon_5 for both sides. Shadow colors
        // use the ARGB formatter and all other colors the RGB one. The text and dot shadows share
        // the same blur and offsets.
        return MarkerOptions(

            text,
            imageUrl = imageName,
            imageSize = Pair( MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.backArrowSize)),
            MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.arrowTopMargin))),
            dotColor = ColorUtils.formatColorRGB(context, R.color.white),
            dotSize = Pair( MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.dpCommon_5)),
                MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.dpCommon_5))),
            textShadowColor = ColorUtils.formatColorARGB(context, R.color.midnight_navy),
            textShadowBlur = MiscUtils.dimensionToMapPixels(resources, R.dimen.overlappingMargin, MapViewUtils, context),
            textShadowOffsetX = MiscUtils.dimensionToMapPixels(resources, R.dimen.markerMargin, MapViewUtils, context),
            textShadowOffsetY = MiscUtils.dimensionToMapPixels(resources, R.dimen.markerMargin, MapViewUtils, context),
            textColor = ColorUtils.formatColorRGB(context, R.color.white),
            textSize = MiscUtils.dimensionToMapPixels(resources, R.dimen.scale_x, MapViewUtils, context),
            textPosition = MarkerOptions.TextPosition.ABOVE_IMAGE,
            dotShadowColor = ColorUtils.formatColorARGB(context, R.color.midnight_navy),
            dotShadowBlur = MiscUtils.dimensionToMapPixels(resources, R.dimen.overlappingMargin, MapViewUtils, context),
            dotShadowOffsetX = MiscUtils.dimensionToMapPixels(resources, R.dimen.markerMargin, MapViewUtils, context),
            dotShadowOffsetY = MiscUtils.dimensionToMapPixels(resources, R.dimen.markerMargin, MapViewUtils, context)

        )
    }

    /**
     * 获取简单测量模块的Polygon配置
     */
    fun createSimpleMeasurementPolygonOptions(): PolygonOptions {
        // This differs from the agricultural polygon only in fill color: white here, dull_blue
        // there. Both pass false positionally and use a 0.3 fill opacity.
        return PolygonOptions(
            false,
            fillColor = ColorUtils.formatColorRGB(context, R.color.white),
            fillOpacity = 0.3f
        )
    }

    /**
     * 获取简单测量模块的Polyline配置
     */
    fun createSimpleMeasurementPolylineOptions(isDashed: Boolean = false): PolylineOptions {
        // When isDashed is false, the dash pair is Pair(0, 0) rather than null, which differs from
        // the track builders. When it is true, the line uses the same overlappingMargin and
        // dpCommon_5 pattern as the point-measurement line. For example, calling
        // createSimpleMeasurementPolylineOptions() with no argument gives a solid white
        // boldLine-width line at zIndex 100.
        return PolylineOptions(
            color = ColorUtils.formatColorRGB(context, R.color.white),
            weight = MiscUtils.dimensionToMapPixels(resources, R.dimen.boldLine, MapViewUtils, context),
            opacity = 1.0f,
            lineCap = PolylineOptions.LineCap.ROUND,
            lineJoin = PolylineOptions.LineJoin.ROUND,
            zIndex = 100,
            dashArray = if (isDashed) Pair(MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.overlappingMargin)),
                MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.dpCommon_5)),) else Pair(0, 0)
        )
    }

    /**
     * 获取简单测量模块的Marker配置
     */
    fun createSimpleMeasurementMarkerOptions(text: String): MarkerOptions {
        // The label is drawn inside a dodge_blue dot whose width and height both come from
        // markerBackogundRoundVs, with a white border. No textColor is passed, so the
        // MarkerOptions default applies. The agricultural marker, which is otherwise built the
        // same way, sets textColor to white explicitly.
        return MarkerOptions(
            text = text,
            dotColor = ColorUtils.formatColorRGB(context, R.color.dodge_blue),
            dotSize =  Pair(MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.markerBackogundRoundVs)),
            MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.markerBackogundRoundVs))),
            dotBorderColor = ColorUtils.formatColorRGB(context, R.color.white),
            dotBorderWidth = MiscUtils.dimensionToMapPixels(resources, R.dimen.map_marker_stroke_width, MapViewUtils, context),
            textSize = MiscUtils.dimensionToMapPixels(resources, R.dimen.labelTextSize, MapViewUtils, context),
            textPosition = MarkerOptions.TextPosition.INSIDE_DOT
        )
    }

    /**
     * 获取简单测量模块的CurrentPointText配置
     */
    fun createSimpleMeasurementCurrentTextOptions(): CurrentPointTextOptions {
        // This produces the same values as createOutdoorNavCurrentTextOptions: white bold text
        // with a dull_blue stroke and shadow and a zero offset. The agricultural variant swaps the
        // two colors.
        return CurrentPointTextOptions(
            textColor = ColorUtils.formatColorRGB(context, R.color.white),
            textSize = MiscUtils.dimensionToMapPixels(resources, R.dimen.textStandard, MapViewUtils, context),
            textOffset = 0.0f,
            textBold = true,
            textStroke = true,
            textStrokeColor = ColorUtils.formatColorRGB(context, R.color.dull_blue),
            textStrokeWidth = MiscUtils.dimensionToMapPixels(resources, R.dimen.microMargin, MapViewUtils, context),
            textShadow = true,
            textShadowColor = ColorUtils.formatColorRGB(context, R.color.dull_blue)
        )
    }

    /**
     * 获取农业测量模块的Polygon配置
     */
    fun createAgriculturalMeasurementPolygonOptions(): PolygonOptions {
        // The fill is dull_blue at 0.3 opacity, so it differs from the simple-measurement polygon
        // only in color.
        return PolygonOptions(
            false,
            fillColor = ColorUtils.formatColorRGB(context, R.color.dull_blue),
            fillOpacity = 0.3f
        )
    }

    /**
     * 获取农业测量模块的Polyline配置
     */
    fun createAgriculturalMeasurementPolylineOptions(
        color: Int = R.color.dodge_blue,
        weight: Int = R.dimen.boldLine,
        isDashed: Boolean = false,
    ): PolylineOptions {
        // color and weight are resource IDs, not resolved values. They go through the same
        // resource-based helpers that the fixed builders use with R ids, so callers must pass an
        // R.color or R.dimen id. For example,
        // createAgriculturalMeasurementPolylineOptions(isDashed = true) gives a dodge_blue,
        // boldLine-width dashed line at zIndex 100.
        return PolylineOptions(
            color = ColorUtils.formatColorRGB(context, color),
            weight = MiscUtils.dimensionToMapPixels(resources, weight, MapViewUtils, context),
            opacity = 1.0f,
            lineCap = PolylineOptions.LineCap.ROUND,
            lineJoin = PolylineOptions.LineJoin.ROUND,
            zIndex = 100,
            dashArray = if (isDashed){
                // The dash pattern is the same overlappingMargin and dpCommon_5 pair as the
                // simple- and point-measurement lines.
                Pair(MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.overlappingMargin)),
                    MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.dpCommon_5)),
                )
            }else{
                // The undashed case uses Pair(0, 0), as in the simple-measurement line, rather
                // than the null that calculateDashArray returns for SOLID.
                Pair(0,0)
            }
        )
    }

    /**
     * 获取农业测量模块的Marker配置
     *
     * @param dotColor 圆点颜色的资源 ID
     */
    fun createAgriculturalMeasurementMarkerOptions(text: String, dotColor: Int = R.color.agricultural_measurement_marker_dot,): MarkerOptions {
        // dotColor is a color resource ID that defaults to agricultural_measurement_marker_dot, so
        // callers can recolor the dot without changing the size, border or white inside-dot text.
        return MarkerOptions(
            text = text,
            dotColor = ColorUtils.formatColorRGB(context, dotColor),
            dotSize =  Pair(MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.markerBackogundRoundVs)),
            MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.markerBackogundRoundVs))),
            dotBorderColor = ColorUtils.formatColorRGB(context, R.color.white),
            dotBorderWidth = MiscUtils.dimensionToMapPixels(resources, R.dimen.map_marker_stroke_width, MapViewUtils, context),
            textColor = ColorUtils.formatColorRGB(context, R.color.white),
            textSize = MiscUtils.dimensionToMapPixels(resources, R.dimen.labelTextSize, MapViewUtils, context),
            textPosition = MarkerOptions.TextPosition.INSIDE_DOT
        )
    }

    /**
     * 获取农业测量模块的CurrentPointText配置
     */
    fun createAgriculturalMeasurementCurrentTextOptions(): CurrentPointTextOptions {
        // This is the inverse of the simple-measurement label: dull_blue text with a white stroke
        // and shadow, at the same size, stroke width and zero offset.
        return CurrentPointTextOptions(
            textColor = ColorUtils.formatColorRGB(context, R.color.dull_blue),
            textSize = MiscUtils.dimensionToMapPixels(resources, R.dimen.textStandard, MapViewUtils, context),
            textOffset = 0.0f,
            textBold = true,
            textStroke = true,
            textStrokeColor = ColorUtils.formatColorRGB(context, R.color.white),
            textStrokeWidth = MiscUtils.dimensionToMapPixels(resources, R.dimen.microMargin, MapViewUtils, context),
            textShadow = true,
            textShadowColor = ColorUtils.formatColorRGB(context, R.color.white)
        )
    }

    /**
     * 获取户外导航模块的Polyline配置
     */
    fun createTrackPolylineOptions(): PolylineOptions {
        // If the view model holds no settings value, a default OutdoorNavSettingsBean is used, so
        // a line is still built.
        val settings = outdoorNavSettingsViewModel.outdoorNavSettings.value
            ?: OutdoorNavSettingsBean()

        // 根据预设值选择线宽
        val lineWidthPx = when (settings.trackLineWidth) {
            OutdoorNavLineWidth.WIDTH_2DP -> resources.getDimension(R.dimen.defaultSpacingMini)
            OutdoorNavLineWidth.WIDTH_4DP -> resources.getDimension(R.dimen.line_width_4dp)
            OutdoorNavLineWidth.WIDTH_6DP -> resources.getDimension(R.dimen.mediumSpacing)
            OutdoorNavLineWidth.WIDTH_8DP -> resources.getDimension(R.dimen.mediumLargeSpacing)
            OutdoorNavLineWidth.WIDTH_10DP -> resources.getDimension(R.dimen.dpCommon_5)
        }

        // The stored style is converted to LineStyleView.LineStyle, the type calculateDashArray
        // switches on.
        val lineStyle = settings.trackLineStyle.toViewLineStyle()

        // The color uses the ColorUtils overload that takes the raw color int from the settings,
        // not a resource ID. The weight is lineWidthPx converted with
        // convertPixelForMapEngineFloat, while calculateDashArray receives the unconverted width
        // and converts its own results.
        return PolylineOptions(
            color = ColorUtils.formatColorRGB(settings.trackLineColor.colorInt),
            weight = MapViewUtils.convertPixelForMapEngineFloat(context, lineWidthPx),
            opacity = 1.0f,
            lineCap = PolylineOptions.LineCap.ROUND,
            lineJoin = PolylineOptions.LineJoin.ROUND,
            dashArray = calculateDashArray(lineWidthPx, lineStyle)
        )
    }

    /**
     * 获取户外导航模块的CurrentPointText配置
     */
    fun createOutdoorNavCurrentTextOptions(): CurrentPointTextOptions {
        // The values duplicate createSimpleMeasurementCurrentTextOptions, but the two builders are
        // independent, so changing one leaves the other as it is.
        return CurrentPointTextOptions(
            textColor = ColorUtils.formatColorRGB(context, R.color.white),
            textSize = MiscUtils.dimensionToMapPixels(resources, R.dimen.textStandard, MapViewUtils, context),
            textOffset = 0.0f,
            textBold = true,
            textStroke = true,
            textStrokeColor = ColorUtils.formatColorRGB(context, R.color.dull_blue),
            textStrokeWidth = MiscUtils.dimensionToMapPixels(resources, R.dimen.microMargin, MapViewUtils, context),
            textShadow = true,
            textShadowColor = ColorUtils.formatColorRGB(context, R.color.dull_blue)
        )
    }

    /**
     * 获取户外导航模块当前轨迹的Polyline配置
     */
    fun createCurrentTrackPolylineOptions(): PolylineOptions {
        // This follows the same flow as createTrackPolylineOptions but reads the
        // currentTrackLineWidth, currentTrackLineStyle and currentTrackLineColor fields, so the
        // current track is styled independently of the recorded one.
        val settings = outdoorNavSettingsViewModel.outdoorNavSettings.value
            ?: OutdoorNavSettingsBean()

        // 根据预设值选择线宽
        val lineWidthPx = when (settings.currentTrackLineWidth) {
            OutdoorNavLineWidth.WIDTH_2DP -> resources.getDimension(R.dimen.defaultSpacingMini)
            OutdoorNavLineWidth.WIDTH_4DP -> resources.getDimension(R.dimen.line_width_4dp)
            OutdoorNavLineWidth.WIDTH_6DP -> resources.getDimension(R.dimen.mediumSpacing)
            OutdoorNavLineWidth.WIDTH_8DP -> resources.getDimension(R.dimen.mediumLargeSpacing)
            OutdoorNavLineWidth.WIDTH_10DP -> resources.getDimension(R.dimen.dpCommon_5)
        }

        val lineStyle = settings.currentTrackLineStyle.toViewLineStyle()

        // The SOLID style yields a null dashArray here, and zIndex is left at the constructor
        // default, as in the track line.
        return PolylineOptions(
            color = ColorUtils.formatColorRGB(settings.currentTrackLineColor.colorInt),
            weight = MapViewUtils.convertPixelForMapEngineFloat(context, lineWidthPx),
            opacity = 1.0f,
            lineCap = PolylineOptions.LineCap.ROUND,
            lineJoin = PolylineOptions.LineJoin.ROUND,
            dashArray = calculateDashArray(lineWidthPx, lineStyle)
        )
    }

    /**
     * 获取航点标记模块的Marker配置
     */
    fun createWaypointMarkerOptions(text: String, imageName: String?): MarkerOptions {
        // This builds exactly the same values as createPointMeasurementMarkerOptions, including
        // the non-square image size and the ARGB shadow colors. The two builders are separate, so
        // keeping the styles alike means editing both.
        return MarkerOptions(
            text,
            imageUrl = imageName,
            imageSize = Pair(MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.backArrowSize)),
                MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.arrowTopMargin))),
            dotColor = ColorUtils.formatColorRGB(context, R.color.white),
            dotSize =  Pair(MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.dpCommon_5)),
                MapViewUtils.convertPixelForMapEngineInt(context, resources.getDimension(R.dimen.dpCommon_5))),
            textShadowColor = ColorUtils.formatColorARGB(context, R.color.midnight_navy),
            textShadowBlur = MiscUtils.dimensionToMapPixels(resources, R.dimen.overlappingMargin, MapViewUtils, context),
            textShadowOffsetX = MiscUtils.dimensionToMapPixels(resources, R.dimen.markerMargin, MapViewUtils, context),
            textShadowOffsetY = MiscUtils.dimensionToMapPixels(resources, R.dimen.markerMargin, MapViewUtils, context),
            textColor = ColorUtils.formatColorRGB(context, R.color.white),
            textSize = MiscUtils.dimensionToMapPixels(resources, R.dimen.scale_x, MapViewUtils, context),
            textPosition = MarkerOptions.TextPosition.ABOVE_IMAGE,
            dotShadowColor = ColorUtils.formatColorARGB(context, R.color.midnight_navy),
            dotShadowBlur = MiscUtils.dimensionToMapPixels(resources, R.dimen.overlappingMargin, MapViewUtils, context),
            dotShadowOffsetX = MiscUtils.dimensionToMapPixels(resources, R.dimen.markerMargin, MapViewUtils, context),
            dotShadowOffsetY = MiscUtils.dimensionToMapPixels(resources, R.dimen.markerMargin, MapViewUtils, context)
        )
    }

    /**
     * 获取导航线PolyLine配置
     */
    fun createNavigationLinePolylineOptions(): PolylineOptions {
        // This follows the same flow as the other settings-driven builders but uses the
        // navigationLineWidth, navigationLineStyle and navigationLineColor fields, falling back to
        // defaults when no settings value exists.
        val settings = outdoorNavSettingsViewModel.outdoorNavSettings.value
            ?: OutdoorNavSettingsBean()

        // 根据预设值选择线宽
        val lineWidthPx = when (settings.navigationLineWidth) {
            OutdoorNavLineWidth.WIDTH_2DP -> resources.getDimension(R.dimen.defaultSpacingMini)
            OutdoorNavLineWidth.WIDTH_4DP -> resources.getDimension(R.dimen.line_width_4dp)
            OutdoorNavLineWidth.WIDTH_6DP -> resources.getDimension(R.dimen.mediumSpacing)
            OutdoorNavLineWidth.WIDTH_8DP -> resources.getDimension(R.dimen.mediumLargeSpacing)
            OutdoorNavLineWidth.WIDTH_10DP -> resources.getDimension(R.dimen.dpCommon_5)
        }

        val lineStyle = settings.navigationLineStyle.toViewLineStyle()

        // As with the track lines, the weight is converted to engine pixels as a Float, and the
        // dash pattern is derived from the unconverted width.
        return PolylineOptions(
            color = ColorUtils.formatColorRGB(settings.navigationLineColor.colorInt),
            weight = MapViewUtils.convertPixelForMapEngineFloat(context, lineWidthPx),
            opacity = 1.0f,
            lineCap = PolylineOptions.LineCap.ROUND,
            lineJoin = PolylineOptions.LineJoin.ROUND,
            dashArray = calculateDashArray(lineWidthPx, lineStyle)
        )
    }
}
