/*
 * Turns stored point data into Delaunay triangulations, altitude rasters, volume figures and
 * contour sets, using trilibs for database work and OffScreenRenderer for rasterizing. The
 * database paths first create the Delaunay table and then prepare the triangulation from the xyz
 * table, and they use the returned row key only when it is positive. Rasterizing reads the bounds,
 * vertices and indices, sizes a pixel grid, renders the triangles off-screen and converts the RGBA
 * pixels into altitudes. The volume analysis uses the resulting AltMap and scales its per-pixel
 * sums by pixelRatio.
 */
package com.valledor.geotools.android.tri

import kotlin.math.sqrt

object TriangulationFactory {
    /**
     * Volume results; the volumes and coverArea are scaled by the map's pixelRatio, while
     * balancedAltitude is not.
     */
    data class Volume(
        var totalVolume: Double = 0.0,
        var convexVolume: Double = 0.0,
        var concaveVolume: Double = 0.0,
        var balancedAltitude: Double = 0.0,
        var coverArea: Int = 0
    )

    /**
     * Altitude raster: data holds one altitude per rendered pixel, rgba holds the raw pixels only
     * when requested, and pixelRatio is the count of unscaled pixels per rendered pixel.
     */
    data class AltMap(
        var data: FloatArray? = null,
        var rgba: IntArray? = null,
        var width: Int = 0,
        var height: Int = 0,
        var pixelRatio: Double = 0.0
    )


    fun buildAltitudeMapFromDelaunay(
        db: String,
        delaunaytable: String,
        rowid: Long,
        bufferLimit: Long,
        withRGBA: Boolean
    ):AltMap? {
        val delaunay = trilibs.getGLDataFromDelauneyTable(db, delaunaytable, rowid)
        var mapData: AltMap? = null
        /**
         * The table data must hold at least bounds, vertices and indices; otherwise the result is
         * null.
         */
        if(delaunay.size>2){
            val bounds = delaunay[0] as FloatArray
            val vertexs = delaunay[1] as FloatArray
            val indexs = delaunay[2] as ShortArray
            val minX = bounds[0]
            val maxX = bounds[1]
            val minY = bounds[2]
            val maxY = bounds[3]

            // round the size up to a multiple of 16
            var w = ((maxX-minX).toInt()+0xf)and(0xf.inv())
            // For example, an extent of 100.7 truncates to 100, adds 15 to make 115, and masks
            // down to 112.
            var h = ((maxY-minY).toInt()+0xf)and(0xf.inv())

            // The bound is built from the size before any downscale, so it keeps the unscaled
            // extent.
            val b = OffScreenRenderer.Bound(0.0f,w.toFloat(),0.0f, h.toFloat())
            var alt: FloatArray?= null
            val render = OffScreenRenderer()
            // set pixelRatio to 1.0

            var pixelRatio = 1.0
            val length = w.toLong()*h.toLong()

            // A limit of zero or less, or one at least as large as the pixel count, leaves the
            // size unchanged. For example, 2048×2048 (4194304 pixels) with a limit of 1048576
            // gives r = 0.5, a 1024×1024 grid and pixelRatio = 4.0.
            if(bufferLimit in 1 until length){
                val r = sqrt(bufferLimit.toDouble() / length.toDouble())
                w = (r*w).toInt()and 0xf.inv()
                h = (r*h).toInt()and 0xf.inv()
                // The downscaled sizes are masked down to multiples of 16, so pixelRatio is
                // computed from the rendered area, not from r squared.
                pixelRatio = length.toDouble()/(w*h).toDouble()
            }

            if(render.init( w, h)) {
                val data = render.renderTriangles(b, vertexs, indexs)
                if(data!=null) {
                    alt = trilibs.rgbaPixelsToAltArray(data)
                    mapData = AltMap(
                        alt,
                        if(withRGBA) data else null,
                        w,
                        h,
                        pixelRatio)
                }
            }
            // The renderer is closed whether or not init or rendering succeeded.
            render.close()
        }
        return mapData
    }

    fun buildAltitudeMapFromDelaunay(db: String, delaunaytable: String, rowid: Long):AltMap? {
        // The default limit is 1 shl 20 = 1048576 rendered pixels, with no RGBA copy.
        return buildAltitudeMapFromDelaunay(db, delaunaytable, rowid, 1.shl(20).toLong(),false )
    }

    fun buildFromDb(db: String, xyztable: String, delaunaytable: String): TriangulationByDb? {

        var created = 0
        // A nonzero result from table creation makes this method return null, although the
        // preparation below still runs.
        if(trilibs.createDelaunayTable(db,delaunaytable,0)!=0)
        {
            created = -1
        }
        val key = trilibs.prepareDelaunayFromDB(db, xyztable, delaunaytable)
        if( created ==0){
            val tri = if(key>0) TriangulationByDb(db, delaunaytable, key) else null
            return if(tri==null ||!tri.isValid()) null else tri
        }
        return null
    }

