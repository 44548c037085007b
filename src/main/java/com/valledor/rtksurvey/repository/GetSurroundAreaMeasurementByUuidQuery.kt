/*
 * Finds a surround area measurement by uuid, matching on the generated uuid property of
 * SurroundAreaMeasurementEntity_. Only the measurement box is read, and the point and project
 * boxes are accepted to keep the shared three-box signature.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity_

/**
 * The uuid is captured at construction, so a lookup for another uuid needs a new instance of this
 * class.
 */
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
        // The lookup by uuid goes through MiscUtils.fetchResult. A null result
        // is returned as null.
        return MiscUtils.fetchResult(SurroundAreaMeasurementEntity_.uuid,
                uuid, surroundAreaMeasurementBox)
    }
}
