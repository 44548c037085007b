package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntityMeta

internal class GetSurroundAreaMeasurementPointByUuidQuery(private val uuid: String) :
        Function3<
                EntityBox<*>,
                EntityBox<SurroundAreaMeasurementPointEntity>,
                EntityBox<*>,
                SurroundAreaMeasurementPointEntity?> {
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<*>,
            measurementPointBox:EntityBox<SurroundAreaMeasurementPointEntity>,
            projectBox: EntityBox<*>
    ): SurroundAreaMeasurementPointEntity? {
        // The lookup by uuid goes through MiscUtils.fetchResult. The nullable cast passes a null
        // result through, but a non-null value of another type would throw ClassCastException.
        return MiscUtils.fetchResult(SurroundAreaMeasurementPointEntityMeta.uuidProperty,
            uuid,  measurementPointBox) as SurroundAreaMeasurementPointEntity?
    }
}
