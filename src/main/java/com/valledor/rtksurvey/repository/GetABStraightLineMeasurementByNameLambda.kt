package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity_
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Looks up one measurement by name. Only abStraightLineMeasurementBox is used; the other two stores are taken so every
 * repository lambda has the same shape.
 */
internal class GetABStraightLineMeasurementByNameLambda(private val name: String) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, ABStraightLineMeasurementEntity?> {
    override fun invoke(
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): ABStraightLineMeasurementEntity? {
        // The name is passed as given, with no guard like the positive-id check, so every string
        // reaches the lookup.
        return MiscUtils.fetchResult(ABStraightLineMeasurementEntity_.name, name, abStraightLineMeasurementBox)
    }
}
