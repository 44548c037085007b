package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box
import io.objectbox.BoxStore

/**
 * Adapts a three-box block into a BoxStore function. The boxes are always passed in the order
 * measurement, point, project, and the block's result is returned unchanged.
 */
internal class WithBoxesBlock(
    private val block: (Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>) -> Any?
) : (BoxStore) -> Any? {
    override fun invoke(boxStore: BoxStore): Any? {
        // 获取所有需要的box
        val measurementBox = boxStore.boxFor(ABCurveMeasurementEntity::class.java)
        val pointBox = boxStore.boxFor(ABCurveMeasurementPointEntity::class.java)
        val projectBox = boxStore.boxFor(ProjectEntity::class.java)
        // 调用传入的operation
        return block(measurementBox, pointBox, projectBox)
    }
}
