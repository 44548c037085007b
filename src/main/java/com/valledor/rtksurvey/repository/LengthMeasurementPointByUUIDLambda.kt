/*
 * Finds one length measurement point whose uuid equals the string given at construction, handing
 * the match to MiscUtils.fetchResult along with the point uuid property.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

internal class LengthMeasurementPointByUUIDLambda (private val uuid : String) :
    (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> LengthMeasurementPointEntity? {
    /**
     * Searches the point box, not the measurement box, and a null from fetchResult is returned
     * unchanged.
     */
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): LengthMeasurementPointEntity? =
        MiscUtils.fetchResult(LengthMeasurementPointEntity_.uuid, uuid, lengthMeasurementPointBox)
}
