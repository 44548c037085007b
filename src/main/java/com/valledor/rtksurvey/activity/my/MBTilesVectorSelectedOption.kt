/*
 * Predicate that is true only while the settings bean's map source is MBTILES_VECTOR; the bean is
 * read on every call.
 */
package com.valledor.rtksurvey.activity.my

import com.valledor.common.bean.MapSource
import com.valledor.rtksurvey.bean.GlobalSettingsBean

class MBTilesVectorSelectedOption(
    private val updatedSettings: GlobalSettingsBean
) : () -> Boolean {
    override fun invoke(): Boolean {
        return updatedSettings.mapSource == MapSource.MBTILES_VECTOR
    }
}
