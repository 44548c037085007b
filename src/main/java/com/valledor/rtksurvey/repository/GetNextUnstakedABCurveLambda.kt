/*
 * Finds the next A-B curve measurement still marked unstaked: the status is converted to its
 * stored form, then the measurement box is searched for that status above the current id, lowest
 * id first.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import android.util.Log
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementEntity_
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.utils.StakeoutStatusConverter
import kotlinx.coroutines.CoroutineScope

/**
 * Лямбда для получения следующей невынесенной A-B кривой
 */
internal class GetNextUnstakedABCurveLambda(private val scope: CoroutineScope,
                                          private val currentMeasurementId: Long?,
                                          private val repository: ABCurveMeasurementRepositoryImpl) :
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, ABCurveMeasurementEntity?> {

    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): ABCurveMeasurementEntity? {
        val converter = StakeoutStatusConverter()
        val unstakedStatusOption = converter.convertToDatabaseValue(StakeoutStatusEnum.UNSTAKED)
        // Without a stored form of the status no query can be built, so the error is logged and
        // null returned.
        val unstakedStatus = unstakedStatusOption ?: run {
            Log.e(repository.TAG, "Failed to convert StakeoutStatus.NOT_STAKED to database value")
            return null
        }

        // A null current id makes the id condition notNull, which holds for every row, so the
        // search starts at the lowest unstaked id. With unstaked ids 3, 7 and 12: current 7 gives
        // 12, null gives 3, and 12 gives null, as there is no wrap-around.
        val query = abCurveMeasurementBox.query(
            ABCurveMeasurementEntity_.stakeoutStatus.equal(unstakedStatus)
                .and(
                    currentMeasurementId?.let { id ->
                        ABCurveMeasurementEntity_.__ID_PROPERTY.greater(id)
                    } ?: ABCurveMeasurementEntity_.__ID_PROPERTY.notNull()
                )
        ).order(ABCurveMeasurementEntity_.__ID_PROPERTY, 0)
        .build()

        return query.findFirst()
    }
}
