/*
 * Formats an antenna height as text with three decimal places.
 */
package com.valledor.rtksurvey.activity.measure

 /**
  * The second argument is ignored; with the default locale, 1.5 gives "1.500".
  */
 internal val AntennaHeightFormatter = { value: Double, _: Any ->
    String.format("%.3f", value)
}
