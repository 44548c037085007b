/*
 * Shows the current survey position on a Mapsforge MapView as a rotating icon marker with an
 * optional text label below it, and moves the camera to match. updateCurrentPointLocation is the
 * main entry point. It stores the adapted position and heading, moves both markers, then lets
 * updateMapView recenter or rotate the map according to MapStateManager's view mode and its
 * once-per-mode trigger flags. Finally it forwards the values to MapLocationManager. Icons and
 * labels are never edited in place: each change removes the old layer through
 * MapsforgeLayerManager and adds a new marker. Touch events only re-sync the icon's rotation with
 * the map's rotation.
 */
package com.valledor.rtksurvey.mapview.currentpoint

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Log
import android.view.MotionEvent

import com.valledor.common.bean.CurrentPointIconConfig
import com.valledor.common.bean.CurrentPointTextOptions
import com.valledor.common.bean.MapViewMode
import com.valledor.common.interfaces.CurrentPointController
import com.valledor.common.utils.BitmapUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.mapview.component.CoordinateAdapter
import com.valledor.rtksurvey.mapview.component.LayerGroup
import com.valledor.rtksurvey.mapview.component.MapConfig
import com.valledor.rtksurvey.mapview.component.MapLocationManager
import com.valledor.rtksurvey.mapview.component.MapStateManager
import com.valledor.rtksurvey.mapview.component.MapTouchHandler
import com.valledor.rtksurvey.mapview.component.MapsforgeBoundingBoxUtils
import com.valledor.rtksurvey.mapview.component.MapsforgeLayerManager
import com.valledor.rtksurvey.mapview.component.RotationMarker
import com.valledor.rtksurvey.mapview.component.stopAnimation
import com.valledor.rtksurvey.utils.ImageUtils

import org.mapsforge.core.graphics.Style
import org.mapsforge.core.model.BoundingBox
import org.mapsforge.core.model.LatLong
import org.mapsforge.core.model.Rotation
import org.mapsforge.map.android.graphics.AndroidBitmap
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.android.view.MapView
import org.mapsforge.map.layer.overlay.Marker
import org.mapsforge.map.layer.overlay.Polygon

/**
 * Mapsforge 引擎实现的当前点控制器
 * 包含了 CurrentPointController 需要的所有基础功能
 */
