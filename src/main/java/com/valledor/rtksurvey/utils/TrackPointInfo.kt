package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.TrackPointEntity

/**
 * 轨迹导出点信息
 */
internal val TrackPointInfo: (TrackPointEntity) -> CharSequence = {
    "${it.originalGeodeticLatitude};${it.originalGeodeticLongitude};${it.originalGeodeticHeight};" +
	"${it.antennaHeight};${it.elevationType.mode};${it.gnssData};" +
	CsvExporter.getDescriptionForPoint(null, it.sequenceNumber, null, null)
}
