/*
 * Adapts a three-box block, shaped like the terrain measurement lambdas in this package, into a
 * function of a BoxStore.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import io.objectbox.BoxStore
import kotlin.jvm.functions.Function1

// Opens the measurement, point and project boxes and hands them to the block
private class WithBoxesLambda<T>(
    private val block: (
        Box<TMEntity>,
        Box<TMPEntity>,
        Box<ProjectEntity>
    ) -> T
) : Function1<BoxStore, T?> {

    /**
     * The declared result is nullable, but the block's own result is returned unchanged, so null
     * comes back only if the block yields it.
     */
    override fun invoke(boxStore: BoxStore): T? {
        val tmBox = boxStore.boxFor(TMEntity::class.java)
        val tmPBox = boxStore.boxFor(TMPEntity::class.java)
        val pBox = boxStore.boxFor(ProjectEntity::class.java)

        return block(tmBox, tmPBox, pBox)
    }
}
