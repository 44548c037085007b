// Stand-in for VTM's HillshadingTileSource (org.mapsforge:vtm is served only up to 0.23.0, which lacks it): bitmap tiles shaded from DEM files by Mapsforge's hill shading.
package org.oscim.tiling.source.hills

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import org.mapsforge.core.graphics.GraphicFactory
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.layer.hills.DemFolder
import org.mapsforge.map.layer.hills.MemoryCachingHgtReaderTileSource
import org.mapsforge.map.layer.hills.ShadingAlgorithm
import org.oscim.android.canvas.AndroidBitmap
import org.oscim.core.MercatorProjection
import org.oscim.layers.tile.MapTile
import org.oscim.tiling.ITileDataSink
import org.oscim.tiling.ITileDataSource
import org.oscim.tiling.QueryResult
import org.oscim.tiling.TileSource
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Each tile is drawn from the shading bitmaps of the 1° DEM cells it overlaps, with the given
 * magnitude (0..255) as alpha.
 */
class HillshadingTileSource(
    zoomMin: Int,
    zoomMax: Int,
    demFolder: DemFolder,
    algorithm: ShadingAlgorithm,
    private val magnitude: Int,
    private val color: Int,
    graphicFactory: GraphicFactory
) : TileSource(zoomMin, zoomMax) {

    private val shadeSource = MemoryCachingHgtReaderTileSource(demFolder, algorithm, graphicFactory)

    override fun getDataSource(): ITileDataSource = object : ITileDataSource {
        override fun query(tile: MapTile, sink: ITileDataSink) {
            val size = tileSize
            val north = MercatorProjection.tileYToLatitude(tile.tileY.toLong(), tile.zoomLevel)
            val south = MercatorProjection.tileYToLatitude(tile.tileY + 1L, tile.zoomLevel)
            val west = MercatorProjection.tileXToLongitude(tile.tileX.toLong(), tile.zoomLevel)
            val east = MercatorProjection.tileXToLongitude(tile.tileX + 1L, tile.zoomLevel)
            val pxPerLat = size / (north - south)
            val pxPerLon = size / (east - west)
            val yNorth = MercatorProjection.latitudeToY(north)
            val ySouth = MercatorProjection.latitudeToY(south)

            val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply { alpha = magnitude.coerceIn(0, 255) }
            var drawn = false
            try {
                for (lat in floor(south).toInt() until ceil(north).toInt()) {
                    for (lon in floor(west).toInt() until ceil(east).toInt()) {
                        val shading = shadeSource.getHillshadingBitmap(lat, lon, tile.zoomLevel.toInt(), pxPerLat, pxPerLon, color)
                            ?: continue
                        val bitmap = AndroidGraphicFactory.getBitmap(shading)
                        val pad = shading.padding
                        val w = bitmap.width - 2 * pad
                        val h = bitmap.height - 2 * pad
                        // Part of the cell inside the tile, in degrees
                        val s = maxOf(south, lat.toDouble())
                        val n = minOf(north, lat + 1.0)
                        val wl = maxOf(west, lon.toDouble())
                        val el = minOf(east, lon + 1.0)
                        // The DEM bitmap is linear in degrees, north row first
                        val src = Rect(
                            (pad + (wl - lon) * w).toInt(),
                            (pad + (lat + 1.0 - n) * h).toInt(),
                            ceil(pad + (el - lon) * w).toInt(),
                            ceil(pad + (lat + 1.0 - s) * h).toInt()
                        )
                        // The tile is in Mercator pixels
                        val dst = RectF(
                            ((wl - west) / (east - west) * size).toFloat(),
                            ((MercatorProjection.latitudeToY(n) - yNorth) / (ySouth - yNorth) * size).toFloat(),
                            ((el - west) / (east - west) * size).toFloat(),
                            ((MercatorProjection.latitudeToY(s) - yNorth) / (ySouth - yNorth) * size).toFloat()
                        )
                        canvas.drawBitmap(bitmap, src, dst, paint)
                        drawn = true
                    }
                }
            } catch (e: Exception) {
                output.recycle()
                sink.completed(QueryResult.FAILED)
                return
            }
            if (drawn) {
                sink.setTileImage(AndroidBitmap(output))
                sink.completed(QueryResult.SUCCESS)
            } else {
                output.recycle()
                sink.completed(QueryResult.TILE_NOT_FOUND)
            }
        }

        override fun dispose() {}

        override fun cancel() {}
    }

    override fun open(): OpenResult = OpenResult.SUCCESS

    override fun close() {
        shadeSource.interruptAndDestroy()
    }
}
