package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.GridMeasurementPointEntity

/**
 * 方格导出点信息
 */
internal val GridPointInfo: (GridMeasurementPointEntity) -> CharSequence = {
    "${it.originalGeodeticLatitude};${it.originalGeodeticLongitude};${it.originalGeodeticHeight};" +
	"${it.antennaHeight};${it.elevationType.mode};${it.gnssData};" +
	CsvExporter.getDescriptionForPoint(it.pointType, it.sequenceNumber, it.rowIndex, it.columnIndex)
}
