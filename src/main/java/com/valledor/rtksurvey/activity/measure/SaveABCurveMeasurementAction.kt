/*
 * Saves an AB curve measurement in stages through the activity: point A, then the intermediate
 * points, then point B, and finally the measurement record itself. Each stage is awaited before
 * the next one starts. The first failure calls handleSaveError and returns, so later stages never
 * run.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import java.time.Instant
import kotlinx.coroutines.CoroutineScope

class SaveABCurveMeasurementAction(
    private val activity: ABCurveMeasurementActivity,
    private val pointA: ABCurveMeasurementPointEntity,
    private val intermediatePoints: List<ABCurveMeasurementPointEntity>,
    private val pointB: ABCurveMeasurementPointEntity,
    private val abCurveMeasurementData: ABCurveMeasurementEntity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // 保存起点A到数据库
        val pointAId = activity.saveABCurveMeasurementPoint(pointA)
        // An id of zero or below counts as a failed save, and returning here leaves the
        // measurement record unchanged.
        if (pointAId <= 0) {
            // 处理保存失败的情况
            activity.handleSaveError()
            return
        }

        // 保存中间点到数据库
        val areIntermediatePointsSaved = activity.saveABCurveMeasurementPoints(intermediatePoints)
        if (!areIntermediatePointsSaved) {
            // 处理保存失败的情况
            activity.handleSaveError()
            return
        }

        // 保存终点B到数据库
        val pointBId = activity.saveABCurveMeasurementPoint(pointB)
        if (pointBId <= 0) {
            // 处理保存失败的情况
            activity.handleSaveError()
            return
        }

        // 更新项目的点集，将起点A、中间点和终点B放入项目的点列表中
        abCurveMeasurementData.startPointId = pointAId
        // Both endpoint ids are written only after both point saves have returned positive ids.
        abCurveMeasurementData.endPointId = pointBId
        abCurveMeasurementData.points.run {
            add(pointA)
            add(pointB)
            addAll(intermediatePoints)
        }
        // 更新项目信息到数据库
        abCurveMeasurementData.updateTime = Instant.now().toEpochMilli()
        val isProjectSaved = activity.saveABCurveMeasurement(abCurveMeasurementData)
        if (isProjectSaved) {
            // 更新项目完成，执行后续操作
            activity.updateProjectWithABCurveMeasurement(abCurveMeasurementData)
        } else {
            // 处理保存失败的情况
            activity.handleSaveError()
        }
    }
}
