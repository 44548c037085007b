/*
 * Converts both angle strings from the given format to decimal degrees, then hands them, the
 * height and the source timestamp to updateCoordinate.
 */
package com.valledor.rtksurvey.manager

import com.valledor.coordsys.bean.GeodeticCoordinateAngleFormatEnum

fun GlobalCoordinateManager.updateCoordinateAsync(longitude: String, latitude: String, height: Double, format: GeodeticCoordinateAngleFormatEnum, sourceTimestamp: Long) {
    log.d("Starting async coordinate update: $longitude, $latitude, $height, format: $format, sourceTimestamp: $sourceTimestamp")
    // Longitude and latitude are parsed with the same format, so both strings must use one
    // notation.
    val lon = convertToDecimalDegrees(longitude, format)
    val lat = convertToDecimalDegrees(latitude, format)
    log.d("Converted to decimal degrees: lon=$lon, lat=$lat")
    updateCoordinate(lon, lat, height, sourceTimestamp)
}
