/*
 * Action that starts DiffServicesActivity from the main activity with an explicit intent; it takes
 * no arguments and returns nothing.
 */
package com.valledor.rtksurvey.activity

import android.content.Intent

import com.valledor.rtksurvey.activity.device.DiffServicesActivity

/**
 * 打开差分服务Activity的Action
 *
 * 封装打开差分服务界面的逻辑
 */
internal class OpenDiffServicesAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity.context, DiffServicesActivity::class.java))
    }
}
