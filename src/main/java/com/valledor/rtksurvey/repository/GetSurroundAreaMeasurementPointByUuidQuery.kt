/*
 * Finds a surround area measurement point by uuid, matching on the generated uuid property of
 * SurroundAreaMeasurementPointEntity_. Only the point box, the second parameter, is used, and the
 * other boxes keep the shared three-box signature.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity_

/**
 * The uuid is fixed at construction, so each different point uuid needs its own instance, while
 * one instance can be invoked more than once.
 */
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
        // The lookup by uuid goes through MiscUtils.fetchResult. A null result
        // is returned as null.
        return MiscUtils.fetchResult(SurroundAreaMeasurementPointEntity_.uuid,
            uuid,  measurementPointBox)
    }
}
