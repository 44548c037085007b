/*
 * Handles an account expiry notice for Config.CORS_SERVICES_TYPE only: it closes the account state
 * dialog, shows an expired toast and may drop the connection.
 */
package com.valledor.rtksurvey.activity.device

import com.hjq.toast.Toaster
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum
import com.valledor.rtksurvey.config.Config

internal class ExpTimeAccountExpiredListener(
    private val activity: DiffServicesActivity
) : Function1<SdkDiffAccountTypeEnum, Unit> {
    override fun invoke(expiredAccountType: SdkDiffAccountTypeEnum) {
        if (expiredAccountType == Config.CORS_SERVICES_TYPE) {
            activity.dialogManager.dismissDialog("SDK_DIFF_ACCOUNT_STATE_DIALOG")
            Toaster.show(R.string.cors_ntrip_account_expired_tip)
            // The disconnect happens only while isCorsServicesInUse is true; otherwise the toast
            // is the whole effect.
            if (activity.isCorsServicesInUse()) {
                activity.disconnect()
            }
        }
    }
}