class MapsforgeCurrentPointController(
    private val context: Context,
    private val mapView: MapView,
    private val mapsforgeLayerManager: MapsforgeLayerManager,
    private val mapStateManager: MapStateManager
) : CurrentPointController, MapTouchHandler {
    companion object {
        private const val TAG = "MapsforgeCurrentPointController"
    }

    /**
     * Stays null until toggleCurrentPointIcon builds a bitmap; updateMarker and handleMapTouch do
     * nothing to the icon while it is null.
     */
    private var currentPointMarker: RotationMarker? = null
    /**
     * Stays null until updateCurrentPointText runs; its vertical offset is fixed when it is built,
     * so replacing the icon later does not move it.
     */
    private var textMarker: Marker? = null
    /**
     * The stored position starts at the map's current center, so an icon created before the first
     * fix appears at the visible center.
     */
    private var latitude: Double = mapView.model.mapViewPosition.center.latitude
    private var longitude: Double = mapView.model.mapViewPosition.center.longitude
    private var height: Double = 0.0
    /**
     * Heading in degrees: updateMarker adds it to the map rotation for the icon, and heading-up
     * mode negates it to rotate the map.
     */
    private var heading: Double = 0.0
    /**
     * Remembered so that later calls passing null options keep the previous styling instead of
     * falling back to defaults.
     */
    private var lastTextOptions: CurrentPointTextOptions? = null

    /**
     * Kept so the next drawBoundingBox call can remove the previous rectangle before adding a new
     * one.
     */
    private var boundingBoxPolygon: Polygon? = null

    /**
     * Renders the label into an ARGB bitmap sized to the text bounds plus padding on every side,
     * with the baseline at height minus padding. When stroke is on, the same paint first draws the
     * outline, then switches to FILL with the text color and draws again, so the fill lands on top
     * of the outline. The shadow layer is never cleared, so it applies to both passes. Example:
     * bounds of 80x20 px with 4 px padding give an 88x28 bitmap and a baseline at y=24.
     */
    private fun createTextBitmap(
        text: String,
        options: CurrentPointTextOptions?
    ): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // 设置基本文字属性
            color = Color.parseColor(options?.textColor ?: "#FFFFFF")
            // The dimension resource is already converted to pixels, matching what Paint.textSize
            // expects.
            textSize = options?.textSize ?: context.resources.getDimension(R.dimen.default_text_size)
            if (options?.textBold == true) {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }

            // 设置描边
            if (options?.textStroke == true) {
                // Stroke mode overwrites the text color with the stroke color; the fill color is
                // restored before the second drawText.
                style = Paint.Style.STROKE
                strokeWidth = options.textStrokeWidth ?: 1f
                color = Color.parseColor(options.textStrokeColor ?: "#000000")
            }
            
            // 设置阴影
            if (options?.textShadow == true) {
                // A 5 px radius with zero x and y offsets spreads the shadow evenly around the
                // glyphs.
                setShadowLayer(
                    5f, // 阴影半径
                    0f, // 阴影x偏移
                    0f, // 阴影y偏移
                    Color.parseColor(options.textShadowColor ?: "#000000")
                )
            }
        }

        // 计算文字边界
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        val padding = context.resources.getDimension(R.dimen.text_padding)
        // Padding is added on both sides; the result is truncated by toInt when the bitmap is
        // created.
        val width = bounds.width().toFloat() + 2 * padding
        val height = bounds.height().toFloat() + 2 * padding

        // 创建位图
        val bitmap = Bitmap.createBitmap(
            width.toInt(),
            height.toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        // 先绘制描边（如果启用）
        if (options?.textStroke == true) {
            // Outline pass: it uses the STROKE style and stroke color set above.
            canvas.drawText(
                text,
                padding,
                height - padding,
                paint
            )
        }

        // 再绘制文字
        paint.apply {
            // Both style and color must be reset here, otherwise the second pass would draw
            // another outline.
            style = Paint.Style.FILL
            color = Color.parseColor(options?.textColor ?: "#FFFFFF")
        }
        canvas.drawText(
            text,
            padding,
            height - padding,
            paint
        )

        return bitmap
    }

    /**
     * 绘制有效区域边界框
     *
     * @param boundingBox 需要绘制的边界框
     */
    private fun drawBoundingBox(boundingBox: BoundingBox) {
        // 移除旧的边框
        boundingBoxPolygon?.let { mapsforgeLayerManager.removeLayer(it) }

        // 创建边框的绘制样式
        val paintStroke = AndroidGraphicFactory.INSTANCE.createPaint().apply {
            // The same STROKE paint is passed as both fill and stroke, so only the outline is
            // drawn and the interior stays transparent.
            color = Color.RED
            strokeWidth = context.resources.getDimension(R.dimen.default_stroke_width)
            setStyle(Style.STROKE)
        }

        // 创建边框的四个角点
        val points = listOf(
            LatLong(boundingBox.minLatitude, boundingBox.minLongitude), // 左下角
            LatLong(boundingBox.maxLatitude, boundingBox.minLongitude), // 左上角
            LatLong(boundingBox.maxLatitude, boundingBox.maxLongitude), // 右上角
            LatLong(boundingBox.minLatitude, boundingBox.maxLongitude)  // 右下角
        )

        // 创建新的多边形（矩形）
        boundingBoxPolygon = Polygon(paintStroke, paintStroke, AndroidGraphicFactory.INSTANCE).apply {
            // Corners run SW, NW, NE, SE, giving a rectangle aligned to latitude and longitude.
            addPoints(points)
        }.also {
            mapsforgeLayerManager.addLayer(it)
            mapsforgeLayerManager.excludeFromOverview(it)
        }
    }

    /**
     * 处理地图触摸事件, 必须
     * 当地图被触摸时更新当前点的旋转角度
     */
    override fun handleMapTouch(mapView: MapView, event: MotionEvent) {
        // 更新当前点的旋转角度
        currentPointMarker?.rotation = mapView.mapRotation.degrees + heading.toFloat()
    }

    /**
     * In OVERVIEW mode, fits the camera to the layer manager's bounding box at a computed zoom,
     * jumping without animation; nothing happens if there is no box. In every other mode, it
     * animates to the stored position and leaves rotation unchanged. Unlike updateMapView, this
     * ignores touch state, the interaction delay, pin mode and the trigger flags. stopAnimation
     * runs first so an animation already in progress cannot override the new target.
     */
    override fun panToCurrentPointLocation() {
        when (mapStateManager.mapViewMode.value) {
            MapViewMode.OVERVIEW -> {
                mapsforgeLayerManager.calculateBoundingBox()?.let { boundingBox ->
                    val zoomLevel = MapsforgeBoundingBoxUtils.calculateZoomLevel(
                        mapView,
                        boundingBox,
                        mapStateManager.mapDefaultZoomLevel.value.toByte()
                    )
                    mapView.model.mapViewPosition.apply {
                        stopAnimation()
                        setCenter(boundingBox.centerPoint)
                        setZoomLevel(zoomLevel, false)
                    }
                }
            }
            else -> {
                mapView.model.mapViewPosition.apply {
                    stopAnimation()
                    animateTo(LatLong(latitude, longitude))
                }
            }
        }
    }

    /**
     * Removes the old icon layer, then loads either the SVG raw resource named by iconUrl or the
     * default drawable. It scales the image to iconSize, or to a square of the default dimension.
     * The result is wrapped in a RotationMarker at the stored position with zero offsets, so the
     * bitmap is centered on the point. If there is no drawable or no bitmap, it only logs an error
     * and no new icon is added.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun toggleCurrentPointIcon(config: CurrentPointIconConfig) {
        // 移除旧图标
        currentPointMarker?.also {
            mapsforgeLayerManager.removeLayer(it)
        }

        // 创建新图标
        val drawable = when {
            // iconUrl is converted to a string and used as a raw resource name, not fetched as a
            // URL.
            config.iconUrl != null -> ImageUtils.loadSvgFromRaw(context, "${config.iconUrl}")
            else -> context.getDrawable(R.drawable.current_point)
        }

        // 转换为位图并创建标记
        val (width, height) = config.iconSize ?: Pair(
            context.resources.getDimensionPixelSize(R.dimen.current_point_icon_size),
            context.resources.getDimensionPixelSize(R.dimen.current_point_icon_size)
        )
        
        drawable?.let {
            BitmapUtils.createBitmapFromDrawable(it, width, height)
        }?.also { bitmap ->
            // 创建新标记
            val location = LatLong(latitude, longitude)
            val newMarker = RotationMarker(
                location,
                AndroidBitmap(bitmap),
                0,
                0
            )

            // 添加到地图并更新引用
            mapsforgeLayerManager.addLayer(newMarker, LayerGroup.CURRENT_MARKER_GROUP).also {
                mapsforgeLayerManager.excludeFromOverview(newMarker)
            }
            // The layer manager and this controller both keep a reference to the same marker.
            mapsforgeLayerManager.currentPointMarker = newMarker  // 将标记设置为当前点标记
            currentPointMarker = newMarker
        } ?: run {
            Log.e(TAG, "Failed to convert drawable to bitmap")
        }
    }

    /**
     * Only latitude and longitude pass through CoordinateAdapter; height and heading are stored as
     * given. The markers move before updateMapView runs, so the camera animates toward a marker
     * that is already in place. MapLocationManager receives the adapted coordinates, not the raw
     * ones.
     */
    override fun updateCurrentPointLocation(latitude: Double, longitude: Double, height: Double, heading: Double) {
        val latLng = CoordinateAdapter.adaptCoordinate(latitude, longitude)
        this.latitude = latLng.lat
        this.longitude = latLng.lng
        this.height = height
        this.heading = heading

        updateMarker()
        updateMapView()

        // 更新位置管理器
        MapLocationManager.apply {
            updateLocation(latLng.lat, latLng.lng)
            updateHeight(height)
            updateHeading(heading)
        }
    }

    /**
     * 更新地图视图
     * 跳过更新的条件：
     * 1. 地图正在被用户触摸
     * 2. 距离上次交互时间不足2秒
     * 3. 引脚模式已启用
     */
    private fun updateMapView() {
        // This check runs before the flags are reset, so a skipped update leaves every trigger
        // flag unchanged.
        if (shouldSkipUpdateMapView()) return
        
        val mapViewMode = mapStateManager.mapViewMode.value
        // Clears the flags of all other modes, so returning to a mode makes it act once again.
        // Example: NORTH_UP fires and sets its flag, the user switches to HEADING_UP (clearing
        // NORTH_UP's flag), and switching back makes the next fix recenter even with auto-center
        // off.
        resetTriggeredStates(mapViewMode)
        
        when (mapViewMode) {
            MapViewMode.NORTH_UP -> {
                executeUpdateMapViewAction(
                    mapStateManager.hasTriggeredNorthUp.value,
                    { mapStateManager.setHasTriggeredNorthUp(true) },
                    {
                        mapView.apply {
                            model.mapViewPosition.apply {
                                stopAnimation()
                                // Inside mapView.apply, width and height are the view's pixel
                                // size, so the rotation pivots on the screen center; an angle of 0
                                // undoes any earlier rotation.
                                rotate(Rotation(0f, (width * 0.5f), (height * 0.5f)))
                                animateTo(LatLong(latitude, longitude))
                            }
                        }
                        true
                    }
                )
            }
            MapViewMode.HEADING_UP -> {
                executeUpdateMapViewAction(
                    mapStateManager.hasTriggeredHeadingUp.value,
                    { mapStateManager.setHasTriggeredHeadingUp(true) },
                    {
                        mapView.apply {
                            model.mapViewPosition.apply {
                                stopAnimation()
                                // The heading is negated so the direction of travel points up.
                                // Example: heading 90 (east) rotates the map by -90.
                                rotate(Rotation(-heading.toFloat(), (width * 0.5f), (height * 0.5f)))
                                animateTo(LatLong(latitude, longitude))
                            }
                        }
                        true
                    }
                )
            }
            MapViewMode.OVERVIEW -> {
                executeUpdateMapViewAction(
                    mapStateManager.hasTriggeredOverview.value,
                    { mapStateManager.setHasTriggeredOverview(true) },
                    {
                        // Returns false when there is no bounding box, so the flag stays unset and
                        // the next fix tries again.
                        mapsforgeLayerManager.calculateBoundingBox()?.let { boundingBox ->
                            val zoomLevel = MapsforgeBoundingBoxUtils.calculateZoomLevel(
                                mapView,
                                boundingBox,
                                mapStateManager.mapDefaultZoomLevel.value.toByte()
                            )
                            mapView.apply {
                                model.mapViewPosition.apply {
                                    stopAnimation()
                                    setCenter(boundingBox.centerPoint)
                                    setZoomLevel(zoomLevel, false)
                                }
                            }
                            true
                        } ?: false
                    }
                )
            }
            MapViewMode.TARGET_HEADING_UP -> {
                executeUpdateMapViewAction(
                    mapStateManager.hasTriggeredTargetHeadingUp.value,
                    { mapStateManager.setHasTriggeredTargetHeadingUp(true) },
                    {
                        mapView.apply {
                            model.mapViewPosition.apply {
                                stopAnimation()
                                // Here the target heading is negated, as heading-up does, so the
                                // target direction points up.
                                rotate(Rotation(-mapStateManager.targetHeading.value.toDouble().toFloat(), (width * 0.5f), (height * 0.5f)))
                                animateTo(LatLong(latitude, longitude))
                            }
                        }
                        true
                    }
                )
            }
            else -> {}
        }
    }

    /**
     * 检查是否应该跳过更新地图视图
     */
    private fun shouldSkipUpdateMapView(): Boolean {
        // Any single condition is enough to skip: a finger on the map, less than AUTO_CENTER_DELAY
        // milliseconds since the last interaction, or pin mode on.
        return mapStateManager.isTouching.value || 
               System.currentTimeMillis() - mapStateManager.lastInteractionTime.value < MapConfig.AUTO_CENTER_DELAY || 
               mapStateManager.isPinModeEnabled.value
    }

    /**
     * 执行地图视图更新动作
     * @param hasTriggered 是否已经触发过
     * @param setTriggered 设置触发状态的函数
     * @param action 执行的动作，返回是否执行成功
     */
    private fun executeUpdateMapViewAction(
        hasTriggered: Boolean,
        setTriggered: () -> Unit,
        action: () -> Boolean
    ) {
        // 如果没有触发过，或者自动居中已启用，则执行更新
        if (!hasTriggered || mapStateManager.enableAutoCenter.value) {
            // With auto-center off, the camera moves only once per mode entry; with it on, it
            // moves on every fix. The flag is set only when the action reports success.
            if (action()) {
                setTriggered()  // 动作执行成功才设置为已触发
            }
        }
    }

    /**
     * 重置除当前模式外的所有触发状态
     * @param currentMode 当前地图视图模式
     */
    private fun resetTriggeredStates(currentMode: MapViewMode) {
        // This leaves the current mode's flag alone, so its state carries over from one fix to the
        // next.
        if (currentMode != MapViewMode.NORTH_UP) mapStateManager.setHasTriggeredNorthUp(false)
        if (currentMode != MapViewMode.HEADING_UP) mapStateManager.setHasTriggeredHeadingUp(false)
        if (currentMode != MapViewMode.OVERVIEW) mapStateManager.setHasTriggeredOverview(false)
        if (currentMode != MapViewMode.TARGET_HEADING_UP) mapStateManager.setHasTriggeredTargetHeadingUp(false)
    }

    /**
     * The icon's rotation is the map rotation plus the heading, so it points along the heading on
     * screen however the map is turned. Example: in heading-up mode with heading 90, the map is at
     * -90, giving 0, and the icon points straight up.
     */
    private fun updateMarker() {
        val point = LatLong(latitude, longitude)
        currentPointMarker?.let {
            it.latLong = point
            // 根据地图本身的旋转角度和当前点的角度更新图标角度
            it.rotation = mapView.mapRotation.degrees + heading.toFloat()
        }
        // The label follows the same point but keeps the vertical offset it was created with.
        textMarker?.latLong = point
    }

    /**
     * Options resolve in order: the ones passed in, then the last ones used, then the defaults;
     * the result is saved for the next call. Each call removes the old label and adds a new one at
     * the stored position. Its vertical offset is the icon bitmap's height minus the text padding,
     * or minus the padding alone if there is no icon yet. A positive Mapsforge marker offset moves
     * the bitmap down, so the label sits below the icon. Example: a 48 px icon with 8 px padding
     * gives an offset of 40.
     */
    override fun updateCurrentPointText(text: String, options: CurrentPointTextOptions?) {
        val mergedOptions = options ?: lastTextOptions ?: CurrentPointTextOptions()
        lastTextOptions = mergedOptions

        textMarker?.also { mapsforgeLayerManager.removeLayer(it) }

        val latLng = LatLong(latitude, longitude)
        val offset = currentPointMarker?.let { it.bitmap?.height ?: 0 } ?: 0
        createTextBitmap(text, mergedOptions).also { bitmap ->
            Marker(
                latLng,
                AndroidBitmap(bitmap),
                0,
                offset - context.resources.getDimensionPixelSize(R.dimen.text_padding)
            ).also { newMarker ->
                mapsforgeLayerManager.addLayer(newMarker, LayerGroup.CURRENT_MARKER_GROUP)
            }.also {
                textMarker = it
            }
        }
    }
}
