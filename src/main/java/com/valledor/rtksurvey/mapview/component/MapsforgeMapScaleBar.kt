/*
 * Draws a map scale bar into the bitmap owned by the mapsforge MapScaleBar superclass. It draws
 * one bar in a primary unit system or, in BOTH mode, a second bar in another unit system that
 * shares the same left or right edge. redraw is the entry point: it picks a round distance per bar
 * with calculatePreciseScaleBarLengthAndValue from the current map position, then passes the pixel
 * lengths and labels to drawScaleBar and drawScaleText, which dispatch on the inherited
 * scaleBarPosition to one of six layouts. Each drawing pass runs twice, first with a wider white
 * outline paint and then with a black paint on top, so lines and text keep a halo. The four paints
 * are built once in init, scaled by the display scale factor, and the public setters change them
 * in place afterwards.
 */
package com.valledor.rtksurvey.mapview.component

import android.content.Context
import org.mapsforge.core.graphics.Canvas
import org.mapsforge.core.graphics.Cap
import org.mapsforge.core.graphics.Color
import org.mapsforge.core.graphics.FontFamily
import org.mapsforge.core.graphics.FontStyle
import org.mapsforge.core.graphics.GraphicFactory
import org.mapsforge.core.graphics.Paint
import org.mapsforge.core.graphics.Style
import org.mapsforge.core.util.MercatorProjection
import org.mapsforge.map.model.DisplayModel
import org.mapsforge.map.model.MapViewDimension
import org.mapsforge.map.model.MapViewPosition
import org.mapsforge.map.scalebar.DistanceUnitAdapter
import org.mapsforge.map.scalebar.ImperialUnitAdapter
import org.mapsforge.map.scalebar.MapScaleBar

/**
 * 自定义比例比例尺
 * */
