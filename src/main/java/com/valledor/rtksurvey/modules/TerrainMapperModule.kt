/*
 * Owns the single TerrainBuilder used for terrain analysis, with its database set up under the
 * Terrain directory and survey points in EPSG:3857. init must run before the other members return
 * anything. Until then, terrainId is -1 and generateContours returns without doing anything.
 */
package com.valledor.rtksurvey.modules

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.valledor.terrainmapper.TerrainBuilder
import com.valledor.terrainmapper.config.DbConfig
import java.lang.ref.WeakReference

/**
 * 地形分析模块：持有 TerrainBuilder，数据库在外部存储的 RTKSurvey/Terrain 目录下
 */
object TerrainMapperModule {
    private const val PROJECT_DIRECTORY_NAME = "RTKSurvey"
    private const val TERRAIN_DIRECTORY_NAME = "Terrain"

    /** 测量点以 EPSG:3857 坐标入库 */
    private const val SR_ID = 3857

    /** 等高线分级数，与 ColorBarView 的色阶数一致 */
    private const val CONTOUR_LEVELS = 13

    /**
     * Only a weak reference is held, so get() may return null once the builder has been collected,
     * and every reader handles that as no builder.
     */
    var terrainBuilder: WeakReference<TerrainBuilder>? = null
        private set

    /** 当前地形 ID，没有地形或未初始化时为 -1 */
    val terrainId: Long
        get() = terrainBuilder?.get()?.getTerrainId() ?: -1L

    /**
     * 再次调用（例如恢复备份后）时先销毁旧的 TerrainBuilder，新实例重新打开数据库
     */
    fun init(application: Application) {
        // The database location is configured before the builder opens it.
        DbConfig.initialize(PROJECT_DIRECTORY_NAME, TERRAIN_DIRECTORY_NAME)
        // The previous builder is destroyed before the next one is requested, so two instances
        // never hold the database at once.
        terrainBuilder?.get()?.destroy()
        val builder = TerrainBuilder.getInstance(
            application,
            DbConfig.dbFilePath,
            SR_ID,
            CONTOUR_LEVELS,
            ProcessLifecycleOwner.get()
        )
        // Stored only after getInstance succeeds, so an exception leaves the old, already
        // destroyed reference in place.
        terrainBuilder = WeakReference(builder)
    }

    /**
     * 重新生成当前地形的等高线。colorLevels 是色阶条的分级，它由 TerrainBuilder 上一次的等高线得出，
     * TerrainBuilder 按同样的分级数和目标高程重新计算；没有分级或没有地形时不做任何事。
     */
    fun generateContours(colorLevels: DoubleArray) {
        // Missing builder, empty levels and an id of 0 or below all return silently.
        val builder = terrainBuilder?.get() ?: return
        val id = builder.getTerrainId()
        if (colorLevels.isEmpty() || id <= 0L) return
        builder.refreshTerrain(id)
    }
}
