package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

/**
 * 环绕面积导出点信息
 */
internal val SurroundAreaPointInfo: (SurroundAreaMeasurementPointEntity) -> CharSequence = {
    "${it.originalGeodeticLatitude};${it.originalGeodeticLongitude};${it.originalGeodeticHeight};" +
	"${it.antennaHeight};${it.elevationType.mode};${it.gnssData};" +
	CsvExporter.getDescriptionForPoint(null, it.sequenceNumber, null, null)
}
