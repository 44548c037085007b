/*
 * Handles an account update for Config.CORS_SERVICES_TYPE: it closes the account state dialog,
 * shows a success toast, stores the new account in the view model and disconnects when the account
 * is still expired.
 */
package com.valledor.rtksurvey.activity.device

import com.hjq.toast.Toaster
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.SdkDiffAccountBean
import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum
import com.valledor.rtksurvey.config.Config

internal class ExpTimeAccountUpdatedListener(
    private val activity: DiffServicesActivity
) : Function2<SdkDiffAccountTypeEnum, SdkDiffAccountBean, Unit> {
    override fun invoke(
        accountType: SdkDiffAccountTypeEnum,
        sdkDiffAccount: SdkDiffAccountBean
    ) {
        if (accountType == Config.CORS_SERVICES_TYPE) {
            activity.dialogManager.dismissDialog("SDK_DIFF_ACCOUNT_STATE_DIALOG")
            Toaster.show(R.string.update_account_success)
            // Only QX and CMCC have an update method in the view model; any other type reaching
            // here is not stored, though the expiry check below still runs.
            when (accountType) {
                SdkDiffAccountTypeEnum.QX -> activity.sdkDiffAccountViewModel.updateQxAccount(
                    sdkDiffAccount
                )

                SdkDiffAccountTypeEnum.CMCC -> activity.sdkDiffAccountViewModel.updateCmccAccount(
                    sdkDiffAccount
                )

                else -> {}
            }
            // The check runs on the freshly received account, so an update whose auth_until
            // isAccountExpired still rejects ends an active CORS connection.
            if (activity.sdkDiffAccountViewModel.isAccountExpired(sdkDiffAccount.auth_until) && activity.isCorsServicesInUse()) {
                activity.disconnect()
            }
        }
    }
}
