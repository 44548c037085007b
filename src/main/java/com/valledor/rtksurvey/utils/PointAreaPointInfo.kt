package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity

/**
 * 测面导出点信息
 */
internal val PointAreaPointInfo: (PointAreaMeasurementPointEntity) -> CharSequence = {
    "${it.originalGeodeticLatitude};${it.originalGeodeticLongitude};${it.originalGeodeticHeight};" +
	"${it.antennaHeight};${it.elevationType.mode};${it.gnssData};" +
	CsvExporter.getDescriptionForPoint(null, it.sequenceNumber, null, null)
}
