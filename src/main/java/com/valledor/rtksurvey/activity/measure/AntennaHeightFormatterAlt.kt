/*
 * Formats an antenna height to three decimals, the same as AntennaHeightFormatter.
 */
package com.valledor.rtksurvey.activity.measure

 internal val AntennaHeightFormatterAlt = { value: Double, _: Any ->
        String.format("%.3f", value)
    }
