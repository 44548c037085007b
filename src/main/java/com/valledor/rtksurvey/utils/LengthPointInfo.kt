package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.LengthMeasurementPointEntity

/**
 * 测线导出点信息
 */
internal val LengthPointInfo: (LengthMeasurementPointEntity) -> CharSequence = {
    "${it.originalGeodeticLatitude};${it.originalGeodeticLongitude};${it.originalGeodeticHeight};" +
	"${it.antennaHeight};${it.elevationType.mode};${it.gnssData};" +
	CsvExporter.getDescriptionForPoint(null, it.sequenceNumber, null, null)
}
