/*
 * Handles an account load error: only when the account type equals Config.CORS_SERVICES_TYPE does
 * it close the account state dialog and show a load-failure toast; any other type is ignored.
 */
package com.valledor.rtksurvey.activity.device

import com.hjq.toast.Toaster
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum
import com.valledor.rtksurvey.config.Config

internal class ExpTimeAccountErrorListener(
    private val activity: DiffServicesActivity
) : Function2<SdkDiffAccountTypeEnum, String, Unit> {
    override fun invoke(
        accountType: SdkDiffAccountTypeEnum,
        errorMessage: String
    ) {
        if (accountType == Config.CORS_SERVICES_TYPE) {
            activity.dialogManager.dismissDialog("SDK_DIFF_ACCOUNT_STATE_DIALOG")
            Toaster.show(R.string.account_tip_load_failure)
        }
    }
}
