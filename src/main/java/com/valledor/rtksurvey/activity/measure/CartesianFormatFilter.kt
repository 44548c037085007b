/*
 * Predicate that accepts only the Cartesian coordinate display format.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum

 internal val CartesianFormatFilter = { format: CoordinateDisplayFormatEnum ->
        format == CoordinateDisplayFormatEnum.CARTESIAN
    }