    fun createAltitudeMap(db: String, xyztable: String, delaunaytable: String): AltMap? {

        // Unlike buildFromDb, this ignores the table-creation result and relies only on the key.
        trilibs.createDelaunayTable(db,delaunaytable,0)
        val key = trilibs.prepareDelaunayFromDB(db, xyztable, delaunaytable)
        return  if(key>0) buildAltitudeMapFromDelaunay(db, delaunaytable, key) else null

    }

    fun getZMaxMinFromDb(db: String, delaunayTable: String, rowId: Long): DoubleArray? {
        return trilibs.getZMaxMinFromDB(db, delaunayTable, rowId)
    }

    fun getVolumeFromAltitudeMap(
        map: AltMap?,
        targetAlt: Double): Volume? {
        var volumeResult: Volume? = null
        map?.data?.let {
            val volume = Volume()
            volumeResult = volume
            val count = it.size
            val stats = trilibs.analyzeAltArray(it, targetAlt)
            val convexArea = stats[4].toInt()
            // The amount above the level is stats[2] minus the area times whichever is higher,
            // targetAlt or stats[0].
            val convexVolume = stats[2] - (if (targetAlt>stats[0]){
                targetAlt*convexArea
            }
            else {
                stats[0]*convexArea
            })
            if(convexArea>0){volume.convexVolume = convexVolume } else{volume.convexVolume =0.0}
            val concaveArea = stats[5].toInt()
            val concaveVolume = targetAlt*concaveArea-stats[3]
            if(concaveArea>0){volume.concaveVolume = concaveVolume} else {volume.concaveVolume = 0.0}

            volume.coverArea = count
            volume.totalVolume = stats[1] -count * stats[0]
            // This is computed from unscaled per-pixel figures, so the pixelRatio scaling below
            // does not change it.
            volume.balancedAltitude = volume.totalVolume / volume.coverArea + stats[0]

            volume.coverArea = (map.pixelRatio * volume.coverArea).toInt()
            volume.totalVolume = map.pixelRatio*volume.totalVolume
            volume.convexVolume = map.pixelRatio*volume.convexVolume
            volume.concaveVolume = map.pixelRatio*volume.concaveVolume
        }
        return volumeResult
    }

    fun loadContourFromDb(
        db: String,
        table: String
        ): Array<Triangulation.Contour>? {

        val contourSet = trilibs.loadContourSetFromDB(db, table)
        // The last entry holds one altitude per line, so the set needs at least one line and a
        // matching altitude count.
        val count = contourSet.size -1
        if(count<=0 || (contourSet.lastOrNull()?.size?:0) != count) return null
        val arrayOfContourLine = ArrayList<Triangulation.ContourLine>()
        val arrayOfContour = ArrayList<Triangulation.Contour>()
        var altitude = 0.0
        for(i in 0 until count){
            val lineCoordinates = contourSet[i]
            val lineCount = lineCoordinates.size
            val contourLine = Triangulation.ContourLine(lineCount/2)
            for(j in 0 until  lineCount step 2) {
                // Line coordinates are stored as interleaved x,y pairs.
                contourLine[j / 2] = Triangulation.Pt(lineCoordinates[j], lineCoordinates[j + 1])
            }
            // Consecutive lines with equal altitude form one Contour. For altitudes [10,10,20],
            // two contours result, and a repeated altitude that is not adjacent starts a new one.
            if(i==0 ){
                altitude = contourSet[count][i]
            }
            else if(altitude !=contourSet[count][i])
            {
                val contour = Triangulation.Contour(arrayOfContourLine.size, altitude )
                for((index, item) in arrayOfContourLine.withIndex())
                {
                    contour.contourLines[index] = item
                }
                arrayOfContour.add(contour)
                arrayOfContourLine.clear()
                altitude = contourSet[count][i]
            }
            arrayOfContourLine.add(contourLine)
        }
        // Flushes the final altitude group, which no altitude change closes.
        if(arrayOfContourLine.isNotEmpty()){
            val contour = Triangulation.Contour(arrayOfContourLine.size, altitude )
            for((index, item) in arrayOfContourLine.withIndex())
            {
                contour.contourLines[index] = item
            }
            arrayOfContour.add(contour)
        }
        return arrayOfContour.toTypedArray()
    }

    fun loadFromDb(
        db: String,
        delaunaytable: String,
        rowid: Long
        ): TriangulationByDb? {
        val tri = TriangulationByDb(db, delaunaytable, rowid)
        // Returns null when the row does not give a valid triangulation.
        return if(tri.isValid()) tri else  null
    }
}
