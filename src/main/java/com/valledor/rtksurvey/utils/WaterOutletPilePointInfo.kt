package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

/**
 * 出水口测量导出点信息
 */
internal val WaterOutletPilePointInfo: (WaterOutletPileMeasurementPointEntity) -> CharSequence = {
    "${it.originalGeodeticLatitude};${it.originalGeodeticLongitude};${it.originalGeodeticHeight};" +
	"${it.antennaHeight};${it.elevationType.mode};${it.gnssData};" +
	CsvExporter.getDescriptionForPoint(null, it.sequenceNumber, null, null)
}
