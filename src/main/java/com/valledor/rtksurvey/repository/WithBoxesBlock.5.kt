package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import io.objectbox.BoxStore

/**
 * Adapts a three-box operation to a BoxStore function; boxes are always passed as measurement,
 * point, project, matching every operation class's parameter order.
 */
internal class WithBoxesBlock(
  private val block: (
    EntityBox<WaterOutletPileMeasurementEntity>,
    EntityBox<WaterOutletPileMeasurementPointEntity>,
    EntityBox<ProjectEntity>
  ) -> Any
) : (BoxStore) -> Any {
  override fun invoke(boxStore: BoxStore): Any {
    val waterOutletPileMeasurementBox = boxStore.boxFor(WaterOutletPileMeasurementEntity::class.java)
    val waterOutletPileMeasurementPointBox = boxStore.boxFor(WaterOutletPileMeasurementPointEntity::class.java)
    val projectBox = boxStore.boxFor(ProjectEntity::class.java)
    // The operation's result comes back as Any, so a Boolean result needs a cast where it is read.
    return block(
      waterOutletPileMeasurementBox,
      waterOutletPileMeasurementPointBox,
      projectBox
    )
  }
}
