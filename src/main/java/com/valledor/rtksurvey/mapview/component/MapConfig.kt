/*
 * Holds AUTO_CENTER_DELAY, a shared Long constant of 2000.
 */
package com.valledor.rtksurvey.mapview.component

object MapConfig {
    const val AUTO_CENTER_DELAY: Long = 2000
}
