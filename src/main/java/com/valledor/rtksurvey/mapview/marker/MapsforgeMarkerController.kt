/*
 * Builds mapsforge overlay markers from marker options by drawing text, an optional loaded image
 * and an optional dot into one bitmap, and keeps them keyed by a string id. addMarker and
 * updateMarker run on a main-thread coroutine scope. Each records its job in loadingJobs under the
 * mutex, renders the bitmap while loading any image on the IO dispatcher, then takes the mutex
 * again to swap the new marker into the layer manager and the maps. markers, markerIdMap and
 * markerOptions change together, so a tapped marker can be traced back to its id and an update can
 * compare against the last options.
 */
package com.valledor.rtksurvey.mapview.marker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64

import com.bumptech.glide.Glide
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.mapview.component.CoordinateAdapter
import com.valledor.rtksurvey.mapview.component.LayerGroup
import com.valledor.rtksurvey.mapview.component.LifecycleController
import com.valledor.rtksurvey.mapview.component.MapsforgeLayerManager
import com.valledor.rtksurvey.mapview.component.MapsforgeUtils
import com.valledor.rtksurvey.mapview.component.MarkerUtils
import com.valledor.rtksurvey.mapview.component.SafeMarker
import com.valledor.rtksurvey.utils.ImageUtils

import java.util.concurrent.CancellationException

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.mapsforge.core.model.LatLong
import org.mapsforge.core.model.Point
import org.mapsforge.map.android.graphics.AndroidBitmap
import org.mapsforge.map.android.view.MapView
import org.mapsforge.map.layer.overlay.Marker

