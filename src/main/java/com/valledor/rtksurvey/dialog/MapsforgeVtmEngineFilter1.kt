/*
 * Accepts only MapEngineEnum.MAPSFORGE_VTM and returns false for every other engine value.
 */
package com.valledor.rtksurvey.dialog

import com.valledor.rtksurvey.bean.MapEngineEnum

object MapsforgeVtmEngineFilter1 : Function1<MapEngineEnum, Boolean> {
    override fun invoke(it: MapEngineEnum): Boolean =
        it == MapEngineEnum.MAPSFORGE_VTM
}
