/*
 * Accepts only MapEngineEnum.MAPSFORGE and returns false for every other engine value.
 */
package com.valledor.rtksurvey.dialog

import com.valledor.rtksurvey.bean.MapEngineEnum

object MapsforgeEngineFilter2 : Function1<MapEngineEnum, Boolean> {
    override fun invoke(it: MapEngineEnum): Boolean =
        it == MapEngineEnum.MAPSFORGE
}
