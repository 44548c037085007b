/*
 * Declares the operations a map view offers to its host: running actions against the map's
 * controllers, registering listeners for marker clicks and centre moves, and triggering camera,
 * scale bar and map source updates. Controller work is passed in as suspend lambdas, so an
 * implementation has to run them inside a coroutine. Extending LifecycleEventObserver lets an
 * implementation react to its lifecycle owner's state changes once it is registered as an
 * observer.
 */
package com.valledor.rtksurvey.interfaces

import androidx.lifecycle.LifecycleEventObserver

import com.valledor.common.interfaces.CurrentPointController
import com.valledor.common.interfaces.MapController
import com.valledor.common.interfaces.MarkerController
import com.valledor.common.interfaces.PolygonController
import com.valledor.common.interfaces.PolylineController
import com.valledor.common.interfaces.TerrainMapController

interface MapViewManager : LifecycleEventObserver {

    /**
     * 执行地图控制器操作
     */
    fun executeMapController(action: suspend (MapController) -> Unit)

    /**
     * 执行标记控制器操作
     */
    fun executeMarkerController(action: suspend (MarkerController) -> Unit)

    /**
     * 执行折线控制器操作
     */
    fun executePolylineController(action: suspend (PolylineController) -> Unit)

    /**
     * 执行当前点控制器操作
     */
    fun executeCurrentPointController(action: suspend (CurrentPointController) -> Unit)

    /**
     * 执行多边形控制器操作
     */
    fun executePolygonController(action: suspend (PolygonController) -> Unit)

    /**
     * 执行地形图控制器操作
     */
    fun executeTerrainMapController(action: suspend (TerrainMapController) -> Unit)

    /**
     * 设置标记点击事件监听器
     */
    fun setOnMarkerClickListener(listener: (String) -> Unit)

    /**
     * 设置地图中心位置变化监听器
     */
    fun setOnCenterLocationChangedListener(listener: (Double, Double) -> Unit)

    /**
     * 定位到当前位置
     */
    fun panToCurrentPointLocation()

    /**
     * 更新比例尺显示
     */
    fun updateScaleBar()

    /**
     * 更新地图源类型
     */
    fun updateMapSource()

    /**
     * 清理资源
     */
    fun destroy()

}
