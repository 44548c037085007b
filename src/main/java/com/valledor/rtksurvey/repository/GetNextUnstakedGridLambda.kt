package com.valledor.rtksurvey.repository

import database.EntityBox
import condition.NullCheckMode
import condition.NullCheckCondition
import android.util.Log
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity2
import com.valledor.appmodule.utils.StakeoutStatusConverter
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope

/**
 * 获取下一个未放样的网格测量Lambda。
 *
 * @param scope 协程作用域
 * @param currentMeasurementId 当前测量的ID
 * @param repository 网格测量仓库实现
 */
class GetNextUnstakedGridLambda(
    private val scope: CoroutineScope,
    private val currentMeasurementId: Long?,
    private val repository: GridMeasurementRepositoryImpl
) : Function3<EntityBox<GridMeasurementEntity>, EntityBox<*>, EntityBox<*>, GridMeasurementEntity?> {
    override fun invoke(
        gridMeasurementBox: EntityBox<GridMeasurementEntity>,
        gridMeasurementPointBox: EntityBox<*>,
        projectBox: EntityBox<*>
    ): GridMeasurementEntity? {
        // The enum is converted to its stored value so the query compares against what the
        // stakeoutStatus column actually holds.
        val statusValue = StakeoutStatusConverter().convertToDatabaseValue(StakeoutStatusEnum.UNSTAKED)
        // If conversion yields null, no query runs and null is returned, the same result as having
        // no unstaked grid left.
        if (statusValue == null) {
            Log.e(repository.TAG, "Failed to convert StakeoutStatus.NOT_STAKED to database value")
            return null
        }
        
        // 构建查询条件
        val condition = if (currentMeasurementId != null) {
            // With a current id, only strictly greater ids qualify, so the current measurement
            // itself is never returned again.
            GridMeasurementEntity2.stakeoutStatus.equal(statusValue).and(
                GridMeasurementEntity2.id.greater(currentMeasurementId)
            )
        } else {
            // With no current id, the NOT_NULL check on id admits every unstaked row; rows are
            // ordered by id and the first is taken.
            GridMeasurementEntity2.stakeoutStatus.equal(statusValue).and(
                NullCheckCondition(GridMeasurementEntity2.id, NullCheckMode.NOT_NULL)
            )
        }
        
        // 执行查询并返回结果
        return gridMeasurementBox
            .query(condition)
            .apply { order(GridMeasurementEntity2.id, 0) }
            .build()
            .findFirst()
    }
}
