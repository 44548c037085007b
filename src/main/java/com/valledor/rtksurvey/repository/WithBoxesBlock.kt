package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box
import io.objectbox.BoxStore

/**
 * Adapts a three-box block into a BoxStore function. The boxes are always passed in the order
 * measurement, point, project, and the block's result is returned unchanged, whether Unit or a
 * Boolean. One class serves every measurement kind (AB curve, grid, point area, track, water
 * outlet pile): the measurement and point entity classes come with the block, e.g.
 * ABCurveMeasurementEntity and ABCurveMeasurementPointEntity.
 */
internal class WithBoxesBlock<M, P>(
    private val measurementClass: Class<M>,
    private val pointClass: Class<P>,
    private val block: (Box<M>, Box<P>, Box<ProjectEntity>) -> Any?
) : (BoxStore) -> Any? {
    override fun invoke(boxStore: BoxStore): Any? {
        // 获取所有需要的box. Boxes are taken from the given store on each call, so the block works
        // on that store.
        val measurementBox = boxStore.boxFor(measurementClass)
        val pointBox = boxStore.boxFor(pointClass)
        val projectBox = boxStore.boxFor(ProjectEntity::class.java)
        // 调用传入的operation
        return block(measurementBox, pointBox, projectBox)
    }
}
