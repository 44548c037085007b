/*
 * Formats a signed length with three decimals and its unit symbol.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.utils.UnitConverter
import java.util.Locale

 /**
  * Locale.CHINA gives a "." decimal point, so 1.5 becomes "+1.500" followed by a space and the
  * symbol, and a unit that is not a LengthUnit makes the cast throw.
  */
 internal val UnitFormatter = { value: Double, unit: Any ->
        String.format(Locale.CHINA, "%+.3f %s", value, (unit as UnitConverter.LengthUnit).symbol)
    }
