package com.valledor.rtksurvey.fragment

import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.rtksurvey.manager.GlobalCoordinateManager

/**
 * 开启导航功能动作处理器
 *
 * 负责设置坐标数据监听器，实时更新用户当前位置与目标点之间的导航距离。
 * 通过组合多个Flow实现坐标数据的过滤和距离计算。
 */
class StartGuidanceAction(
    /** 地图管理器实例 */
    private val manager: MapFragment.MapManager,

    /** 目标路径点数据 */
    private val waypointData: WaypointEntity,

    /** 地图Fragment引用，传递给距离收集器 */
    private val fragment: MapFragment
) {
    /**
     * 执行开启导航操作
     * 建立坐标数据监听管道，实时计算导航距离
     */
    suspend operator fun invoke() {

        // 构建数据处理管道：
        // 1. GlobalCoordinateManager.coordinateSnapshot 提供原始坐标数据流
        // 2. FilteredFlow 过滤无效坐标（如0,0坐标或不可信数据）
        // 3. collect() 启动数据收集和处理
        FilteredFlow(GlobalCoordinateManager.coordinateSnapshot)
            .collect(GuidanceDistanceCollector(manager, waypointData, fragment))
        // GuidanceDistanceCollector 负责计算和更新实际距离
    }
}
