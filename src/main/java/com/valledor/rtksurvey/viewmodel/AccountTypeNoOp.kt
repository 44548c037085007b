/*
 * Supplies a function object for an account-type callback that ignores its argument and does
 * nothing.
 */
package com.valledor.rtksurvey.viewmodel

import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum

/**
 * 账户类型无操作函数
 * 
 * 不执行任何操作的SDK差分账户类型更新函数
 */
private object AccountTypeNoOp : (SdkDiffAccountTypeEnum) -> Unit {
    override fun invoke(it: SdkDiffAccountTypeEnum) {
        // 无操作
    }
}
