/*
 * Predicate that accepts only the projected coordinate display format.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum

 internal val ProjectedFormatFilter = { format: CoordinateDisplayFormatEnum ->
        format == CoordinateDisplayFormatEnum.PROJECTED
    }
