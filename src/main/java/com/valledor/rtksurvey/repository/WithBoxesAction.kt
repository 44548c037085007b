/*
 * Turns a three-box block into a function of a BoxStore. On each call it fetches the measurement,
 * point and project boxes from the store and passes them to the block in that order. The Put and
 * Remove block classes in this package all use this parameter order, so any of them can be wrapped
 * here.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box
import io.objectbox.BoxStore

internal class WithBoxesAction(
    private val block: (
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) -> Any?
) : (BoxStore) -> Any? {

    override fun invoke(boxStore: BoxStore): Any? {
        val abStraightLineMeasurementBox =
            boxStore.boxFor(ABStraightLineMeasurementEntity::class.java)
        val abStraightLineMeasurementPointBox =
            boxStore.boxFor(ABStraightLineMeasurementPointEntity::class.java)
        val projectBox = boxStore.boxFor(ProjectEntity::class.java)
        // The block's result is returned as Any?. Boolean blocks come back as a boxed Boolean and
        // Unit blocks as Unit, so callers must cast to the type they expect.
        return block(abStraightLineMeasurementBox, abStraightLineMeasurementPointBox, projectBox)
    }

}
