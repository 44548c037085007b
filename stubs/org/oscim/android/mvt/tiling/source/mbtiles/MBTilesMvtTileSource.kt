// Stands in for vtm-android-mvt's MBTilesMvtTileSource (vtm-android-mvt is not served): the vector tiles (MVT, format "pbf") of an MBTiles file, read through vtm-android's MBTiles sources and decoded by VTM's own MVT decoder.
package org.oscim.android.mvt.tiling.source.mbtiles

import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream
import org.oscim.android.tiling.source.mbtiles.MBTilesTileDataSource
import org.oscim.android.tiling.source.mbtiles.MBTilesTileSource
import org.oscim.layers.tile.MapTile
import org.oscim.tiling.ITileDataSink
import org.oscim.tiling.QueryResult
import org.oscim.tiling.source.mapzen.TileDecoder

/** Throws MBTilesUnsupportedException when the file's metadata.format is not "pbf". */
class MBTilesMvtTileSource(path: String) : MBTilesTileSource(MBTilesMvtTileDataSource(path))

class MBTilesMvtTileDataSource(path: String) : MBTilesTileDataSource(path) {
    init {
        assertDatabaseFormat()
    }

    override fun getSupportedFormats(): List<String> = listOf("pbf")

    override fun query(tile: MapTile, sink: ITileDataSink) {
        var result = QueryResult.FAILED
        try {
            // MBTiles numbers rows from the south (TMS), the map's tiles from the north
            val row = (1 shl tile.zoomLevel.toInt()) - 1 - tile.tileY
            mDatabase.rawQuery(
                "SELECT tile_data FROM tiles WHERE zoom_level = ? AND tile_column = ? AND tile_row = ?",
                arrayOf(tile.zoomLevel.toString(), tile.tileX.toString(), row.toString())
            ).use { cursor ->
                if (!cursor.moveToFirst()) {
                    result = QueryResult.TILE_NOT_FOUND
                    return
                }
                val data = cursor.getBlob(0)
                // tiles are mostly stored gzipped
                val gzipped = data.size > 1 && data[0] == 0x1f.toByte() && data[1] == 0x8b.toByte()
                val input = if (gzipped) GZIPInputStream(ByteArrayInputStream(data)) else ByteArrayInputStream(data)
                if (TileDecoder().decode(tile, sink, input)) result = QueryResult.SUCCESS
            }
        } catch (e: Exception) {
            result = QueryResult.FAILED
        } finally {
            sink.completed(result)
        }
    }

    override fun dispose() {
        if (mDatabase.isOpen) mDatabase.close()
    }

    override fun cancel() = Unit
}