class MapsforgeMapScaleBar(
    context: Context,
    private val mapViewPosition: MapViewPosition, mapViewDimension: MapViewDimension,
    graphicFactory: GraphicFactory, displayModel: DisplayModel,
    private val width: Int = BITMAP_WIDTH,
    private val height: Int = BITMAP_HEIGHT,
    maxWidth: Int = width,
    maxHeight: Int = BITMAP_HEIGHT,
    scale: Float = displayModel.scaleFactor
) : MapScaleBar(
    mapViewPosition, mapViewDimension, displayModel, graphicFactory, (maxWidth * scale).toInt(), (maxHeight * scale).toInt(), scale
) {

    /**
     * Chooses whether redraw measures one bar (SINGLE, primary adapter only) or two (BOTH, adding
     * the secondary precise adapter). In SINGLE mode the second length is 0, which every layout
     * method reads as the one-bar case.
     */
    var scaleBarMode: ScaleBarMode = ScaleBarMode.BOTH
        set(value) {
            field = value
            // Raising the inherited redrawNeeded flag asks for a repaint, since the mode changes
            // the layout even when the map has not moved.
            redrawNeeded = true
        }

    var secondaryDistanceUnitAdapter: DistanceUnitAdapter = ImperialUnitAdapter.INSTANCE
        set(value) {
            field = value
            redrawNeeded = true
        }

    /**
     * By default each bar is drawn twice: paintScaleBarStroke (white, STROKE_EXTERNAL wide) first,
     * then paintScaleBar (black, STROKE_INTERNAL wide) over it. The text paints pair the same way,
     * leaving a white halo around black lines and letters.
     */
    private val paintScaleBar: Paint
    private val paintScaleBarStroke: Paint
    private val paintScaleText: Paint
    private val paintScaleTextStroke: Paint

    /**
     * Supplies the meter ratio, candidate values and label for the first bar, in both modes.
     */
    var preciseDistanceUnitAdapter: PreciseDistanceUnitAdapter = PreciseMetricUnitAdapter.INSTANCE

    /**
     * Supplies the second bar only when scaleBarMode is BOTH; redraw does not read it in SINGLE
     * mode.
     */
    var secondaryPreciseDistanceUnitAdapter: PreciseDistanceUnitAdapter = PreciseImperialUnitAdapter.INSTANCE

    /**
     * The superclass gets a bitmap of maxWidth * scale by maxHeight * scale, but all the layout
     * below uses width * scale and height * scale. maxWidth defaults to width, so the bitmap
     * matches the drawing area.
     */
    init {
        // Margins are given in unscaled units and multiplied by the scale factor, like every other
        // size here. With scale 2 the horizontal margin becomes 10 px and the vertical one stays
        // 0.
        setMarginHorizontal((DEFAULT_HORIZONTAL_MARGIN * scale).toInt())
        setMarginVertical((DEFAULT_VERTICAL_MARGIN * scale).toInt())
        // Stroke widths are multiplied by scale inside the factories, so the outline is 4 units
        // and the fill 2 units wide: the outline shows (4 - 2) / 2 = 1 unit on each side of the
        // black line.
        paintScaleBar = createScaleBarPaint(Color.BLACK, STROKE_INTERNAL, Style.FILL)
        paintScaleBarStroke = createScaleBarPaint(Color.WHITE, STROKE_EXTERNAL, Style.STROKE)
        // The fill text paint has zero stroke width; its white partner uses STROKE_INTERNAL to
        // draw the halo around the glyphs.
        paintScaleText = createTextPaint(Color.BLACK, 0f, Style.FILL)
        paintScaleTextStroke = createTextPaint(Color.WHITE, STROKE_INTERNAL, Style.STROKE)
    }

    /**
     * Picks the largest candidate distance from unitAdapter whose bar fits the bitmap, and returns
     * its pixel length together with that value in the adapter's unit. The default argument is the
     * primary adapter; redraw passes the secondary one for the second bar.
     */
    private fun calculatePreciseScaleBarLengthAndValue(
        unitAdapter: PreciseDistanceUnitAdapter = preciseDistanceUnitAdapter
    ): PreciseScaleBarLengthAndValue {
        val mapPosition = mapViewPosition.mapPosition
        // Records the position this bar is computed for in the inherited prevMapPosition field.
        this.prevMapPosition = mapPosition
        val latitude = mapPosition.latLong.latitude
        val zoomLevel = mapPosition.zoomLevel
        // Ground resolution is meters per pixel for this latitude and zoom. Dividing it by the
        // meter ratio gives adapter units per pixel, which is what scaleBarLength holds. For
        // example, 0.5 m/px stays 0.5 for metric and becomes about 1.64 ft/px for imperial.
        val mapSize = MercatorProjection.getMapSize(zoomLevel, this.displayModel.tileSize)
        val scaleBarLength =
            MercatorProjection.calculateGroundResolution(latitude, mapSize) / unitAdapter.getMeterRatio()

        // The loop relies on the values being sorted from largest to smallest, so the first value
        // that fits is the longest bar.
        val scaleBarValues = unitAdapter.getScaleBarValues()
        // These stay 0 and 0.0 only when the adapter returns an empty array.
        var mapScaleValue = 0.0
        var barLength = 0
        for (value in scaleBarValues) {
            mapScaleValue = value
            barLength = (mapScaleValue / scaleBarLength).toInt()
            // The limit is the bitmap width minus SCALE_BAR_MARGIN, both scaled, and the test is
            // strict. Example: width 120 and scale 2 give 240 - 20 = 220 px. At 0.5 m/px the
            // metric values 1000, 500 and 200 give 2000, 1000 and 400 px and are skipped, while
            // 100 gives 200 px and is kept, labelled "100 m".
            if (barLength < (width.toFloat() * this.scale) - (SCALE_BAR_MARGIN * this.scale)) {
                break
            }
        }

        // If no value fits, the loop ends on the last, smallest value and returns its length even
        // though that length exceeds the limit.
        return PreciseScaleBarLengthAndValue(barLength, mapScaleValue)
    }

    /**
     * Round caps extend each line end by half the stroke width. For the outline,
     * horizontalLineOffset in the layout methods keeps that extension inside the bitmap.
     */
    private fun createScaleBarPaint(color: Color, strokeWidth: Float, style: Style): Paint {
        return graphicFactory.createPaint().apply {
            setColor(color)
            setStrokeWidth(strokeWidth * scale)
            setStyle(style)
            setStrokeCap(Cap.ROUND)
        }
    }

    /**
     * Text is bold in the default family at 12 units times scale, e.g. 24 px at scale 2.
     * setTextSize and setTypeFaces later replace these values on both text paints.
     */
    private fun createTextPaint(color: Color, strokeWidth: Float, style: Style): Paint {
        return graphicFactory.createPaint().apply {
            setColor(color)
            setStrokeWidth(strokeWidth * scale)
            setStyle(style)
            setTypeface(FontFamily.DEFAULT, FontStyle.BOLD)
            setTextSize(12 * scale)
        }
    }

    /**
     * Draws the bar centered horizontally near the bottom. With one bar it is a baseline
     * SCALE_BAR_MARGIN above the bottom, with end ticks rising to mid-height. With two bars it
     * uses the same left-anchored layout as drawBottomLeftScaleBar.
     */
    private fun drawBottomCenterScaleBar(
        canvas: Canvas, scaleBarLength1: Int, scaleBarLength2: Int, maxScaleBarLength: Int,
        paint: Paint, scale: Float
    ) {
        // This is half the outline width; shifting x by it keeps the left tick's outline and round
        // caps from being clipped at x = 0. At scale 2 it is 4 * 2 * 0.5 = 4 px.
        val horizontalLineOffset = STROKE_EXTERNAL * scale * 0.5f
        val maxScaleBarLengthFloat = maxScaleBarLength.toFloat()
        // A second length of 0 marks SINGLE mode. Example at scale 2 with a 200 px bar in a 240 by
        // 80 px bitmap: the baseline runs from x 20 to 220 at y 60, and the ticks go from y 40 to
        // 60. Otherwise the shared line sits at mid-height, the left tick spans both halves, tick
        // 1 rises above the line and tick 2 drops below it.
        if (scaleBarLength2 == 0) {
            // draw line 1
            canvas.drawLine(
                ((this.width * scale - maxScaleBarLengthFloat) * 0.5f).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                ((this.width * scale + maxScaleBarLengthFloat) * 0.5f).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 2
            canvas.drawLine(
                ((this.width * scale - maxScaleBarLengthFloat) * 0.5f).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                ((this.width * scale - maxScaleBarLengthFloat) * 0.5f).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 3
            canvas.drawLine(
                ((this.width * scale + maxScaleBarLengthFloat) * 0.5f).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                ((this.width * scale + maxScaleBarLengthFloat) * 0.5f).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
        } else {
            // draw line 1
            canvas.drawLine(
                horizontalLineOffset.let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (horizontalLineOffset + maxScaleBarLength).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 2
            canvas.drawLine(
                horizontalLineOffset.let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                horizontalLineOffset.let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 3
            canvas.drawLine(
                (horizontalLineOffset + scaleBarLength1).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (horizontalLineOffset + scaleBarLength1).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 4
            canvas.drawLine(
                (horizontalLineOffset + scaleBarLength2).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (horizontalLineOffset + scaleBarLength2).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
        }
    }

    /**
     * Places the labels for drawBottomCenterScaleBar. drawText takes the baseline, so a label
     * above a line uses its y directly, while a label below a line adds the text's height.
     */
    private fun drawBottomCenterScaleText(
        canvas: Canvas, scaleText1: String, scaleText2: String, paint: Paint, scale: Float,
        scaleBarLength1: Int, scaleBarLength2: Int
    ) {
        // In the one-bar case the x formula reduces to (width * scale - textWidth) / 2, which
        // centers the label on the bitmap; e.g. a 60 px label in 240 px starts at x 90.
        val maxLength = Math.max(scaleBarLength1, scaleBarLength2)
        // An empty second label marks SINGLE mode. The baseline sits half the outline width plus
        // TEXT_MARGIN above the bar line, e.g. 60 - 4 - 16 = 40 at scale 2.
        if (scaleText2.isEmpty()) {
            val textWidth = paint.getTextWidth(scaleText1)
            canvas.drawText(
                scaleText1,
                (((this.width * scale - maxLength) * 0.5f) + ((maxLength - textWidth) * 0.5f)).toInt(),
                ((this.height * scale - SCALE_BAR_MARGIN * scale) - (STROKE_EXTERNAL * scale * 0.5f) - (TEXT_MARGIN * scale)).toInt(),
                paint
            )
        } else {
            // With two bars the first label sits above the mid-height line, centered over bar 1,
            // and the second sits below it, centered over bar 2. Both are measured from the left
            // edge to match the left-anchored two-bar drawing. A label wider than its bar gets a
            // negative offset and starts left of the bar.
            val textWidth1 = paint.getTextWidth(scaleText1)
            val textWidth2 = paint.getTextWidth(scaleText2)
            canvas.drawText(
                scaleText1,
                ((STROKE_EXTERNAL * scale * 0.5f) + ((scaleBarLength1 - textWidth1) * 0.5f)).toInt(),
                ((this.height * scale * 0.5f) - (STROKE_EXTERNAL * scale * 0.5f) - (TEXT_MARGIN * scale)).toInt(),
                paint
            )
            canvas.drawText(
                scaleText2,
                ((STROKE_EXTERNAL * scale * 0.5f) + ((scaleBarLength2 - textWidth2) * 0.5f)).toInt(),
                (this.height * scale * 0.5f + STROKE_EXTERNAL * scale * 0.5f + TEXT_MARGIN * scale + paint.getTextHeight(
                    scaleText2
                )).toInt(),
                paint
            )
        }
    }

    /**
     * Anchors the bar's left end at horizontalLineOffset near the bottom of the bitmap. The layout
     * matches the bottom-center one without centering, so the bar runs from x offset to offset +
     * maxScaleBarLength.
     */
    private fun drawBottomLeftScaleBar(
        canvas: Canvas, scaleBarLength1: Int, scaleBarLength2: Int, maxScaleBarLength: Int,
        paint: Paint, scale: Float
    ) {
        val horizontalLineOffset = STROKE_EXTERNAL * scale * 0.5f
        // When a fitting value was found, each length is below the fit limit, so the right end
        // stays under offset + width * scale - margin * scale, e.g. under 4 + 220 = 224 px of a
        // 240 px bitmap at scale 2.
        if (scaleBarLength2 == 0) {
            // draw line 1
            canvas.drawLine(
                horizontalLineOffset.let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (horizontalLineOffset + maxScaleBarLength).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 2
            canvas.drawLine(
                horizontalLineOffset.let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                horizontalLineOffset.let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 3
            canvas.drawLine(
                (horizontalLineOffset + maxScaleBarLength).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (horizontalLineOffset + maxScaleBarLength).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
        } else {
            // draw line 1
            canvas.drawLine(
                horizontalLineOffset.let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (horizontalLineOffset + maxScaleBarLength).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 2
            canvas.drawLine(
                horizontalLineOffset.let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                horizontalLineOffset.let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 3
            canvas.drawLine(
                (horizontalLineOffset + scaleBarLength1).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (horizontalLineOffset + scaleBarLength1).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 4
            canvas.drawLine(
                (horizontalLineOffset + scaleBarLength2).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (horizontalLineOffset + scaleBarLength2).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
        }
    }

    /**
     * Each label is centered over its own bar, starting at horizontalLineOffset. The single label
     * uses scaleBarLength1, which is the maximum because redraw passes a second length of 0 in
     * that mode.
     */
    private fun drawBottomLeftScaleText(
        canvas: Canvas, scaleText1: String, scaleText2: String, paint: Paint, scale: Float,
        scaleBarLength1: Int, scaleBarLength2: Int
    ) {
        // Uses the same half-outline offset as the bar drawing, so label centers line up with the
        // ticks.
        val horizontalLineOffset = STROKE_EXTERNAL * scale * 0.5f
        if (scaleText2.isEmpty()) {
            val textWidth = paint.getTextWidth(scaleText1)
            canvas.drawText(
                scaleText1,
                (horizontalLineOffset + ((scaleBarLength1 - textWidth) * 0.5f)).toInt(),
                ((this.height * scale - SCALE_BAR_MARGIN * scale) - horizontalLineOffset - (TEXT_MARGIN * scale)).toInt(),
                paint
            )
        } else {
            // The first label's baseline is above the mid-height line, and the second is below it
            // by the text height, matching the upward tick of bar 1 and the downward tick of bar
            // 2.
            val textWidth1 = paint.getTextWidth(scaleText1)
            val textWidth2 = paint.getTextWidth(scaleText2)
            canvas.drawText(
                scaleText1,
                (horizontalLineOffset + ((scaleBarLength1 - textWidth1) * 0.5f)).toInt(),
                ((this.height * scale * 0.5f) - horizontalLineOffset - (TEXT_MARGIN * scale)).toInt(),
                paint
            )
            canvas.drawText(
                scaleText2,
                (horizontalLineOffset + ((scaleBarLength2 - textWidth2) * 0.5f)).toInt(),
                (this.height * scale * 0.5f + horizontalLineOffset + TEXT_MARGIN * scale + paint.getTextHeight(
                    scaleText2
                )).toInt(),
                paint
            )
        }
    }

    /**
     * Mirror of drawBottomLeftScaleBar: x positions are measured back from width * scale -
     * horizontalLineOffset, so the right tick is fixed and the bars grow leftward.
     */
    private fun drawBottomRightScaleBar(
        canvas: Canvas, scaleBarLength1: Int, scaleBarLength2: Int, maxScaleBarLength: Int,
        paint: Paint, scale: Float
    ) {
        val horizontalLineOffset = STROKE_EXTERNAL * scale * 0.5f
        val maxScaleBarLengthFloat = maxScaleBarLength.toFloat()
        // Example at scale 2 with a 200 px single bar: the baseline runs from x 36 to 236 at y 60.
        if (scaleBarLength2 == 0) {
            // draw line 1
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset - maxScaleBarLengthFloat).let {
                    Math.round(it)
                },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 2
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 3
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset - maxScaleBarLengthFloat).let {
                    Math.round(it)
                },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset - maxScaleBarLengthFloat).let {
                    Math.round(it)
                },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
        } else {
            // draw line 1
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset - maxScaleBarLength).let {
                    Math.round(it)
                },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 2
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 3
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset - scaleBarLength1).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset - scaleBarLength1).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 4
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset - scaleBarLength2).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset - scaleBarLength2).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
        }
    }

    /**
     * Each label is centered over the span that runs back from the right anchor by its bar's
     * length, so x = anchor - length + (length - textWidth) / 2.
     */
    private fun drawBottomRightScaleText(
        canvas: Canvas, scaleText1: String, scaleText2: String, paint: Paint, scale: Float,
        scaleBarLength1: Int, scaleBarLength2: Int
    ) {
        val horizontalLineOffset = STROKE_EXTERNAL * scale * 0.5f
        // The single-label baseline matches the bottom-left case; only x differs. E.g. scale 2,
        // bar 200 px, label 60 px: x = 236 - 200 + 70 = 106.
        if (scaleText2.isEmpty()) {
            val textWidth = paint.getTextWidth(scaleText1)
            canvas.drawText(
                scaleText1,
                ((this.width * scale - horizontalLineOffset - scaleBarLength1) + ((scaleBarLength1 - textWidth) * 0.5f)).toInt(),
                ((this.height * scale - SCALE_BAR_MARGIN * scale) - horizontalLineOffset - (TEXT_MARGIN * scale)).toInt(),
                paint
            )
        } else {
            val textWidth1 = paint.getTextWidth(scaleText1)
            val textWidth2 = paint.getTextWidth(scaleText2)
            canvas.drawText(
                scaleText1,
                ((this.width * scale - horizontalLineOffset - scaleBarLength1) + ((scaleBarLength1 - textWidth1) * 0.5f)).toInt(),
                ((this.height * scale * 0.5f) - horizontalLineOffset - (TEXT_MARGIN * scale)).toInt(),
                paint
            )
            canvas.drawText(
                scaleText2,
                ((this.width * scale - horizontalLineOffset - scaleBarLength2) + ((scaleBarLength2 - textWidth2) * 0.5f)).toInt(),
                (this.height * scale * 0.5f + horizontalLineOffset + TEXT_MARGIN * scale + paint.getTextHeight(
                    scaleText2
                )).toInt(),
                paint
            )
        }
    }

    /**
     * Dispatches one paint pass for the bars; redraw calls it twice with different paints. Any
     * layout change must be made in the matching drawXxxScaleBar and drawXxxScaleText pair to keep
     * the labels over their ticks.
     */
    private fun drawScaleBar(
        canvas: Canvas, scaleBarLength1: Int, scaleBarLength2: Int, paint: Paint, scale: Float
    ) {
        // The longest bar sets the length of the horizontal line; in SINGLE mode that is simply
        // bar 1.
        val maxScaleBarLength = Math.max(scaleBarLength1, scaleBarLength2)
        // scaleBarPosition is inherited; any value other than the six listed draws nothing.
        when (scaleBarPosition) {
            ScaleBarPosition.BOTTOM_CENTER -> {
                drawBottomCenterScaleBar(
                    canvas, scaleBarLength1, scaleBarLength2, maxScaleBarLength, paint, scale
                )
            }

            ScaleBarPosition.BOTTOM_LEFT -> {
                drawBottomLeftScaleBar(
                    canvas, scaleBarLength1, scaleBarLength2, maxScaleBarLength, paint, scale
                )
            }

            ScaleBarPosition.BOTTOM_RIGHT -> {
                drawBottomRightScaleBar(
                    canvas, scaleBarLength1, scaleBarLength2, maxScaleBarLength, paint, scale
                )
            }

            ScaleBarPosition.TOP_CENTER -> {
                drawTopCenterScaleBar(
                    canvas, scaleBarLength1, scaleBarLength2, maxScaleBarLength, paint, scale
                )
            }

            ScaleBarPosition.TOP_LEFT -> {
                drawTopLeftScaleBar(
                    canvas, scaleBarLength1, scaleBarLength2, maxScaleBarLength, paint, scale
                )
            }

            ScaleBarPosition.TOP_RIGHT -> {
                drawTopRightScaleBar(
                    canvas, scaleBarLength1, scaleBarLength2, maxScaleBarLength, paint, scale
                )
            }

            else -> {}
        }
    }

    /**
     * Same dispatch for labels. The bar lengths are passed so each layout can center a label over
     * its bar.
     */
    private fun drawScaleText(
        canvas: Canvas, scaleText1: String, scaleText2: String, paint: Paint, scale: Float,
        scaleBarLength1: Int, scaleBarLength2: Int
    ) {
        // As in drawScaleBar, any position not listed draws no text.
        when (scaleBarPosition) {
            ScaleBarPosition.BOTTOM_CENTER -> {
                drawBottomCenterScaleText(
                    canvas, scaleText1, scaleText2, paint, scale, scaleBarLength1, scaleBarLength2
                )
            }

            ScaleBarPosition.BOTTOM_LEFT -> {
                drawBottomLeftScaleText(
                    canvas, scaleText1, scaleText2, paint, scale, scaleBarLength1, scaleBarLength2
                )
            }

            ScaleBarPosition.BOTTOM_RIGHT -> {
                drawBottomRightScaleText(
                    canvas, scaleText1, scaleText2, paint, scale, scaleBarLength1, scaleBarLength2
                )
            }

            ScaleBarPosition.TOP_CENTER -> {
                drawTopCenterScaleText(
                    canvas, scaleText1, scaleText2, paint, scale, scaleBarLength1, scaleBarLength2
                )
            }

            ScaleBarPosition.TOP_LEFT -> {
                drawTopLeftScaleText(
                    canvas, scaleText1, scaleText2, paint, scale, scaleBarLength1, scaleBarLength2
                )
            }

            ScaleBarPosition.TOP_RIGHT -> {
                drawTopRightScaleText(
                    canvas, scaleText1, scaleText2, paint, scale, scaleBarLength1, scaleBarLength2
                )
            }

            else -> {}
        }
    }

    /**
     * Top counterpart of drawBottomCenterScaleBar. The single bar's line runs at y =
     * SCALE_BAR_MARGIN * scale, with ticks hanging down to mid-height, e.g. y 20 to 40 at scale 2.
     * The two-bar case is the same left-anchored drawing used at the bottom.
     */
    private fun drawTopCenterScaleBar(
        canvas: Canvas, scaleBarLength1: Int, scaleBarLength2: Int, maxScaleBarLength: Int,
        paint: Paint, scale: Float
    ) {
        val horizontalLineOffset = STROKE_EXTERNAL * scale * 0.5f
        val maxScaleBarLengthFloat = maxScaleBarLength.toFloat()
        // A zero second length selects the single, centered form.
        if (scaleBarLength2 == 0) {
            // draw line 1
            canvas.drawLine(
                ((this.width * scale - maxScaleBarLengthFloat) * 0.5f).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                ((this.width * scale + maxScaleBarLengthFloat) * 0.5f).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 2
            canvas.drawLine(
                ((this.width * scale - maxScaleBarLengthFloat) * 0.5f).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                ((this.width * scale - maxScaleBarLengthFloat) * 0.5f).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 3
            canvas.drawLine(
                ((this.width * scale + maxScaleBarLengthFloat) * 0.5f).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                ((this.width * scale + maxScaleBarLengthFloat) * 0.5f).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
        } else {
            // draw line 1
            canvas.drawLine(
                (horizontalLineOffset).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (horizontalLineOffset + maxScaleBarLength).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 2
            canvas.drawLine(
                (horizontalLineOffset).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (horizontalLineOffset).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 3
            canvas.drawLine(
                (horizontalLineOffset + scaleBarLength1).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (horizontalLineOffset + scaleBarLength1).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 4
            canvas.drawLine(
                (horizontalLineOffset + scaleBarLength2).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (horizontalLineOffset + scaleBarLength2).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
        }
    }

    /**
     * Below-line labels here add the text height to the baseline, so the glyphs sit under the top
     * bar line instead of crossing it.
     */
    private fun drawTopCenterScaleText(
        canvas: Canvas, scaleText1: String, scaleText2: String, paint: Paint, scale: Float,
        scaleBarLength1: Int, scaleBarLength2: Int
    ) {
        val maxLength = Math.max(scaleBarLength1, scaleBarLength2)
        // The single-label baseline is the line y plus half the outline, TEXT_MARGIN and the text
        // height; at scale 2 that is 20 + 4 + 16 + text height.
        if (scaleText2.isEmpty()) {
            val textWidth1 = paint.getTextWidth(scaleText1)
            canvas.drawText(
                scaleText1,
                (((this.width * scale - maxLength) * 0.5f) + ((maxLength - textWidth1) * 0.5f)).toInt(),
                (SCALE_BAR_MARGIN * scale + STROKE_EXTERNAL * scale * 0.5f + TEXT_MARGIN * scale + paint.getTextHeight(
                    scaleText1
                )).toInt(),
                paint
            )
        } else {
            // The two-bar labels use the same mid-height positions as the bottom layouts, because
            // the two-bar drawing is identical.
            val textWidth1 = paint.getTextWidth(scaleText1)
            val textWidth2 = paint.getTextWidth(scaleText2)
            canvas.drawText(
                scaleText1,
                ((STROKE_EXTERNAL * scale * 0.5f) + ((scaleBarLength1 - textWidth1) * 0.5f)).toInt(),
                ((this.height * scale * 0.5f) - (STROKE_EXTERNAL * scale * 0.5f) - (TEXT_MARGIN * scale)).toInt(),
                paint
            )
            canvas.drawText(
                scaleText2,
                ((STROKE_EXTERNAL * scale * 0.5f) + ((scaleBarLength2 - textWidth2) * 0.5f)).toInt(),
                (this.height * scale * 0.5f + STROKE_EXTERNAL * scale * 0.5f + TEXT_MARGIN * scale + paint.getTextHeight(
                    scaleText2
                )).toInt(),
                paint
            )
        }
    }

    /**
     * Left-anchored top layout: a line at the top margin from horizontalLineOffset to offset +
     * maxScaleBarLength, with ticks down to mid-height in the single case.
     */
    private fun drawTopLeftScaleBar(
        canvas: Canvas, scaleBarLength1: Int, scaleBarLength2: Int, maxScaleBarLength: Int,
        paint: Paint, scale: Float
    ) {
        val horizontalLineOffset = STROKE_EXTERNAL * scale * 0.5f
        if (scaleBarLength2 == 0) {
            // draw line 1
            canvas.drawLine(
                horizontalLineOffset.let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (horizontalLineOffset + maxScaleBarLength).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 2
            canvas.drawLine(
                horizontalLineOffset.let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                horizontalLineOffset.let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 3
            canvas.drawLine(
                (horizontalLineOffset + maxScaleBarLength).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (horizontalLineOffset + maxScaleBarLength).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
        } else {
            // draw line 1
            canvas.drawLine(
                horizontalLineOffset.let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (horizontalLineOffset + maxScaleBarLength).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 2
            canvas.drawLine(
                horizontalLineOffset.let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                horizontalLineOffset.let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 3
            canvas.drawLine(
                (horizontalLineOffset + scaleBarLength1).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (horizontalLineOffset + scaleBarLength1).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 4
            canvas.drawLine(
                (horizontalLineOffset + scaleBarLength2).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (horizontalLineOffset + scaleBarLength2).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
        }
    }

    /**
     * Label positions for drawTopLeftScaleBar. x is the same as for the bottom-left labels; only
     * the single label moves below the top line.
     */
    private fun drawTopLeftScaleText(
        canvas: Canvas, scaleText1: String, scaleText2: String, paint: Paint, scale: Float,
        scaleBarLength1: Int, scaleBarLength2: Int
    ) {
        val horizontalLineOffset = STROKE_EXTERNAL * scale * 0.5f
        if (scaleText2.isEmpty()) {
            val textWidth1 = paint.getTextWidth(scaleText1)
            canvas.drawText(
                scaleText1,
                (horizontalLineOffset + ((scaleBarLength1 - textWidth1) * 0.5f)).toInt(),
                (SCALE_BAR_MARGIN * scale + horizontalLineOffset + TEXT_MARGIN * scale + paint.getTextHeight(
                    scaleText1
                )).toInt(),
                paint
            )
        } else {
            val textWidth1 = paint.getTextWidth(scaleText1)
            val textWidth2 = paint.getTextWidth(scaleText2)
            canvas.drawText(
                scaleText1,
                (horizontalLineOffset + ((scaleBarLength1 - textWidth1) * 0.5f)).toInt(),
                (this.height * scale * 0.5f - horizontalLineOffset - TEXT_MARGIN * scale).toInt(),
                paint
            )
            canvas.drawText(
                scaleText2,
                (horizontalLineOffset + ((scaleBarLength2 - textWidth2) * 0.5f)).toInt(),
                (this.height * scale * 0.5f + horizontalLineOffset + TEXT_MARGIN * scale + paint.getTextHeight(
                    scaleText2
                )).toInt(),
                paint
            )
        }
    }

    /**
     * Right-anchored top layout, the mirror of drawTopLeftScaleBar around width * scale -
     * horizontalLineOffset.
     */
    private fun drawTopRightScaleBar(
        canvas: Canvas, scaleBarLength1: Int, scaleBarLength2: Int, maxScaleBarLength: Int,
        paint: Paint, scale: Float
    ) {
        val horizontalLineOffset = STROKE_EXTERNAL * scale * 0.5f
        val maxScaleBarLengthFloat = maxScaleBarLength.toFloat()
        // Example at scale 2 with a 200 px single bar: the top line runs from x 36 to 236 at y 20,
        // with ticks from y 20 to 40.
        if (scaleBarLength2 == 0) {
            // draw line 1
            canvas.drawLine(
                ((this.width * scale) - horizontalLineOffset - maxScaleBarLengthFloat).let {
                    Math.round(it)
                },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 2
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 3
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset - maxScaleBarLengthFloat).let {
                    Math.round(it)
                },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset - maxScaleBarLengthFloat).let {
                    Math.round(it)
                },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
        } else {
            // draw line 1
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                ((this.width * scale) - horizontalLineOffset - maxScaleBarLength).let {
                    Math.round(
                        it
                    )
                },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 2
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
            // draw line 3
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset - scaleBarLength1).let { Math.round(it) },
                (SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset - scaleBarLength1).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                paint
            )
            // draw line 4
            canvas.drawLine(
                (this.width * scale - horizontalLineOffset - scaleBarLength2).let { Math.round(it) },
                (this.height * scale * 0.5f).let { Math.round(it) },
                (this.width * scale - horizontalLineOffset - scaleBarLength2).let { Math.round(it) },
                (this.height * scale - SCALE_BAR_MARGIN * scale).let { Math.round(it) },
                paint
            )
        }
    }

    /**
     * Labels for drawTopRightScaleBar. STROKE_EXTERNAL * scale / 2f equals horizontalLineOffset in
     * the other methods, so x lines up with the right-anchored ticks.
     */
    private fun drawTopRightScaleText(
        canvas: Canvas, scaleText1: String, scaleText2: String, paint: Paint, scale: Float,
        scaleBarLength1: Int, scaleBarLength2: Int
    ) {
        // The single label sits below the top line; two labels straddle the mid-height line, as in
        // the other layouts.
        if (scaleText2.isEmpty()) {
            val textWidth1 = paint.getTextWidth(scaleText1)
            canvas.drawText(
                scaleText1,
                ((this.width * scale - STROKE_EXTERNAL * scale / 2f - scaleBarLength1) + ((scaleBarLength1 - textWidth1) * 0.5f)).toInt(),
                (SCALE_BAR_MARGIN * scale + STROKE_EXTERNAL * scale * 0.5f + TEXT_MARGIN * scale + paint.getTextHeight(
                    scaleText1
                )).toInt(),
                paint
            )
        } else {
            val textWidth1 = paint.getTextWidth(scaleText1)
            val textWidth2 = paint.getTextWidth(scaleText2)
            canvas.drawText(
                scaleText1,
                ((this.width * scale - STROKE_EXTERNAL * scale / 2f - scaleBarLength1) + ((scaleBarLength1 - textWidth1) * 0.5f)).toInt(),
                (this.height * scale * 0.5f - STROKE_EXTERNAL * scale * 0.5f - TEXT_MARGIN * scale).toInt(),
                paint
            )
            canvas.drawText(
                scaleText2,
                ((this.width * scale - STROKE_EXTERNAL * scale / 2f - scaleBarLength2) + ((scaleBarLength2 - textWidth2) * 0.5f)).toInt(),
                (this.height * scale * 0.5f + STROKE_EXTERNAL * scale * 0.5f + TEXT_MARGIN * scale + paint.getTextHeight(
                    scaleText2
                )).toInt(),
                paint
            )
        }
    }

    /**
     * Overrides the superclass hook that paints the bitmap, and the order of steps matters. Bars
     * are drawn before text so that labels and their halos land over the lines. In each pair the
     * white outline pass comes before the black pass so the black stays on top.
     */
    override fun redraw(canvas: Canvas) {
        // Clearing to transparent first removes the previous bar, because lengths and labels
        // change with zoom and latitude.
        canvas.fillColor(Color.TRANSPARENT)

        // The primary measurement runs in both modes, and it also updates prevMapPosition.
        val psblv = calculatePreciseScaleBarLengthAndValue()
        val psblv2 = if (scaleBarMode == ScaleBarMode.BOTH) {
            calculatePreciseScaleBarLengthAndValue(secondaryPreciseDistanceUnitAdapter)
        } else {
            // A zero length here, with the empty label below, is the signal every layout method
            // uses for the one-bar form.
            PreciseScaleBarLengthAndValue(0, 0.0)
        }

        val scaleBarLength1 = psblv.scaleBarLength
        val scaleBarLength2 = psblv2.scaleBarLength

        // The outline pass comes first with the wider white paint, then the narrow black pass
        // draws over the same coordinates.
        drawScaleBar(canvas, scaleBarLength1, scaleBarLength2, paintScaleBarStroke, scale)
        drawScaleBar(canvas, scaleBarLength1, scaleBarLength2, paintScaleBar, scale)

        // The label is built from the value picked for the bar, so text and bar length refer to
        // the same distance.
        val scaleText1 = preciseDistanceUnitAdapter.getScaleText(psblv.scaleBarValue)
        val scaleText2 = if (scaleBarMode == ScaleBarMode.BOTH) {
            secondaryPreciseDistanceUnitAdapter.getScaleText(psblv2.scaleBarValue)
        } else {
            ""
        }

        // The text halo is drawn first, then the filled text over it.
        drawScaleText(
            canvas, scaleText1, scaleText2, paintScaleTextStroke, scale, scaleBarLength1, scaleBarLength2
        )
        drawScaleText(
            canvas, scaleText1, scaleText2, paintScaleText, scale, scaleBarLength1, scaleBarLength2
        )
    }

    /**
     * Changes only the fill bar paint; the white outline keeps its color. Like every setter here,
     * it edits the shared paint in place, so it shows at the next redraw.
     */
    fun setBarColor(color: Int) {
        paintScaleBar.setColor(color)
    }

    fun setBarStrokeColor(color: Int) {
        paintScaleBarStroke.setColor(color)
    }

    /**
     * The width is applied as given in pixels, unlike init, which multiplies STROKE_EXTERNAL by
     * scale.
     */
    fun setBarStrokeWidth(width: Float) {
        paintScaleBarStroke.setStrokeWidth(width)
    }

    /**
     * Also applied as given in pixels rather than scaled like STROKE_INTERNAL in init.
     */
    fun setBarWidth(width: Float) {
        paintScaleBar.setStrokeWidth(width)
    }

    /**
     * Sets the bar and text fill colors together; the outline and text halo paints are left as
     * they are.
     */
    fun setColor(color: Int) {
        paintScaleBar.setColor(color)
        paintScaleText.setColor(color)
    }

    fun setTextColor(color: Int) {
        paintScaleText.setColor(color)
    }

    /**
     * Both text paints get the size so the halo matches the glyphs. The value is used as given,
     * not multiplied by scale, and getTextWidth and getTextHeight in the layout methods pick up
     * the new size on the next redraw.
     */
    fun setTextSize(size: Float) {
        paintScaleText.setTextSize(size)
        paintScaleTextStroke.setTextSize(size)
    }

    /**
     * Colors only the halo behind the text, not the bar outline.
     */
    fun setTextStrokeColor(color: Int) {
        paintScaleTextStroke.setColor(color)
    }

    /**
     * Applied as given in pixels; a wider halo needs room within TEXT_MARGIN to avoid touching the
     * bar line.
     */
    fun setTextStrokeWidth(width: Float) {
        paintScaleTextStroke.setStrokeWidth(width)
    }

    /**
     * Both text paints change together, keeping the halo and glyph shapes aligned.
     */
    fun setTypeFaces(fontFamily: FontFamily, fontStyle: FontStyle) {
        paintScaleText.setTypeface(fontFamily, fontStyle)
        paintScaleTextStroke.setTypeface(fontFamily, fontStyle)
    }

    /**
     * Adapts a unit system to this scale bar: getMeterRatio converts meters to the unit,
     * getScaleBarValues lists candidate bar distances in that unit, and getScaleText labels a
     * chosen value.
     */
    interface PreciseDistanceUnitAdapter {

        /**
         * Meters per unit; ground resolution in meters per pixel is divided by it, e.g. 0.3048 for
         * feet.
         */
        fun getMeterRatio(): Double

        /**
         * Must be sorted from largest to smallest, because calculatePreciseScaleBarLengthAndValue
         * keeps the first value that fits.
         */
        fun getScaleBarValues(): DoubleArray

        /**
         * Receives a value taken from getScaleBarValues, in the adapter's own unit.
         */
        fun getScaleText(mapScaleValue: Double): String

    }

    /**
     * Imperial adapter that works in feet and labels values in miles, feet, whole inches or
     * sixteenths of an inch.
     */
    class PreciseImperialUnitAdapter : PreciseDistanceUnitAdapter {

        override fun getMeterRatio(): Double {
            return METER_FOOT_RATIO
        }

        override fun getScaleBarValues(): DoubleArray {
            return SCALE_BAR_VALUES
        }

        /**
         * Picks the unit by the size of a value given in feet, truncating with toInt: 10560 ft
         * gives "2 mi" and 500 ft gives "500 ft".
         */
        override fun getScaleText(mapScaleValue: Double): String {
            if (mapScaleValue >= ONE_MILE) {
                return ((mapScaleValue / ONE_MILE).toInt()).toString() + " mi"
            } else if (mapScaleValue >= 1) {
                return (mapScaleValue.toInt()).toString() + " ft"
            } else {
                // Feet times 12 gives inches, rounded to the nearest sixteenth. For example, 0.5 ft
                // becomes "6 in".
                val inches = Math.round(mapScaleValue * FEET_PER_INCH * 16) / 16.0
                // Rounding before this test matters: 0.0833 ft is 0.9996 in, and rounding to
                // sixteenths lifts it to 1.0, so it shows as "1 in" instead of falling into the
                // sixteenths branch.
                if (inches >= 1) {
                    return (inches.toInt()).toString() + " in"
                } else {
                    // Below one inch, the label is in sixteenths. For example, 0.0417 ft gives
                    // 0.5 in, which is 8/16, shown as "8/16 in".
                    val sixteenthInch = (inches * 16).toInt()
                    return "$sixteenthInch/16 in"
                }
            }
        }

        companion object {

            /**
             * Candidate distances in feet, largest first. 26400 ft is 5 miles and 5280 ft is 1
             * mile, so the first row runs from 5000 miles down to 1 mile, followed by feet and
             * then fractions of a foot down to 0.0208 ft, a quarter inch.
             */
            val SCALE_BAR_VALUES = doubleArrayOf(
                26400.0 * 1000, 26400.0 * 400, 26400.0 * 200, 26400.0 * 100, 26400.0 * 40,
                26400.0 * 20, 26400.0 * 10, 26400.0 * 4, 26400.0 * 2, 26400.0, 5280.0 * 2, 5280.0,  // miles
                2000.0, 1000.0, 500.0, 200.0, 100.0, 50.0, 20.0,  // feet
                10.0, 5.0, 2.0, 1.0, 0.5, 0.25, 0.1667, 0.0833,
                0.0417, 0.0208
            )

            val INSTANCE = PreciseImperialUnitAdapter()

            /**
             * Meters per foot, the divisor used in calculatePreciseScaleBarLengthAndValue.
             */
            const val METER_FOOT_RATIO = 0.3048
            const val ONE_MILE = 5280.0
            /**
             * Used as the multiplier from feet to inches in getScaleText.
             */
            const val FEET_PER_INCH = 12.0
        }
    }

    /**
     * Metric adapter that works in meters, with a meter ratio of 1, and labels values in
     * kilometers, meters or centimeters.
     */
    class PreciseMetricUnitAdapter : PreciseDistanceUnitAdapter {

        override fun getMeterRatio(): Double {
            return 1.0
        }

        override fun getScaleBarValues(): DoubleArray {
            return SCALE_BAR_VALUES
        }

        /**
         * Each branch truncates with toInt: 500000 m gives "500 km", 200 m gives "200 m" and 0.05
         * m gives "5 cm".
         */
        override fun getScaleText(mapScaleValue: Double): String {
            if (mapScaleValue >= ONE_KILOMETER) {
                return ((mapScaleValue / ONE_KILOMETER).toInt()).toString() + " km"
            } else if (mapScaleValue >= 1) {
                return (mapScaleValue.toInt()).toString() + " m"
            } else {
                // The smallest candidate, 0.01 m, is labelled "1 cm".
                return ((mapScaleValue * CENTIMETERS_PER_METER).toInt()).toString() + " cm"
            }
        }

        companion object {
            /**
             * Candidate distances in meters, largest first, from 10000 km down to 1 cm in steps of
             * 1, 2 and 5.
             */
            val SCALE_BAR_VALUES = doubleArrayOf(
                10.0000 * 1000000, 5.0000 * 1000000, 2.0000 * 1000000, 1.0000 * 1000000,
                0.5000 * 1000000, 0.2000 * 1000000, 0.1000 * 1000000, 0.0500 * 1000000,
                0.0200 * 1000000, 0.0100 * 1000000, 0.0050 * 1000000, 0.0020 * 1000000,  // kilometers
                1.0000 * 1000, 0.5000 * 1000, 0.2000 * 1000, 0.1000 * 1000, 0.0500 * 1000, 0.0200 * 1000,
                0.0100 * 1000, 0.0050 * 1000, 0.0020 * 1000, 1.0000, 0.5000, 0.2000,  // meter
                0.1000, 0.0500, 0.0200, 0.0100 // meter
            )

            val INSTANCE = PreciseMetricUnitAdapter()

            const val CENTIMETERS_PER_METER = 100.0
            const val ONE_KILOMETER = 1000.0
        }
    }

    /**
     * Result of the fit search: scaleBarLength is the bar in pixels and scaleBarValue the distance
     * it stands for in the adapter's unit. The pair (0, 0.0) stands for the absent second bar.
     */
    data class PreciseScaleBarLengthAndValue(val scaleBarLength: Int, val scaleBarValue: Double)

    /**
     * BOTH draws a primary and a secondary bar; SINGLE draws only the primary.
     */
    enum class ScaleBarMode {
        BOTH,
        SINGLE
    }

    /**
     * The sizes below are in unscaled units, and every use multiplies them by scale.
     */
    companion object {
        const val DEFAULT_HORIZONTAL_MARGIN = 5
        const val DEFAULT_VERTICAL_MARGIN = 0

        // Bitmap的宽和高
        const val BITMAP_WIDTH = 120
        const val BITMAP_HEIGHT = 40

        /**
         * Outline and fill stroke widths. The outline must be the wider one for the halo to show,
         * and half of it is the horizontalLineOffset that keeps the outline inside the left and
         * right edges.
         */
        const val STROKE_EXTERNAL = 4f
        const val STROKE_INTERNAL = 2f

        /**
         * Vertical gap, added to half the outline width, between a bar line and its label.
         */
        const val TEXT_MARGIN = 8
        /**
         * Insets the bar line and ticks from the top and bottom edges, and is also subtracted from
         * the width allowed for a bar.
         */
        const val SCALE_BAR_MARGIN = 10
    }
}
