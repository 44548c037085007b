/*
 * Shows map markers on a VTM map. Each marker id gets its own ItemizedLayer with one item, and
 * that item's symbol is a bitmap drawn from MarkerOptions: optional text, then an optional image,
 * then an optional dot. addMarker and updateMarker launch coroutines on the main scope that build
 * the bitmap, loading images on the IO dispatcher, and then register the layer with the layer
 * manager. The four maps markers, markerIdMap, markerOptions and loadingJobs are read and changed
 * by the public methods while holding the mutex, and they must stay in step: a tapped layer is
 * mapped back to its id, and the stored options decide whether an update only moves the point or
 * rebuilds the bitmap.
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
import com.valledor.rtksurvey.mapview.component.DynamicMarkerItem
import com.valledor.rtksurvey.mapview.component.LayerGroup
import com.valledor.rtksurvey.mapview.component.LifecycleController
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmUtils
import com.valledor.rtksurvey.mapview.component.MarkerUtils
import com.valledor.rtksurvey.utils.ImageUtils

import java.util.concurrent.CancellationException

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

import org.oscim.android.canvas.AndroidBitmap
import org.oscim.core.GeoPoint
import org.oscim.core.PointF
import org.oscim.event.Gesture
import org.oscim.event.MotionEvent
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.map.Map

class MapsforgeVtmMarkerController(
    private val context: Context,
    private val mapView: org.oscim.android.MapView,
    private val mapsforgeVtmLayerManager: com.valledor.rtksurvey.mapview.component.MapsforgeVtmLayerManager
) : MarkerController, LifecycleController {

    /**
     * Called with the marker id when a tap lands on a marker's bitmap; set by
     * setOnMarkerClickListener and cleared in onDestroy.
     */
    private var onMarkerClickListener: ((String) -> Unit)? = null
    /**
     * Groups the per-id layer, symbol and item; the layer instance is also the key of markerIdMap.
     */
    data class Marker(
        val layer: ItemizedLayer,
        val symbol: MarkerSymbol,
        val item: DynamicMarkerItem
    )

    /**
     * Used for tap hit-testing in each marker layer and for render() after a marker is moved.
     */
    private val map: Map = mapView.map()

    /**
     * Holds only markers whose load has finished and whose layer was added to the layer manager.
     */
    private val markers = mutableMapOf<String, Marker>()
    /**
     * Reverse lookup used by the tap handler; a layer that is not in this map ignores taps.
     */
    private val markerIdMap = mutableMapOf<ItemizedLayer, String>()
    /**
     * Holds a copy of the options last applied per id; updateMarker compares against it to choose
     * between moving and rebuilding.
     */
    private val markerOptions = mutableMapOf<String, MarkerOptions?>()

    /**
     * SupervisorJob keeps one failed or cancelled marker coroutine from cancelling the others or
     * the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Holds at most one job per id; a newer add or update for the same id cancels the older job.
     */
    private val loadingJobs = mutableMapOf<String, Job>()
    private val mutex = Mutex()

    /**
     * Runs with the mutex held. The pending load is cancelled first, so a load that later gets the
     * lock fails its isActive check and cannot add the layer back after removal.
     */
    private fun cleanupMarker(id: String) {
        loadingJobs[id]?.cancel()
        loadingJobs.remove(id)

        markers[id]?.let { marker ->
            mapsforgeVtmLayerManager.removeLayer(marker.layer)
            markerIdMap.remove(marker.layer)
        }

        markers.remove(id)
        markerOptions.remove(id)
    }

    // 创建Marker，使用绝对像素偏移
    private suspend fun createMarker(position: GeoPoint, options: MarkerOptions?): Marker {
        // dotCenterY is the distance from the bitmap top to the dot centre, and that point becomes
        // the anchor placed on the geo position.
        val (bitmap, dotCenterY) = createMarkerBitmap(options)
        val androidBitmap = AndroidBitmap(bitmap)

        // 计算绝对像素偏移
        // Marker的X偏移固定为0，让它居中
        val offsetX = 0f

        // Y偏移：dot中心实际绘制的高度（浮点数）；没有图片时dot不在底部
        val offsetY = dotCenterY

        // 创建MarkerSymbol，使用自定义方法设置绝对像素偏移
        val symbol = createMarkerSymbolWithAbsoluteOffset(androidBitmap, offsetX, offsetY, true)

        // 创建自定义的MarkerItem，支持精确的点击检测
        val item = DynamicMarkerItem("", "", position).apply {
            // The item uses the same symbol as the layer default, so both draw the same bitmap.
            setMarker(symbol)
        }

        // 创建自定义的ItemizedLayer，重写onGesture方法来处理点击
        val layer = object : ItemizedLayer(map, listOf(item), symbol, null) {
            // A tap counts only if it falls inside the bitmap's width and height around the item,
            // and only while this layer is still in markerIdMap. After removal the method returns
            // false.
            override fun onGesture(g: Gesture?, e: MotionEvent?): Boolean {
                if (g == null || e == null) {
                    return false
                }

                // 只处理点击事件
                if (g is Gesture.Tap) {
                    // 使用MapsforgeVtmUtils进行精确的点击检测
                    if (MapsforgeVtmUtils.contains(map, item, e.x, e.y, bitmap.width, bitmap.height)) {
                        // Here this is the anonymous layer itself, the same object that addMarker
                        // and updateMarker put into markerIdMap.
                        markerIdMap[this]?.let { id ->
                            onMarkerClickListener?.invoke(id)
                            return true
                        }
                    }
                }

                return false
            }
        }

        return Marker(layer, symbol, item)
    }

    // 创建带有绝对像素偏移的MarkerSymbol
    private fun createMarkerSymbolWithAbsoluteOffset(
        bitmap: AndroidBitmap,
        offsetX: Float,
        offsetY: Float,
        billboard: Boolean = true
    ): MarkerSymbol {
        // 计算相对偏移值（使用浮点数计算）
        // X偏移：0表示居中
        val relativeX = if (offsetX == 0f) 0.5f else offsetX / bitmap.width

        // Y偏移：相对于图片高度
        val relativeY = offsetY / bitmap.height

        // 使用反射来访问和修改mOffset字段
        val symbol = MarkerSymbol(bitmap, 0f, 0f, billboard)

        // The anchor is set by writing the private mOffset field, as a fraction of the bitmap
        // size. Example: a 40x100 bitmap with offsetY 90 gives (0.5, 0.9). If reflection fails,
        // the exception is printed and the symbol keeps the (0, 0) offset it was built with.
        try {
            // 获取 mOffset 字段
            val offsetField = MarkerSymbol::class.java.getDeclaredField("mOffset")
            // The field is private, so access must be enabled before set().
            offsetField.isAccessible = true

            // 直接创建新的 PointF 对象
            val newOffset = PointF(relativeX, relativeY)
            offsetField.set(symbol, newOffset)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return symbol
    }

    /**
     * Returns the bitmap and the Y of the dot centre. Example with default layout: text height 20
     * and no shadow, margin 4, image 32, spacing 6, dot 12 give a height of 74. Text ends near Y
     * 24, the image moves Y to 24+32+6=62, and the dot centre and returned anchor are 62+6=68.
     */
    private suspend fun createMarkerBitmap(options: MarkerOptions?): Pair<Bitmap, Float> {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Without a text size in the options, the marker_text_size dimension resource is used.
            textSize = options?.textSize ?: context.resources.getDimension(R.dimen.marker_text_size)
        }

        val text = options?.text ?: ""
        // Line height from ascent to descent, truncated to Int. It is used only for sizing the
        // bitmap.
        val textHeight = textPaint.fontMetrics.let { it.descent - it.ascent }.toInt()

        // 加载图片
        val imageDrawable = options?.imageUrl?.let { loadImage(it) }
        // An explicit imageSize overrides the drawable's intrinsic size. With no image and no
        // imageSize, the image takes 0x0.
        val (imageWidth, imageHeight) = options?.imageSize ?: Pair(
            imageDrawable?.intrinsicWidth ?: 0,
            imageDrawable?.intrinsicHeight ?: 0
        )

        // 使用dot的尺寸
        val (dotWidth, dotHeight) = options?.dotSize ?: Pair(0, 0)

        // 间距（固定值）
        val margin = getTextToImageSpacing()
        // Both spacings come from dimension resources and are already in pixels.
        val spacing = getImageToDotSpacing()

        // 计算bitmap尺寸
        val bitmapWidth = maxOf(
            if (text.isNotEmpty()) textPaint.measureText(text).toInt() else 0,
            imageWidth,
            dotWidth
        )

        // 计算总高度
        val shadowBlur = options?.textShadowBlur?.toInt() ?: 0
        // The dot shadow blur is added below the layout height so the shadow under the dot is not
        // cut off.
        val dotShadowBlur = options?.dotShadowBlur?.toInt() ?: 0

        // textPosition picks the layout. ABOVE_DOT and BELOW_DOT are rejected with
        // NotImplementedError.
        val bitmapHeight = when (options?.textPosition) {
            MarkerOptions.TextPosition.ABOVE_DOT,
            MarkerOptions.TextPosition.BELOW_DOT -> {
                throw NotImplementedError()
            }
            // The text is drawn over the dot, not stacked, so no text height is counted. The
            // spacing is added only when an image actually loaded.
            MarkerOptions.TextPosition.INSIDE_DOT -> {
                // 文字内嵌时，高度取dot高度加图片高度与dot高度的最大值
                maxOf(dotHeight + imageHeight + if (imageDrawable != null) spacing else 0, dotHeight)
            }
            // The default layout (null or ABOVE_IMAGE) stacks text plus blur, margin, image,
            // spacing and dot. Margin and spacing are counted even when the text or image is
            // absent.
            MarkerOptions.TextPosition.ABOVE_IMAGE,
            null -> {
                // 顺序：文字（含阴影） + 间距 + 图片 + 间距 + dot
                val textHeightWithShadow = shadowBlur + textHeight
                textHeightWithShadow + margin + imageHeight + spacing + dotHeight
            }
        }

        // 额外加上dot阴影的高度
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight + dotShadowBlur, Bitmap.Config.ARGB_8888)
        // The canvas draws straight into the returned bitmap.
        val canvas = Canvas(bitmap)
        // currentY tracks the top of the next element as each draw call returns its advanced Y.
        var currentY = 0f

        // 按顺序绘制：文字（含阴影） + 间距 + 图片 + 间距 + dot
        when {
            // Only the stacked layout draws text at the top; INSIDE_DOT draws it later, centred on
            // the dot.
            options?.textPosition == MarkerOptions.TextPosition.ABOVE_IMAGE || options?.textPosition == null -> {
                // 1. 绘制文字（含阴影）
                currentY = drawText(canvas, text, textPaint, bitmapWidth, currentY, margin, options)
            }
        }

        // 3. 绘制图片
        currentY = drawImage(canvas, imageDrawable, imageWidth, imageHeight, bitmapWidth, currentY, spacing)

        // 4. 绘制dot
        options?.let {
            // With showDot false nothing is drawn here, but dotHeight still counts in the bitmap
            // height and in the returned anchor.
            if (it.showDot) {
                // The dot is centred horizontally, matching the 0.5 X anchor.
                val dotCenterX = bitmapWidth / 2f

                // dot位于图片下方，圆心在当前位置加半个dot高度
                val dotCenterY = currentY + dotHeight / 2f

                // The radius is half of dotWidth; dotHeight only decides vertical placement.
                drawDot(canvas, dotCenterX, dotCenterY, dotWidth / 2f, it)

                // 6. 如果是文字内嵌dot模式，在dot中央绘制文字
                if (it.textPosition == MarkerOptions.TextPosition.INSIDE_DOT) {
                    drawTextInsideDot(canvas, text, textPaint, dotCenterX, dotCenterY, it)
                }
            }
        }
        // With null options dotHeight is 0, so the anchor is the Y right after the image and its
        // spacing.
        return bitmap to currentY + dotHeight / 2f
    }

    /**
     * Reuses one Paint in a set order: shadow circle, filled circle, then border stroke.
     * Color.parseColor throws on a malformed colour string, and that exception reaches the catch
     * blocks in addMarker and updateMarker.
     */
    private fun drawDot(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        radius: Float,
        options: MarkerOptions
    ) {
        // Fill style by default; only the border step switches it to STROKE.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // 1. 绘制 dot 阴影
        options.dotShadowColor?.let { shadowColor ->
            paint.color = Color.parseColor(shadowColor)

            // 如果有阴影模糊值，启用阴影
            val shadowBlur = options.dotShadowBlur ?: 5f
            // Offsets default to 0, so the shadow spreads evenly around the dot.
            val shadowOffsetX = options.dotShadowOffsetX ?: 0f
            val shadowOffsetY = options.dotShadowOffsetY ?: 0f

            // 绘制阴影
            paint.setShadowLayer(shadowBlur, shadowOffsetX, shadowOffsetY, paint.color)
            // The shadow is drawn with a full circle in the shadow colour; the fill drawn next
            // covers its middle.
            canvas.drawCircle(centerX, centerY, radius, paint)

            // 清除阴影设置，避免影响后续绘制
            paint.clearShadowLayer()
        }

        // 2. 绘制 dot 本身
        paint.color = Color.parseColor(options.dotColor ?: "#FF0000")
        // Without dotColor the dot is filled with #FF0000.
        canvas.drawCircle(centerX, centerY, radius, paint)

        // 3. 绘制 dot 边框（如果有）
        options.dotBorderColor?.let { borderColor ->
            paint.color = Color.parseColor(borderColor)
            // The style is switched last, so the earlier fill draws are not affected.
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = options.dotBorderWidth ?: 2f
            // Inset by half the stroke so the border stays inside the radius. Example: radius 6
            // and width 2 draw a circle of radius 5 whose stroke spans 4 to 6.
            canvas.drawCircle(centerX, centerY, radius - paint.strokeWidth / 2, paint)
        }
    }

    /**
     * Centres the image horizontally at currentY. A BitmapDrawable is stretched to the target
     * rect. Any other drawable is scaled uniformly, centred and clipped to the rect. Y advances
     * only when a drawable is present.
     */
    private fun drawImage(
        canvas: Canvas,
        drawable: Drawable?,
        imageWidth: Int,
        imageHeight: Int,
        bitmapWidth: Int,
        currentY: Float,
        spacing: Int
    ): Float {
        var newY = currentY
        if (drawable != null) {
            // Half the width left over on each side centres the image in a bitmap that a wider
            // text or dot may set.
            val x = (bitmapWidth - imageWidth) / 2f
            val y = currentY
            val rectF = RectF(x, y, x + imageWidth, y + imageHeight)

            if (drawable is BitmapDrawable) {
                canvas.drawBitmap(drawable.bitmap, null, rectF, null)
            } else {
                // save and restore undo the clip, translate and scale, so the dot and text drawn
                // later use plain coordinates.
                canvas.save()
                canvas.clipRect(rectF)
                canvas.translate(x, y)

                val scaleX = imageWidth.toFloat() / drawable.intrinsicWidth
                val scaleY = imageHeight.toFloat() / drawable.intrinsicHeight
                // The smaller scale fits the whole drawable. Example: 24x24 into 48x32 gives scale
                // 1.333, so it draws at 32x32, shifted right by 8.
                val scale = minOf(scaleX, scaleY)

                canvas.translate(
                    (imageWidth - drawable.intrinsicWidth * scale) / 2,
                    (imageHeight - drawable.intrinsicHeight * scale) / 2
                )
                canvas.scale(scale, scale)

                // Bounds use intrinsic size because the canvas scale already maps it to the target
                // size.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable.draw(canvas)
                canvas.restore()
            }
            // Moves Y past the image and the image-to-dot spacing.
            newY += imageHeight + spacing
        }
        return newY
    }

    /**
     * Draws one line of text centred in the bitmap and returns the Y below its descent plus
     * spacing. The same textPaint is later reused for INSIDE_DOT, so its shadow is cleared before
     * returning.
     */
    private fun drawText(
        canvas: Canvas,
        text: String,
        textPaint: Paint,
        bitmapWidth: Int,
        currentY: Float,
        spacing: Int,
        options: MarkerOptions?
    ): Float {
        // Empty text draws nothing and returns Y unchanged.
        if (text.isEmpty()) {
            return currentY
        }

        // 设置文字颜色
        val textColor = options?.textColor ?: "#FFFFFF"
        textPaint.color = Color.parseColor(textColor)
        textPaint.style = Paint.Style.FILL
        // CENTER alignment makes x = bitmapWidth / 2 the horizontal middle of the text.
        textPaint.textAlign = Paint.Align.CENTER

        // 设置阴影
        options?.let {
            it.textShadowColor?.let { shadowColor ->
                textPaint.setShadowLayer(
                    it.textShadowBlur ?: 3f,
                    it.textShadowOffsetX ?: 1f,
                    it.textShadowOffsetY ?: 1f,
                    Color.parseColor(shadowColor)
                )
            }
        }

        // 计算文字基线位置
        val shadowBlur = options?.textShadowBlur?.toInt() ?: 0
        // 文字基线 = 当前Y位置 + 阴影高度 + 文字上升高度
        val textBaseline = currentY + shadowBlur + (-textPaint.fontMetrics.ascent)

        // 绘制文字
        canvas.drawText(text, bitmapWidth / 2f, textBaseline, textPaint)

        // Clears the shadow so it does not carry over to later uses of the shared paint.
        textPaint.clearShadowLayer()

        // 返回下一个元素的Y位置
        return textBaseline + textPaint.fontMetrics.descent + spacing
    }

    /**
     * Centres the text on the dot centre both ways. The paint is set up here itself, because the
     * stacked text path was skipped for INSIDE_DOT.
     */
    private fun drawTextInsideDot(
        canvas: Canvas,
        text: String,
        textPaint: Paint,
        dotCenterX: Float,
        dotCenterY: Float,
        options: MarkerOptions
    ) {
        if (text.isEmpty()) {
            return
        }

        // 设置文字颜色
        textPaint.color = Color.parseColor(options.textColor ?: "#FFFFFF")
        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.CENTER

        // 设置阴影
        options.textShadowColor?.let { shadowColor ->
            textPaint.setShadowLayer(
                options.textShadowBlur ?: 3f,
                options.textShadowOffsetX ?: 1f,
                options.textShadowOffsetY ?: 1f,
                Color.parseColor(shadowColor)
            )
        }

        // 计算文字在dot中央的位置
        val fm = textPaint.fontMetrics
        // Ascent is negative, so this shifts the baseline down by half the glyph box. Example:
        // ascent -16 and descent 4 put the baseline at the centre plus 6.
        val textY = dotCenterY - (fm.ascent + fm.descent) / 2

        // 绘制文字
        canvas.drawText(text, dotCenterX, textY, textPaint)

        textPaint.clearShadowLayer()
    }

    /**
     * Pixel size of the marker_image_spacing dimension resource, used between the image and the
     * dot.
     */
    private fun getImageToDotSpacing(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.marker_image_spacing)
    }

    /**
     * Pixel size of the marker_text_margin dimension resource, used between the text and the
     * image.
     */
    private fun getTextToImageSpacing(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.marker_text_margin)
    }

    /**
     * 加载图片
     */
    private suspend fun loadImage(imageUrl: String): Drawable? {
        // Runs on Dispatchers.IO because Glide's submit().get() blocks until the image arrives.
        // Data URIs are decoded here, http(s) URLs go through Glide, and any other string is
        // handed to ImageUtils.loadSvgFromRaw. Any exception gives null, and the marker is then
        // drawn without the image.
        return withContext(Dispatchers.IO) {
            try {
                when {
                    imageUrl.startsWith("data:image") -> {
                        loadImageFromBase64(imageUrl)
                    }

                    imageUrl.startsWith("http://") || imageUrl.startsWith("https://") -> {
                        // 使用Glide加载网络图片
                        val bitmap = Glide.with(context)
                            .asBitmap()
                            .load(imageUrl)
                            .submit()
                            .get()

                        BitmapDrawable(context.resources, bitmap)
                    }

                    else -> {
                        ImageUtils.loadSvgFromRaw(context, imageUrl)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Everything up to the first comma is dropped as the data URI header. A malformed Base64
     * string throws and is caught, returning null.
     */
    private fun loadImageFromBase64(base64String: String): Drawable? {
        return try {
            val base64Data = when {
                base64String.contains(",") -> {
                    base64String.substring(base64String.indexOf(",") + 1)
                }

                else -> base64String
            }

            val imageBytes = Base64.decode(base64Data, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            BitmapDrawable(context.resources, bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Works in this order: register the job under the lock, cancelling any older job for the id;
     * build the bitmap without holding the lock; then, on main and under the lock, swap the old
     * layer for the new one. The old marker stays visible until the new one is ready.
     */
    override fun addMarker(id: String, point: GeoJson.Point, options: MarkerOptions?) {
        scope.launch {
            try {
                mutex.withLock {
                    loadingJobs[id]?.cancel()
                    // coroutineContext[Job] is this launched coroutine, so a later call for the
                    // same id can cancel it.
                    coroutineContext[Job]?.let { loadingJobs[id] = it }
                }

                val position = GeoPoint(
                    point.latLonBean.lat,
                    point.latLonBean.lng
                )

                val marker = createMarker(position, options)

                // Stops here if a newer call for the id cancelled this job while the bitmap was
                // being built.
                ensureActive()

                withContext(Dispatchers.Main) {
                    mutex.withLock {
                        // Checked again after getting the lock, because a cancel may arrive while
                        // this coroutine waits for the mutex.
                        if (isActive) {
                            markers[id]?.let { old ->
                                mapsforgeVtmLayerManager.removeLayer(old.layer)
                                markerIdMap.remove(old.layer)
                            }
                            mapsforgeVtmLayerManager.addLayer(marker.layer, LayerGroup.MARKER_GROUP)
                            markers[id] = marker
                            markerIdMap[marker.layer] = id
                            // A copy is stored so later comparisons are not made against the
                            // caller's instance.
                            markerOptions[id] = options?.copy()
                            loadingJobs.remove(id)
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Removes the entry only if it still points at this job, so a newer job registered
                // for the same id stays tracked. The exception is rethrown so cancellation
                // completes.
                mutex.withLock {
                    if (loadingJobs[id] == coroutineContext[Job]) {
                        loadingJobs.remove(id)
                    }
                }
                throw e
            } catch (e: Exception) {
                // Image, colour or bitmap failures are logged and the job entry dropped; any
                // previous marker for the id stays on the map.
                e.printStackTrace()
                mutex.withLock {
                    loadingJobs.remove(id)
                }
            }
        }
    }

    /**
     * If the stored options match the new ones and a marker exists, only the point is moved.
     * Otherwise the old marker is removed right away and rebuilt like addMarker. Unlike addMarker,
     * the id has no marker while it rebuilds, and none at all if the rebuild fails.
     */
    override fun updateMarker(id: String, point: GeoJson.Point, options: MarkerOptions?) {
        scope.launch {
            try {
                val position = GeoPoint(
                    point.latLonBean.lat,
                    point.latLonBean.lng
                )

                val existingMarker = mutex.withLock {
                    val marker = markers[id]
                    val oldOptions = markerOptions[id]

                    val needsRecreation = !MarkerUtils.areMarkerOptionsEqual(oldOptions, options)

                    // The fast path runs entirely under the lock: move the item, refresh the
                    // layer's items and redraw the map.
                    if (!needsRecreation && marker != null) {
                        marker.item.setGeoPoint(position)
                        marker.layer.populate()
                        map.render()
                        true
                    } else {
                        // Cancels any pending add or update for this id before tearing down its
                        // old marker.
                        loadingJobs[id]?.cancel()
                        loadingJobs.remove(id)

                        marker?.let {
                            mapsforgeVtmLayerManager.removeLayer(it.layer)
                            markerIdMap.remove(it.layer)
                        }

                        markers.remove(id)
                        markerOptions.remove(id)

                        // Registers this job only after cleanup, so the cancel above never hits
                        // the current coroutine.
                        coroutineContext[Job]?.let { loadingJobs[id] = it }
                        false
                    }
                }

                // true means the point was moved in place and there is nothing left to build.
                if (existingMarker) {
                    return@launch
                }

                val marker = createMarker(position, options)

                ensureActive()

                withContext(Dispatchers.Main) {
                    mutex.withLock {
                        // Same re-check as addMarker: a job cancelled while waiting for the lock
                        // leaves the maps unchanged.
                        if (isActive) {
                            mapsforgeVtmLayerManager.addLayer(marker.layer, LayerGroup.MARKER_GROUP)
                            markers[id] = marker
                            markerIdMap[marker.layer] = id
                            markerOptions[id] = options?.copy()
                            loadingJobs.remove(id)
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Same rule as addMarker: drop the entry only if it is still this job.
                mutex.withLock {
                    if (loadingJobs[id] == coroutineContext[Job]) {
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
     * Runs asynchronously under the lock, so the marker can still be on the map right after this
     * call returns.
     */
    override fun removeMarker(id: String) {
        scope.launch {
            mutex.withLock {
                cleanupMarker(id)
            }
        }
    }

    /**
     * Cancels every pending load first; a load already waiting on the lock then fails its isActive
     * check and adds nothing.
     */
    override fun clearAllMarkers() {
        scope.launch {
            mutex.withLock {
                loadingJobs.values.forEach { it.cancel() }
                loadingJobs.clear()

                markers.values.forEach { marker ->
                    mapsforgeVtmLayerManager.removeLayer(marker.layer)
                }
                markers.clear()
                markerIdMap.clear()
                markerOptions.clear()
            }
        }
    }

    /**
     * Cancelling the scope cancels every pending marker coroutine. The maps and any layers already
     * added are left as they are.
     */
    override fun onDestroy() {
        onMarkerClickListener = null
        scope.cancel()
    }

    /**
     * The listener is read at tap time, so replacing it applies to all existing markers.
     */
    fun setOnMarkerClickListener(listener: ((String) -> Unit)?) {
        onMarkerClickListener = listener
    }
}
