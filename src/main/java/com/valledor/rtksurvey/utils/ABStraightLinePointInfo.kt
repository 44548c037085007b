package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity

/**
 * AB直线导出点信息
 */
internal val ABStraightLinePointInfo: (ABStraightLineMeasurementPointEntity) -> CharSequence = {
    "${it.originalGeodeticLatitude};${it.originalGeodeticLongitude};${it.originalGeodeticHeight};" +
	"${it.antennaHeight};${it.elevationType.mode};${it.gnssData};" +
	CsvExporter.getDescriptionForPoint(it.pointType, null, null, null)
}