class MapsforgeMarkerController(
    private val context: Context,
    private val mapView: MapView,
    private val mapsforgeLayerManager: MapsforgeLayerManager
) : MarkerController, LifecycleController {
    
    /**
     * Forward map from id to the marker that is on the layer manager; markerIdMap must hold the
     * inverse pair for every entry.
     */
    private val markers = mutableMapOf<String, Marker>() // 存储 marker ID 到 Marker 的映射
    private val markerIdMap = mutableMapOf<Marker, String>() // 存储 marker 到 ID 的反向映射
    /**
     * Holds a copy of the options each marker was drawn with; updateMarker compares new options
     * against it to choose between moving the marker and redrawing it.
     */
    private val markerOptions = mutableMapOf<String, MarkerOptions?>() // 存储原始的 markerOptions
    /**
     * The SupervisorJob keeps one failed or cancelled marker coroutine from cancelling the others
     * or the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * At most one in-flight add or update job per id, so a newer call can cancel an older one that
     * is still loading an image.
     */
    private val loadingJobs = mutableMapOf<String, Job>()
    /**
     * All four maps are changed only while this lock is held. Mutex is not reentrant, so code
     * already inside withLock must not take it again; cleanupMarker relies on its caller holding
     * it.
     */
    private val mutex = Mutex()
    private var onMarkerClickListener: ((String) -> Unit)? = null

    /**
     * Cancelling the loading job first means its later isActive check fails, so a slow load can no
     * longer put the marker back after removal.
     */
    private fun cleanupMarker(id: String) {
        loadingJobs[id]?.cancel()
        loadingJobs.remove(id)
        markers[id]?.let { existingMarker ->
            mapsforgeLayerManager.removeLayer(existingMarker)
            markerIdMap.remove(existingMarker)
        }
        markers.remove(id)
        markerOptions.remove(id)
    }

    /**
     * The listener receives the id of the tapped marker; passing null stops callbacks, but markers
     * still consume taps on themselves.
     */
    fun setOnMarkerClickListener(listener: ((String) -> Unit)?) {
        onMarkerClickListener = listener
    }

    /**
     * Draws the bitmap, then picks a vertical offset so the dot centre, rather than the bitmap
     * centre, falls on the coordinate. Mapsforge centres a marker bitmap on its position and then
     * applies the offsets.
     */
    private suspend fun createMarker(
        latLong: LatLong,
        markerOptions: MarkerOptions?
    ): Marker {
        val (drawable, dotCenterY) = createMarkerBitmap(markerOptions)
        
        val xOffset = 0
        // Image case, for example: height 100, dotShadowBlur 4 and dot height 10 give
        // overallCenter 46 and yOffset -(46 - 5) = -41. Dot-only case: height 40 with dotCenterY
        // 30 gives (20 - 30) = -10, shifting the bitmap up 10 px so pixel row 30 sits on the
        // point.
        val yOffset = markerOptions?.let { options ->
            // 有图片时点在底部，按整体高度计算偏移
            if (!options.imageUrl.isNullOrEmpty()) {
                // 整体对象中心（扣除点的阴影）
                val overallCenter = drawable.height / 2 - (options.dotShadowBlur?.toInt() ?: 0)
                val dotHeight = options.dotSize?.second ?: 0

                // 让点的中心对准坐标位置
                -(overallCenter - dotHeight / 2)
            } else if (options.showDot == true) {
                // 没有图片时点不在底部，按点实际绘制的位置让点的中心对准坐标位置
                (drawable.height / 2f - dotCenterY).toInt()
            } else {
                // With no image and no dot, the bitmap centre stays on the coordinate.
                0
            }
        } ?: 0

        val androidBitmap = AndroidBitmap(drawable)
        val marker = object : SafeMarker(latLong, androidBitmap, xOffset, yOffset) {
            // The tap is consumed, returning true, only when MapsforgeUtils.contains accepts the
            // tap point for this marker. The id is looked up at tap time, so a marker no longer in
            // markerIdMap consumes the tap without a callback.
            override fun onTap(tapLatLong: LatLong?, layerXY: Point?, tapXY: Point?): Boolean {
                return if (layerXY != null && tapXY != null && MapsforgeUtils.contains(layerXY, tapXY, mapView, this)) {
                    markerIdMap[this]?.let { markerId ->
                        onMarkerClickListener?.invoke(markerId)
                    }
                    true
                } else {
                    false
                }
            }
        }

        return marker
    }

    /**
     * Returns the drawn bitmap and the Y of the dot centre within it. Layout runs top to bottom:
     * text, image, dot. Width is the widest of the three parts; height depends on textPosition.
     */
    private suspend fun createMarkerBitmap(markerOptions: MarkerOptions?): Pair<Bitmap, Float> {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // An explicit textSize is used as pixels; otherwise the dimension resource is read
            // already converted to pixels.
            textSize = markerOptions?.textSize ?: context.resources.getDimension(R.dimen.rtk_marker_title_size)
        }
        val text = markerOptions?.text ?: ""
        
        // 获取文字的实际高度
        val textMetrics = textPaint.fontMetrics
        // ascent is negative, so descent minus ascent is the full line height, e.g. 6 - (-24) =
        // 30.
        val textHeight = (textMetrics.descent - textMetrics.ascent).toInt()
        var textWidth = textPaint.measureText(text).toInt()
        
        // 加载图片时保持引用
        val imageDrawable = markerOptions?.imageUrl?.let { loadImage(it) }
        
        // An explicit imageSize overrides the drawable's intrinsic size; with no image, both fall
        // back to 0.
        val (imageWidth, imageHeight) = markerOptions?.imageSize ?: run {
            val intrinsicWidth = imageDrawable?.intrinsicWidth ?: 0
            val intrinsicHeight = imageDrawable?.intrinsicHeight ?: 0
            Pair(intrinsicWidth, intrinsicHeight)
        }
        // 获取点的尺寸
        val (dotWidth, dotHeight: Int) = markerOptions?.dotSize ?: Pair(0, 0)
        // 获取间距
        val textToImageSpacing = getTextToImageSpacing()
        val imageToDotSpacing = getImageToDotSpacing()

        // Shadow blur and offsets are not added to the width, so shadows reaching past the widest
        // part are cut off at the bitmap edge. If all three widths are 0, Bitmap.createBitmap
        // throws IllegalArgumentException, which the caller's Exception handler catches.
        val minWidth = max(textWidth, max(imageWidth, dotWidth))

        val canvasWidth = minWidth
        // 全局高度偏移校正
        val verticalOffsetCorrection = 0

        val textShadowBlur = markerOptions?.textShadowBlur?.toInt() ?: 0
        val dotShadowBlur = markerOptions?.dotShadowBlur?.toInt() ?: 0
        
        val maxHeight = when (markerOptions?.textPosition) {
            MarkerOptions.TextPosition.INSIDE_DOT -> {
                // The text is not counted here because it is drawn over the dot. As both sizes are
                // non-negative, maxOf yields dotHeight + imageHeight.
                maxOf(dotHeight + imageHeight, dotHeight) + (if (imageDrawable != null) imageToDotSpacing else 0) + dotShadowBlur
            }
            MarkerOptions.TextPosition.ABOVE_DOT, MarkerOptions.TextPosition.BELOW_DOT -> {
                // TODO: 实现这些位置的高度计算
                throw NotImplementedError()
            }
            else -> {
                // Default stack, for example with text blur 2, text 30, spacing 4, image 48,
                // spacing 6, dot 12 and dot blur 3: 2 + 30 + 4 + 48 + 6 + 12 + 3 = 105 px.
                textShadowBlur + textHeight + textToImageSpacing + imageHeight + imageToDotSpacing + dotHeight + dotShadowBlur
            }
        }

        // A new ARGB_8888 bitmap starts fully transparent, so only the drawn parts show on the
        // map.
        val bitmap = Bitmap.createBitmap(canvasWidth, maxHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        
        // 根据 textPosition 决定是否先绘制文字
        val textBottom = when (markerOptions?.textPosition) {
            // Text is drawn above the image for ABOVE_IMAGE and for no position, whose height
            // also holds the text. Otherwise the image starts at the top of the canvas.
            MarkerOptions.TextPosition.ABOVE_IMAGE, null -> {
                // 先绘制文字和基本间距
                drawText(
                    canvas = canvas,
                    text = text,
                    textPaint = textPaint,
                    canvasWidth = canvasWidth,
                    startY = verticalOffsetCorrection.toFloat(),
                    imageSpacing = textToImageSpacing,
                    markerOptions = markerOptions
                )
            }
            else -> 0f
        }
        // 图片使用固定间距
        val imageStartY = drawImage(
            canvas = canvas,
            drawable = imageDrawable,
            imageWidth = imageWidth,
            imageHeight = imageHeight,
            canvasWidth = canvasWidth,
            startY = textBottom,
            dotSpacing = imageToDotSpacing
        )

        // 绘制点
        if (markerOptions?.showDot == true) {
            // The dot's vertical centre lies half its height below where the image ended. The
            // radius comes only from the dot width, so a non-square dotSize draws a circle sized
            // by its width.
            drawDot(
                canvas = canvas,
                centerX = canvasWidth / 2f,
                centerY = imageStartY + dotHeight / 2f,
                radius = dotWidth / 2f,
                markerOptions = markerOptions
            )

            // Drawn after the dot so the text sits on top of it. It is reached only when showDot
            // is true, so INSIDE_DOT text without a dot is not drawn.
            if (markerOptions.textPosition == MarkerOptions.TextPosition.INSIDE_DOT) {
                drawTextInsideDot(
                    canvas = canvas,
                    text = text,
                    textPaint = textPaint,
                    centerX = canvasWidth / 2f,
                    centerY = imageStartY + dotHeight / 2f,
                    markerOptions = markerOptions
                )
            }

        }

        // This Y matches the centre passed to drawDot; createMarker uses it for the dot-only
        // offset.
        return bitmap to imageStartY + dotHeight / 2f
    }

    /**
     * Paints in three passes: an optional shadow circle, then the fill, then an optional border.
     * Color.parseColor throws IllegalArgumentException on an unparsable colour string, which ends
     * the marker's coroutine in its Exception handler.
     */
    private fun drawDot(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        radius: Float,
        markerOptions: MarkerOptions
    ) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        
        // 绘制点的阴影
        markerOptions.dotShadowColor?.let { shadowColor ->
            paint.color = Color.parseColor(shadowColor)
            // The shadow pass uses the shadow colour for both the circle and its blur. The blur
            // defaults to 5 px when dotShadowBlur is null, even though the layout reserves 0 px
            // for it.
            paint.setShadowLayer(
                markerOptions.dotShadowBlur ?: 5f,
                markerOptions.dotShadowOffsetX ?: 0f,
                markerOptions.dotShadowOffsetY ?: 0f,
                paint.color
            )
            canvas.drawCircle(centerX, centerY, radius, paint)
            // Cleared so the fill and border passes are drawn without a shadow.
            paint.clearShadowLayer()
        }

        // 绘制点
        paint.color = Color.parseColor(markerOptions.dotColor ?: "#FF0000")
        canvas.drawCircle(centerX, centerY, radius, paint)

        // 绘制点的边框
        markerOptions.dotBorderColor?.let { borderColor ->
            paint.color = Color.parseColor(borderColor)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = markerOptions.dotBorderWidth ?: 2f
            // Inset by half the stroke so the border stays inside the dot: radius 10 with width 2
            // strokes at 9, covering 8 to 10.
            canvas.drawCircle(centerX, centerY, radius - paint.strokeWidth / 2, paint)
        }
    }

    /**
     * Draws the image horizontally centred from startY and returns the Y where the dot begins.
     * With no drawable it returns startY unchanged, so the image-to-dot spacing is skipped in
     * drawing.
     */
    private fun drawImage(
        canvas: Canvas,
        drawable: Drawable?,
        imageWidth: Int,
        imageHeight: Int,
        canvasWidth: Int,
        startY: Float,
        dotSpacing: Int
    ): Float {
        if (drawable == null) return startY

        val centerX = (canvasWidth - imageWidth) / 2f  // 水平居中
        val rect = RectF(
            centerX,
            startY,
            centerX + imageWidth,
            startY + imageHeight
        )

        when (drawable) {
            is BitmapDrawable -> {
                // A BitmapDrawable is stretched to fill the rect, so its aspect ratio is not kept
                // when imageSize differs from the bitmap's shape.
                canvas.drawBitmap(drawable.bitmap, null, rect, null)
            }
            else -> {
                canvas.save()
                canvas.clipRect(rect)
                canvas.translate(centerX, startY)
                
                // Other drawables, such as vector images, are scaled uniformly to fit and centred.
                // For example, 24x12 into 48x48 gives scale min(2, 4) = 2, a 48x24 drawing and a
                // vertical shift of 12.
                val scaleX = imageWidth.toFloat() / drawable.intrinsicWidth
                val scaleY = imageHeight.toFloat() / drawable.intrinsicHeight
                val scale = minOf(scaleX, scaleY)
                
                canvas.translate(
                    (imageWidth - drawable.intrinsicWidth * scale) / 2f,
                    (imageHeight - drawable.intrinsicHeight * scale) / 2f
                )
                
                canvas.scale(scale, scale)
                // Bounds are set at the intrinsic size because the canvas is already scaled;
                // setting them to imageWidth would scale twice.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable.draw(canvas)
                // Undoes the clip, translations and scale so the dot is drawn in plain bitmap
                // coordinates.
                canvas.restore()
            }
        }

        // 返回固定间距后的位置
        return startY + imageHeight + dotSpacing
    }

    /**
     * Places the baseline so the text top sits textShadowBlur below startY, and returns the text
     * bottom plus spacing as the image's startY. Empty text returns startY, so the spacing is not
     * added.
     */
    private fun drawText(
        canvas: Canvas,
        text: String,
        textPaint: Paint,
        canvasWidth: Int,
        startY: Float,
        imageSpacing: Int,
        markerOptions: MarkerOptions?
    ): Float {
        if (text.isEmpty()) return startY

        // With CENTER alignment, the x passed to drawText is the text's midpoint, not its left
        // edge.
        textPaint.apply {
            color = Color.parseColor(markerOptions?.textColor ?: "#FFFFFF")
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER  // 确保文字居中
        }

        // 设置文字阴影
        markerOptions?.textShadowColor?.let { shadowColor ->
            textPaint.setShadowLayer(
                markerOptions.textShadowBlur ?: 3f,
                markerOptions.textShadowOffsetX ?: 1f,
                markerOptions.textShadowOffsetY ?: 1f,
                Color.parseColor(shadowColor)
            )
        }

        // Example: startY 0, blur 2 and ascent -24 give a baseline of 26; with descent 6 and
        // spacing 4 the return value is 26 + 6 + 4 = 36.
        val textY = startY + (markerOptions?.textShadowBlur?.toInt() ?: 0) - textPaint.fontMetrics.ascent
        canvas.drawText(
            text,
            canvasWidth / 2f,  // 文字水平居中
            textY,
            textPaint
        )

        // The same Paint is reused by drawTextInsideDot, so the shadow is cleared to keep it from
        // carrying over.
        textPaint.clearShadowLayer()
        return textY + textPaint.fontMetrics.descent + imageSpacing
    }

    private fun drawTextInsideDot(
        canvas: Canvas,
        text: String,
        textPaint: Paint,
        centerX: Float,
        centerY: Float,
        markerOptions: MarkerOptions
    ) {
        if (text.isEmpty()) return

        textPaint.apply {
            color = Color.parseColor(markerOptions.textColor ?: "#FFFFFF")
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }

        markerOptions.textShadowColor?.let { shadowColor ->
            textPaint.setShadowLayer(
                markerOptions.textShadowBlur ?: 3f,
                markerOptions.textShadowOffsetX ?: 1f,
                markerOptions.textShadowOffsetY ?: 1f,
                Color.parseColor(shadowColor)
            )
        }

        // 计算文字的垂直居中位置
        val textMetrics = textPaint.fontMetrics
        // Centres the glyph box on centerY: ascent -24 and descent 6 give textY = centerY + 9.
        val textY = centerY - (textMetrics.ascent + textMetrics.descent) / 2

        canvas.drawText(
            text,
            centerX,
            textY,  // 使用上面计算的 textY
            textPaint
        )

        textPaint.clearShadowLayer()
    }

    /**
     * getDimensionPixelSize returns whole pixels, rounded from the resource value.
     */
    private fun getImageToDotSpacing(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.rtk_marker_image_to_dot_spacing)
    }

    private fun getTextToImageSpacing(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.rtk_marker_text_to_image_spacing)
    }

    /**
     * Picks the source by prefix: a data:image URI is decoded from base64, http(s) goes through
     * Glide, and any other string is handed to ImageUtils.loadSvgFromRaw. It runs on the IO
     * dispatcher because Glide's blocking get must not be called on the main thread. Any exception
     * yields null, and the marker is then drawn without an image.
     */
    private suspend fun loadImage(imageUrl: String): Drawable? {
        return withContext(Dispatchers.IO) {
            try {
                when {
                    imageUrl.startsWith("data:image") -> loadImageFromBase64(imageUrl)
                    imageUrl.startsWith("http://") || imageUrl.startsWith("https://") -> {
                        val futureTarget = Glide.with(context)
                            .asBitmap()
                            .load(imageUrl)
                            .submit()
                        
                        // Blocks the IO thread until Glide finishes or fails; a failure throws and
                        // is turned into null below.
                        val bitmap = futureTarget.get()  // 直接使用 get() 同步获取结果
                        BitmapDrawable(context.resources, bitmap)
                    }
                    else -> ImageUtils.loadSvgFromRaw(context, imageUrl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Everything up to the first comma is dropped as the data-URI header, and the rest is decoded
     * as base64. Malformed base64 makes Base64.decode throw, which returns null here.
     */
    private fun loadImageFromBase64(base64String: String): Drawable? {
        return try {
            val base64Image = if (base64String.contains(",")) {
                base64String.substring(base64String.indexOf(",") + 1)
            } else {
                base64String
            }
            
            val decodedBytes = Base64.decode(base64Image, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            
            BitmapDrawable(context.resources, bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns immediately; the marker appears once its bitmap is ready. A later call with the same
     * id cancels this one. Any existing marker for the id stays visible until the new one replaces
     * it.
     */
    override fun addMarker(id: String, point: GeoJson.Point, options: MarkerOptions?) {
        scope.launch {
            try {
                mutex.withLock {
                    // Cancels any still-loading add or update for this id and registers this job
                    // in its place, so only the newest call can install a marker.
                    loadingJobs[id]?.cancel()
                    coroutineContext[Job]?.let { job -> loadingJobs[id] = job }
                }
                
                val latLonBean = CoordinateAdapter.adaptCoordinate(point.latLonBean)
                val latLong = LatLong(latLonBean.lat, latLonBean.lng)
                val marker = createMarker(latLong, options)
                
                // Throws CancellationException if a newer call or removal cancelled this job while
                // the bitmap was being built.
                ensureActive()
                
                withContext(Dispatchers.Main) {
                    mutex.withLock {
                        // Checked again under the lock because cancellation can arrive after
                        // ensureActive and before the lock is taken.
                        if (isActive) {
                            markers[id]?.let { existingMarker ->
                                mapsforgeLayerManager.removeLayer(existingMarker)
                                markerIdMap.remove(existingMarker)
                            }
                            mapsforgeLayerManager.addLayer(marker, LayerGroup.MARKER_GROUP)
                            markers[id] = marker
                            markerIdMap[marker] = id
                            // A copy is stored so later changes to the caller's options object do
                            // not alter what updateMarker compares against.
                            this@MapsforgeMarkerController.markerOptions[id] = options?.copy()
                            loadingJobs.remove(id)
                        }
                    }
                }
            } catch (e: CancellationException) {
                mutex.withLock {
                    // The entry is removed only if it is still this job, so a newer job registered
                    // by a later call keeps its slot.
                    if (loadingJobs[id] === coroutineContext[Job]) {
                        loadingJobs.remove(id)
                    }
                }
                // Rethrown so the coroutine finishes as cancelled rather than as completed.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                // On other failures the id's entry is dropped whichever job owns it, and no marker
                // is added.
                mutex.withLock {
                    loadingJobs.remove(id)
                }
            }
        }
    }

    /**
     * If a marker exists and the options compare equal, only its position is changed, with no
     * redraw. Otherwise the old marker is removed at once, so nothing shows for this id until the
     * new bitmap is ready, and a new one is built as in addMarker.
     */
    override fun updateMarker(id: String, point: GeoJson.Point, options: MarkerOptions?) {
        scope.launch {
            try {
                val latLonBean = CoordinateAdapter.adaptCoordinate(point.latLonBean)
                val latLong = LatLong(latLonBean.lat, latLonBean.lng)
                
                // 首先尝试检查是否需要更新图像
                val needsUpdate = mutex.withLock {
                    val existingMarker = markers[id]
                    val oldOptions = this@MapsforgeMarkerController.markerOptions[id]
                    
                    // 检查是否需要重新创建 Marker
                    val shouldRecreate = !MarkerUtils.areMarkerOptionsEqual(oldOptions, options)
                    
                    if (existingMarker != null && !shouldRecreate) {
                        // 如果只是位置变化，直接更新位置
                        existingMarker.setLatLong(latLong)
                        // Returning false from the lock block ends the coroutine without building
                        // a bitmap.
                        return@withLock false
                    } else {
                        // 清理现有标记和任务
                        loadingJobs[id]?.cancel()
                        loadingJobs.remove(id)
                        existingMarker?.let { 
                            mapsforgeLayerManager.removeLayer(it)
                            markerIdMap.remove(it)
                        }
                        markers.remove(id)
                        this@MapsforgeMarkerController.markerOptions.remove(id)
                        
                        // 记录新的加载任务
                        coroutineContext[Job]?.let { job -> loadingJobs[id] = job }
                        return@withLock true
                    }
                }
                
                // 如果不需要创建新 Marker，直接返回
                if (!needsUpdate) return@launch

                // 创建新标记时，处理所有异步操作并检查取消
                val marker = createMarker(latLong, options)
                
                ensureActive() // 在所有异步操作后检查任务状态
                
                withContext(Dispatchers.Main) {
                    mutex.withLock {
                        if (isActive) {
                            // No removal is done here because the old marker was taken off inside
                            // the first locked block.
                            mapsforgeLayerManager.addLayer(marker, LayerGroup.MARKER_GROUP)
                            markers[id] = marker
                            markerIdMap[marker] = id
                            this@MapsforgeMarkerController.markerOptions[id] = options?.copy()
                            loadingJobs.remove(id)
                        }
                    }
                }
            } catch (e: CancellationException) {
                mutex.withLock {
                    if (loadingJobs[id] === coroutineContext[Job]) {
                        loadingJobs.remove(id)
                    }
                }
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                mutex.withLock {
                    loadingJobs.remove(id)
                }
            }
        }
    }

    /**
     * Runs asynchronously; cancelling the loading job keeps a pending add or update for this id
     * from putting the marker back.
     */
    override fun removeMarker(id: String) {
        scope.launch {
            mutex.withLock {
                cleanupMarker(id)
            }
        }
    }

    /**
     * Cancels every in-flight load before removing the layers, so no pending job can add a marker
     * after the maps are cleared.
     */
    override fun clearAllMarkers() {
        scope.launch {
            mutex.withLock {
                loadingJobs.values.forEach { job ->
                    job.cancel()
                }
                loadingJobs.clear()
                markers.values.forEach { marker ->
                    mapsforgeLayerManager.removeLayer(marker)
                }
                markers.clear()
                markerIdMap.clear()
                markerOptions.clear()
            }
        }
    }

    /**
     * Cancelling the scope cancels every loading job, and later launches are cancelled before they
     * run; markers already on the layer manager are not removed here.
     */
    override fun onDestroy() {
        onMarkerClickListener = null
        scope.cancel()
    }

}
