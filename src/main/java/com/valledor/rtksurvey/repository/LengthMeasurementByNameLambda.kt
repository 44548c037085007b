/*
 * Finds one length measurement whose name equals the name given at construction, handing the match
 * to MiscUtils.fetchResult along with the name property and the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

internal class LengthMeasurementByNameLambda(
    private val name: String
) : (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> LengthMeasurementEntity? {
    /**
     * Returns whatever fetchResult gives, null included, with no further checks on the name here.
     */
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): LengthMeasurementEntity? =
        MiscUtils.fetchResult(LengthMeasurementEntity_.name, name, lengthMeasurementBox)
}
