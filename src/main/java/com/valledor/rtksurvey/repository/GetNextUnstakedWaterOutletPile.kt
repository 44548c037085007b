/*
 * Finds the next measurement that is still unstaked, so a caller can step through pending piles
 * one at a time. The enum value is first turned into its stored integer by
 * StakeoutStatusConverter. A query on the measurement box then filters on that value and on id,
 * sorts by ascending id and takes the first hit. A null starting id restarts the search from the
 * lowest id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box


import android.util.Log

import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity_
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.utils.StakeoutStatusConverter

import kotlinx.coroutines.CoroutineScope

/**
 * 从指定出水桩测量记录ID后查找下一个未定位的记录
 * @param scope 协程作用域
 * @param currentMeasurementId 当前测量记录ID，null表示从第一个记录开始查找
 * @return 下一个未定位的测量记录，如果没有则返回null
 */
internal class GetNextUnstakedWaterOutletPile(
    private val scope: CoroutineScope,
    private val currentMeasurementId: Long?,
    private val repository: WaterOutletPileMeasurementRepositoryImpl
) : (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> WaterOutletPileMeasurementEntity? {
    /**
     * Returns null both when no later unstaked record exists and when the status cannot be
     * converted. Callers can tell these two cases apart only through the log.
     */
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): WaterOutletPileMeasurementEntity? {
        // 将未定位状态枚举转换为数据库存储的整数值
        val notStakedStatusValue =
            StakeoutStatusConverter().convertToDatabaseValue(StakeoutStatusEnum.UNSTAKED)

        // Without a stored value there is nothing to compare against, so the search stops here
        // rather than run with a wrong filter.
        if (notStakedStatusValue == null) {
            Log.e(
                repository.TAG,
                "Failed to convert StakeoutStatus.NOT_STAKED to database value"
            )
            return null
        }
        // 查找status字段为未定位状态且id大于当前ID的记录，按id升序排列
        val query = if (currentMeasurementId != null) {
            waterOutletPileMeasurementBox
                .query(
                    WaterOutletPileMeasurementEntity_.stakeoutStatus.equal(
                        notStakedStatusValue
                    ).and(
                        WaterOutletPileMeasurementEntity_.__ID_PROPERTY.gt(
                            currentMeasurementId!!
                        )
                    )
                )
                .order(WaterOutletPileMeasurementEntity_.__ID_PROPERTY, 0)
                .build()
        } else {
            // 如果没有当前ID，从第一个记录开始查找
            waterOutletPileMeasurementBox
                .query(
                    WaterOutletPileMeasurementEntity_.stakeoutStatus.equal(
                        notStakedStatusValue
                    ).and(
                        WaterOutletPileMeasurementEntity_.__ID_PROPERTY.notNull()
                    )
                )
                .order(WaterOutletPileMeasurementEntity_.__ID_PROPERTY, 0)
                .build()
        }

        // findFirst takes the head of the ascending id order, which is the lowest id that
        // qualifies.
        return query.findFirst()
    }
}
