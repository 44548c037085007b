/*
 * Finds one grid measurement whose name property equals the given name by handing the property,
 * the value and the measurement box to MiscUtils.fetchResult; the point and project boxes are
 * unused.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity_
import com.valledor.appmodule.entity.MiscUtils
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement by name lambda
 */
class GetGridMeasurementByNameLambda(
    private val name: String
) : Function3<Box<GridMeasurementEntity>, Box<*>, Box<*>, GridMeasurementEntity?> {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<*>,
        projectBox: Box<*>
    ): GridMeasurementEntity? {
        // The result is nullable, so callers must handle the case where no measurement carries
        // this name.
        return MiscUtils.fetchResult(GridMeasurementEntity_.name, name, gridMeasurementBox)
    }
}
