/*
 * Finds the next grid measurement still marked UNSTAKED, walking forward by id from the current
 * measurement if one is given. The status enum is first turned into its database form, and a
 * conversion failure is logged under the repository's TAG and ends the lookup. The query sorts ids
 * in ascending order and takes the first match, so the lowest qualifying id wins and no
 * wrap-around is done.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import android.util.Log
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity_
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
) : Function3<Box<GridMeasurementEntity>, Box<*>, Box<*>, GridMeasurementEntity?> {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<*>,
        projectBox: Box<*>
    ): GridMeasurementEntity? {
        // The stored status is compared in its converted database form, so UNSTAKED has to go
        // through the same converter before it can be queried.
        val statusValue = StakeoutStatusConverter().convertToDatabaseValue(StakeoutStatusEnum.UNSTAKED)
        // A null conversion returns null, which callers cannot tell apart from having no unstaked
        // measurement left.
        if (statusValue == null) {
            Log.e(repository.TAG, "Failed to convert StakeoutStatus.NOT_STAKED to database value")
            return null
        }
        
        // 构建查询条件
        val condition = if (currentMeasurementId != null) {
            // Only ids strictly greater than the current one qualify; for example, current id 7
            // with unstaked ids 3, 9 and 12 returns 9, and current id 12 returns null.
            GridMeasurementEntity_.stakeoutStatus.equal(statusValue).and(
                GridMeasurementEntity_.__ID_PROPERTY.greater(currentMeasurementId)
            )
        } else {
            // With no current id, the notNull test on the id matches every row, so the search
            // starts from the lowest id; with unstaked ids 3, 9 and 12 this returns 3.
            GridMeasurementEntity_.stakeoutStatus.equal(statusValue).and(
                GridMeasurementEntity_.__ID_PROPERTY.notNull()
            )
        }
        
        // 执行查询并返回结果
        return gridMeasurementBox
            .query(condition)
            .apply { order(GridMeasurementEntity_.__ID_PROPERTY, 0) }
            .build()
            .findFirst()
    }
}
