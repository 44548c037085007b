package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntityMeta

internal class GetSurroundAreaMeasurementByUuidQuery(private val uuid: String) :
    Function3<
            EntityBox<SurroundAreaMeasurementEntity>,
            EntityBox<*>,
            EntityBox<*>,
            SurroundAreaMeasurementEntity?> {
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: EntityBox<*>,
            projectBox: EntityBox<*>
    ): SurroundAreaMeasurementEntity? {
        // The lookup by uuid goes through MiscUtils.fetchResult. The nullable cast passes a null
        // result through, but a non-null value of another type would throw ClassCastException.
        return MiscUtils.fetchResult(SurroundAreaMeasurementEntityMeta.uuidProperty,
                uuid, surroundAreaMeasurementBox) as SurroundAreaMeasurementEntity?
    }
}
