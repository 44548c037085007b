package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity_

internal class GetSurroundAreaMeasurementByUuidQuery(private val uuid: String) :
    Function3<
            Box<SurroundAreaMeasurementEntity>,
            Box<*>,
            Box<*>,
            SurroundAreaMeasurementEntity?> {
    override fun invoke(
            surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: Box<*>,
            projectBox: Box<*>
    ): SurroundAreaMeasurementEntity? {
        // The lookup by uuid goes through MiscUtils.fetchResult. The nullable cast passes a null
        // result through, but a non-null value of another type would throw ClassCastException.
        return MiscUtils.fetchResult(SurroundAreaMeasurementEntity_.uuid,
                uuid, surroundAreaMeasurementBox) as SurroundAreaMeasurementEntity?
    }
}
