package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity_

internal class GetSurroundAreaMeasurementPointByUuidQuery(private val uuid: String) :
        Function3<
                Box<*>,
                Box<SurroundAreaMeasurementPointEntity>,
                Box<*>,
                SurroundAreaMeasurementPointEntity?> {
    override fun invoke(
            surroundAreaMeasurementBox: Box<*>,
            measurementPointBox:Box<SurroundAreaMeasurementPointEntity>,
            projectBox: Box<*>
    ): SurroundAreaMeasurementPointEntity? {
        // The lookup by uuid goes through MiscUtils.fetchResult. The nullable cast passes a null
        // result through, but a non-null value of another type would throw ClassCastException.
        return MiscUtils.fetchResult(SurroundAreaMeasurementPointEntity_.uuid,
            uuid,  measurementPointBox) as SurroundAreaMeasurementPointEntity?
    }
}
