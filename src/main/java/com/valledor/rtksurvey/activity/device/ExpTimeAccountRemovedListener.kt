/*
 * Handles an account removal notice: for Config.CORS_SERVICES_TYPE alone it closes the account
 * state dialog and shows a removed toast; any other type is ignored.
 */
package com.valledor.rtksurvey.activity.device

import com.hjq.toast.Toaster
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum
import com.valledor.rtksurvey.config.Config

internal class ExpTimeAccountRemovedListener(
    private val activity: DiffServicesActivity
) : Function1<SdkDiffAccountTypeEnum, Unit> {
    override fun invoke(accountType: SdkDiffAccountTypeEnum) {
        if (accountType == Config.CORS_SERVICES_TYPE) {
            activity.dialogManager.dismissDialog("SDK_DIFF_ACCOUNT_STATE_DIALOG")
            Toaster.show(R.string.account_has_been_removed)
        }
    }
}
