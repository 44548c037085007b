/*
 * Lists three angle layouts: degrees, degrees-minutes and degrees-minutes-seconds.
 */
package com.valledor.rtksurvey.manager

enum class CoordinateFormat {
    DEGREES, DEGREES_MINUTES, DEGREES_MINUTES_SECONDS
}
