/*
 * Runs saveSettings on the activity when every requested permission was granted; otherwise it only
 * shows a toast.
 */
package com.valledor.rtksurvey.activity.my

import com.hjq.toast.Toaster
import com.valledor.rtksurvey.R

class BackgroundPermissionCallback(private val activity: GlobalSettingsActivity) :
    (Boolean) -> Unit {
    override fun invoke(allPermissionsGranted: Boolean) {
        if (allPermissionsGranted) {
            activity.saveSettings()
        } else {
            Toaster.show(R.string.not_all_permissions_granted)
        }
    }
}
