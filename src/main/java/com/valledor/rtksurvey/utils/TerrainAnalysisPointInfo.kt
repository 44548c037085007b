package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity

/**
 * 地形分析导出点信息
 */
internal val TerrainAnalysisPointInfo: (TerrainAnalysisMeasurementPointEntity) -> CharSequence = {
    "${it.originalGeodeticLatitude};${it.originalGeodeticLongitude};${it.originalGeodeticHeight};" +
	"${it.antennaHeight};${it.elevationType.mode};${it.gnssData};" +
	CsvExporter.getDescriptionForPoint(null, it.sequenceNumber, null, null)
}
