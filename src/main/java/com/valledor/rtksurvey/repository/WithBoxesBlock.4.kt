package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import io.objectbox.BoxStore

/**
 * Turns a block over the track, point and project boxes into a function of a BoxStore. The block's
 * result is returned unchanged.
 */
internal class WithBoxesBlock(private val block: (EntityBox<TrackEntity>, EntityBox<TrackPointEntity>, EntityBox<ProjectEntity>) -> Any?) : (BoxStore) -> Any? {
    override fun invoke(store: BoxStore): Any? {
        // Boxes are taken from the given store on each call, so the block works on that store.
        val trackBox = store.boxFor(TrackEntity::class.java)
        val trackPointBox = store.boxFor(TrackPointEntity::class.java)
        val projectBox = store.boxFor(ProjectEntity::class.java)
        return block.invoke(
            trackBox,
            trackPointBox,
            projectBox
        )
    }
}
