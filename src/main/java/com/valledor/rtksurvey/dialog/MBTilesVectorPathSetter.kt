/*
 * Writes the given path into the view model's mBTilesVectorFilePath each time it is invoked, with
 * no checks on the value.
 */
package com.valledor.rtksurvey.dialog

import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel

class MBTilesVectorPathSetter(private val viewModel: GlobalSettingsViewModel) :
    Function1<String, Unit> {

    override fun invoke(defaultFilePath: String) {
        viewModel.mBTilesVectorFilePath = defaultFilePath
    }
}
