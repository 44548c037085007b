/*
 * Callback that posts an InitTaskRunnable to the activity's UI thread. The companion helper sends
 * the user back to login.
 */
package com.valledor.rtksurvey.activity

import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.valledor.rtksurvey.activity.my.LoginActivity

import kotlinx.coroutines.launch

internal class InitEasyHttpLambda(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread(InitTaskRunnable(activity, 0))
    }

    companion object {
        fun redirectToLogin(activity: MainActivity) {
            activity.loginViewModel.logout()
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            // The toast runs in the activity's lifecycle scope, so it is skipped if the activity
            // is destroyed within the delay.
            activity.lifecycleScope.launch(block = DelayedToastTask())
        }
    }
}
