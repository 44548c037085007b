/*
 * Finds a surround area measurement by name, matching on the generated name property of
 * SurroundAreaMeasurementEntity_. Only the measurement box is used, and the point and project
 * boxes fill the shared three-box signature.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity_

/**
 * The name is fixed when the object is built, so each different name needs its own instance, while
 * one instance can be invoked repeatedly against the same boxes.
 */
internal class GetSurroundAreaMeasurementByNameQuery(private val name: String) :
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
        // The lookup by name goes through MiscUtils.fetchResult. A null result
        // is returned as null.
        return MiscUtils.fetchResult(SurroundAreaMeasurementEntity_.name,
                name, surroundAreaMeasurementBox)
    }
}
