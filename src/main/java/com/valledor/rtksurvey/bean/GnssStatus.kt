/*
 * Models GNSS state as a closed hierarchy with two branches, Gps for service and lifecycle events
 * and Rtk for solution quality, so a when over either branch can be exhaustive without an else.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.manager.GpsErrorCode

sealed class GnssStatus {
    sealed class Gps : GnssStatus() {
        data object Available : Gps()          // 服务可用
        data object OutOfService : Gps()       // 服务不可用
        data object TemporarilyUnavailable : Gps() // 临时不可用
        data object Unavailable : Gps()        // 不可用
        
        data object Enabled : Gps()            // 定位服务已开启
        data object Disabled : Gps()           // 定位服务已关闭
        
        data object PermissionDenied : Gps() // 定位权限被拒绝
        
        data object Started : Gps()            // 已启动
        data object Stopped : Gps()            // 已停止

        /**
         * Error is the only case that carries data: a GpsErrorCode and an optional message, which
         * defaults to null.
         */
        data class Error(val errorCode: GpsErrorCode, val message: String? = null) : Gps() // 错误状态
    }

    // RTK状态
    sealed class Rtk : GnssStatus() {
        data object Single : Rtk()                // 单点定位
        data object Float : Rtk()                 // RTK浮点解
        data object Decided : Rtk()               // RTK固定解
        data object Undecided : Rtk()             // RTK未定
        data object Pseudo : Rtk()                // 伪单点
        data object BaseStationMode : Rtk()       // 基站模式
    }
}
