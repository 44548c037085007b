/*
 * Singleton callback that tells GlobalCoordinateManager the coordinate system changed whenever a
 * non-null selection arrives; null selections are ignored.
 */
package com.valledor.rtksurvey.activity

import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.rtksurvey.manager.GlobalCoordinateManager

/**
 * 坐标系统选择观察器
 *
 * 监听坐标系统选择框变化,通知GlobalCoordinateManager更新坐标转换
 */
internal object CoordinateSystemBoxObserver : (CoordinateSystemEntity?) -> Unit {
    override fun invoke(coordinateSystem: CoordinateSystemEntity?) {
        if (coordinateSystem != null) {
            GlobalCoordinateManager.onCoordinateSystemChanged()
        }
    }
}
