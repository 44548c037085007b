/*
 * Loads a triangulation from one table row through trilibs when constructed, then builds contours
 * from it, setting each contour's altitude and type from its level. isValid reports whether the
 * load produced a result.
 */
package com.valledor.geotools.android.tri

class TriangulationByDb(private val dbPath:String,private val tableName:String,private val rowId: Long) :Triangulation(){
    init {
        this.triangulationResult = trilibs.createTrigulationResultFromDB(dbPath, tableName, rowId)
    }

    fun createContourSet(levels: DoubleArray?,mode:Int,contourLineTable:String): Array<Triangulation.Contour>?{
        if (levels==null) return null
        val n =levels.size
        val  half = (n-1)/2
        // Mode 2 with fewer than four levels is typed as mode 1.
        val md = if (mode == 2 && n < 4) 1 else mode
        val objects = triangulationResult?.let {
            trilibs.createContourSetFromTriangulationWithDB(it,
                levels,mode,contourLineTable) }

        // Returns null unless trilibs returns exactly one object per level.
        if (objects == null||n != objects.size) return null
        val contourSet = fromNativeContourObjects(objects, false)
        for (i in 0..(levels.size - 1)) {
            contourSet[i].altitude = levels[i]
            // For example, in mode 2 with five levels, half is 2, so contours 2 and 3 stay Line
            // and the rest become Filled.
            if (md == 1 || md == 2 && i != half && i != half + 1) {
                contourSet[i].type =ContourType.Filled
            }
        }
        return  contourSet
    }


    fun getId():Long{return rowId}

    fun isValid():Boolean{
        return triangulationResult!=null
    }

}
