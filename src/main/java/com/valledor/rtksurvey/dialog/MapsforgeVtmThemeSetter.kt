/*
 * Selects a Mapsforge VTM theme from the enum on the view model and then empties the stored VTM
 * theme file path.
 */
package com.valledor.rtksurvey.dialog

import com.valledor.rtksurvey.bean.MapsforgeVtmThemeEnum
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel

class MapsforgeVtmThemeSetter(private val viewModel: GlobalSettingsViewModel) :
    Function1<MapsforgeVtmThemeEnum, Unit> {

    override fun invoke(defaultTheme: MapsforgeVtmThemeEnum) {
        viewModel.mapsforgeVtmTheme = defaultTheme
        // Emptying the path keeps an earlier VTM theme file path from staying stored next to the
        // enum theme.
        viewModel.mapsforgeVtmThemeFilePath = ""
    }

}
