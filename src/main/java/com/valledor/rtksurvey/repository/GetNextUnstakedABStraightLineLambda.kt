package com.valledor.rtksurvey.repository

import L5.a_2
import O5.m_2
import O5.n_2
import android.util.Log
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntityInfo
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.utils.StakeoutStatusConverter
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope

/**
 * Finds an unstaked measurement, sorted by id. If currentMeasurementId is given, that id goes into
 * the second condition. The scope is held but never used here.
 */
internal class GetNextUnstakedABStraightLineLambda(private val scope: CoroutineScope, private val currentMeasurementId: Long?, private val repository: ABStraightLineMeasurementRepositoryImpl) : Function3<a_2<ABStraightLineMeasurementEntity>, a_2<ABStraightLineMeasurementPointEntity>, a_2<ProjectEntity>, ABStraightLineMeasurementEntity?> {
    override fun invoke(p1: a_2<ABStraightLineMeasurementEntity>, p2: a_2<ABStraightLineMeasurementPointEntity>, p3: a_2<ProjectEntity>): ABStraightLineMeasurementEntity? {
        val stakedConverter = StakeoutStatusConverter()
        // The enum has to be turned into its stored form before it can be compared against the
        // staked column.
        val staked = stakedConverter.convertToDatabaseValue(StakeoutStatusEnum.UNSTAKED)
        // If conversion yields null, no query is built; the failure is logged and null is
        // returned.
        if (staked != null) {
            // Both conditions are joined, so a match must meet the staked value and the id
            // condition.
            val query = p1.l(ABStraightLineMeasurementEntityInfo.staked.a(staked).a(
                    if (currentMeasurementId != null) {
                        ABStraightLineMeasurementEntityInfo.id.d(currentMeasurementId)
                    } else {
                        n_2(ABStraightLineMeasurementEntityInfo.id, m_2.NOT_NULL)
                    }
                    ))
            // The sort on id fixes which row comes back first when several match.
            query.order(ABStraightLineMeasurementEntityInfo.id, 0)
            return query.build().e()
        } else {
            Log.e(repository.TAG, "Failed to convert StakeoutStatus.NOT_STAKED to database value")
            return null
        }
    }
}
