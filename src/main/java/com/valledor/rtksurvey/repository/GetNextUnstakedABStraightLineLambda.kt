/*
 * Finds the next measurement still marked unstaked, walking forward by id from the current one so
 * callers can step through unstaked lines in id order.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import android.util.Log
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity_
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.utils.StakeoutStatusConverter
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope

internal class GetNextUnstakedABStraightLineLambda(private val scope: CoroutineScope, private val currentMeasurementId: Long?, private val repository: ABStraightLineMeasurementRepositoryImpl) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, ABStraightLineMeasurementEntity?> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): ABStraightLineMeasurementEntity? {
        val stakedConverter = StakeoutStatusConverter()
        // Converts the UNSTAKED enum into the value stored in the stakeoutStatus column; a null
        // result takes the logging branch below.
        val staked = stakedConverter.convertToDatabaseValue(StakeoutStatusEnum.UNSTAKED)
        if (staked != null) {
            val query = abStraightLineMeasurementBox.query(ABStraightLineMeasurementEntity_.stakeoutStatus.equal(staked).and(
                    if (currentMeasurementId != null) {
                        ABStraightLineMeasurementEntity_.__ID_PROPERTY.greater(currentMeasurementId)
                    } else {
                        ABStraightLineMeasurementEntity_.__ID_PROPERTY.notNull()
                    }
                    ))
            // Ascending id order plus findFirst picks the smallest qualifying id: with unstaked
            // ids 3, 5 and 8 and current 5 the result is 8, and with current 8 it is null, since
            // the search never wraps around.
            query.order(ABStraightLineMeasurementEntity_.__ID_PROPERTY, 0)
            return query.build().findFirst()
        } else {
            Log.e(repository.TAG, "Failed to convert StakeoutStatus.NOT_STAKED to database value")
            return null
        }
    }
}
