package com.valledor.rtksurvey.fragment

import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import kotlinx.coroutines.flow.FlowCollector

/**
 * 导航距离流收集器
 *
 * 负责计算用户当前位置与目标点之间的ENU坐标系3D空间距离，
 * 并将计算结果转换为用户首选单位进行显示。
 * 持续监听坐标快照变化，实时更新距离信息。
 */
class GuidanceDistanceCollector(
    /** 地图管理器实例 */
    private val manager: MapFragment.MapManager,

    /** 目标路径点数据 */
    private val waypointData: WaypointEntity,

    /** 地图Fragment引用，用于访问UnitViewModel */
    private val fragment: MapFragment
) : FlowCollector<CoordinateSnapshot> {

    /**
     * 处理每个新的坐标快照
     * 计算当前位置到目标点的距离并更新UI
     */
    override suspend fun emit(value: CoordinateSnapshot) {

        // 将当前位置转换为ENU坐标系
        val currentENU = manager.geoHelper.wgs84ToENU(
            value.currentGeodetic.longitude,
            value.currentGeodetic.latitude,
            value.currentGeodetic.height
        )

        // 将目标点转换为ENU坐标系
        val waypointENU = manager.geoHelper.wgs84ToENU(
            waypointData.currentGeodeticLongitude,
            waypointData.currentGeodeticLatitude,
            waypointData.currentGeodeticHeight
        )

        // 计算ENU空间中的3D距离（单位：米）
        val distanceMeters = DistanceCalculator.spatialDistance(currentENU, waypointENU)

        // 将（米）转换为用户选择的距离单位
        val (distance, distanceLabel) = UnitConversionHelper.convertLength(
            distanceMeters,
            UnitConverter.LengthUnit.METER,
            fragment.unitViewModel
        )

        // 更新地图上的导航距离显示
        manager.mapViewManager?.executeCurrentPointController {
            // This runs only when mapViewManager is non-null. Otherwise the distance computed for
            // this snapshot is discarded, and the next emission tries again.
            updateGuidanceDistanceTask(it, manager, distance, distanceLabel)
        }
    }
}
