/*
 * Predicate that is true only when the settings select the MAPSFORGE map source and the Mapsforge
 * theme is CUSTOM; either condition alone gives false.
 */
package com.valledor.rtksurvey.activity.my

import com.valledor.common.bean.MapSource
import com.valledor.rtksurvey.bean.GlobalSettingsBean
import com.valledor.rtksurvey.bean.MapsforgeThemeEnum

class MapsforgeCustomThemeOption(
    private val updatedSettings: GlobalSettingsBean
) : () -> Boolean {
    override fun invoke(): Boolean {
        return updatedSettings.mapSource == MapSource.MAPSFORGE &&
                updatedSettings.mapsforgeTheme == MapsforgeThemeEnum.CUSTOM
    }
}
