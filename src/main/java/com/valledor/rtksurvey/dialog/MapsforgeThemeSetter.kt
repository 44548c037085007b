/*
 * Selects a Mapsforge theme from the enum on the view model and then empties the stored theme file
 * path.
 */
package com.valledor.rtksurvey.dialog

import com.valledor.rtksurvey.bean.MapsforgeThemeEnum
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel

class MapsforgeThemeSetter(private val viewModel: GlobalSettingsViewModel) :
    Function1<MapsforgeThemeEnum, Unit> {

    override fun invoke(defaultTheme: MapsforgeThemeEnum) {
        viewModel.mapsforgeTheme = defaultTheme
        // Emptying the path keeps an earlier file path from staying stored next to the enum theme.
        viewModel.mapsforgeThemeFilePath = ""
    }
}
