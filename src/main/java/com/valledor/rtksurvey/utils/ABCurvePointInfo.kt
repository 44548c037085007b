package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity

/**
 * AB曲线导出点信息
 */
internal val ABCurvePointInfo: (ABCurveMeasurementPointEntity) -> CharSequence = {
    "${it.originalGeodeticLatitude};${it.originalGeodeticLongitude};${it.originalGeodeticHeight};" +
	"${it.antennaHeight};${it.elevationType.mode};${it.gnssData};" +
	CsvExporter.getDescriptionForPoint(it.pointType, it.sequenceNumber, null, null)
}
