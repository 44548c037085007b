/*
 * Predicate that accepts the three geodetic formats: degrees, degrees-minutes and
 * degrees-minutes-seconds.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum

 internal val GeodeticFormatFilter = { format: CoordinateDisplayFormatEnum ->
        format in listOf(
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES,
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES,
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS
        )
    }
