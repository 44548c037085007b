/*
 * Matches an option string against the selected VTM theme enum's name or the custom VTM theme file
 * path, so either kind of entry can match.
 */
package com.valledor.rtksurvey.activity.my

import com.valledor.rtksurvey.bean.GlobalSettingsBean

class MapsforgeVtmThemePathOption(
    private val updatedSettings: GlobalSettingsBean
) : (String) -> Boolean {
    override fun invoke(option: String): Boolean {
        return option == updatedSettings.mapsforgeVtmTheme.name ||
                option == updatedSettings.mapsforgeVtmThemeFilePath
    }
}
