/*
 * Lists the terrain analysis measurements of the project with a given uuid. First the project is
 * found through MiscUtils.fetchResult on the project box. Then its numeric id filters the
 * measurement box by projectId.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity_

class GetTerrainAnalysisMeasurementsByProjectUuidLambda
internal constructor(
    private val projectUuid:String)
    : (Box<TerrainAnalysisMeasurementEntity>, Box<TerrainAnalysisMeasurementPointEntity>, Box<ProjectEntity>)
        -> List<TerrainAnalysisMeasurementEntity?>
{
    override fun invoke(
        terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>,
        terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>): List<TerrainAnalysisMeasurementEntity?>
    {
        // The uuid is resolved first because the measurement query matches on the project's
        // numeric id.
        val project = MiscUtils.fetchResult(
            ProjectEntity_.uuid,this.projectUuid,projectBox)
        // An unknown uuid gives an empty list, not null, so callers get the same result as for a
        // project with no measurements.
        if (project != null)
        {
            return terrainAnalysisMeasurementBox.query(
                TerrainAnalysisMeasurementEntity_.projectId.equal(project.id))
                .build().find()
        }
        else { return emptyList() }
    }
}
