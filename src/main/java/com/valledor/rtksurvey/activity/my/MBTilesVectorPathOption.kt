/*
 * Predicate that is true when an option string equals the vector MBTiles file path in the settings
 * bean, read on each call.
 */
package com.valledor.rtksurvey.activity.my

import com.valledor.rtksurvey.bean.GlobalSettingsBean

class MBTilesVectorPathOption(
    private val updatedSettings: GlobalSettingsBean
) : (String) -> Boolean {
    override fun invoke(option: String): Boolean {
        return option == updatedSettings.mbtilesVectorFilePath
    }
}
