/*
 * Accepts every MapEngineEnum value, returning true whatever engine is passed in.
 */
package com.valledor.rtksurvey.dialog

import com.valledor.rtksurvey.bean.MapEngineEnum

object AllowAllEngineFilter3 : Function1<MapEngineEnum, Boolean> {
    override fun invoke(engine: MapEngineEnum): Boolean = true
}
