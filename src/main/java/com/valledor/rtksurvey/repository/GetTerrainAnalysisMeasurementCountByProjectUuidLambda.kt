/*
 * Counts the terrain analysis measurements that belong to the project with a given uuid, in two
 * steps. First the project is found through MiscUtils.fetchResult on the project box. Then its
 * numeric id drives a projectId query on the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity_

class GetTerrainAnalysisMeasurementCountByProjectUuidLambda
    internal constructor(
        private val projectUuid:String)
    :(Box<TerrainAnalysisMeasurementEntity>,Box<TerrainAnalysisMeasurementPointEntity>,Box<ProjectEntity>)->Int
{
    override fun invoke(terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>,
                        terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>,
                        projectBox: Box<ProjectEntity>): Int
    {
        // The measurement query filters on projectId, so the uuid must first be turned into a
        // project row.
        val project = MiscUtils.fetchResult(
            ProjectEntity_.uuid,this.projectUuid,projectBox)
        // An unknown uuid gives 0, the same result as a project with no measurements.
        if (project != null)
        {
            return terrainAnalysisMeasurementBox.query(
                TerrainAnalysisMeasurementEntity_.projectId.equal(project.id))
                .build().count().toInt()
        }
        else { return 0 }
    }
}
