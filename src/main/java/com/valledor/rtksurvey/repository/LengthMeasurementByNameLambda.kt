package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementTable
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Matches on the name column through MiscUtils.fetchResult, the same helper the uuid lookups use,
 * so all of them share its matching rule.
 */
internal class LengthMeasurementByNameLambda(
    private val name: String
) : (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> LengthMeasurementEntity? {
    override fun invoke(
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): LengthMeasurementEntity? =
        MiscUtils.fetchResult(LengthMeasurementTable.nameProperty, name, lengthMeasurementBox)
}
