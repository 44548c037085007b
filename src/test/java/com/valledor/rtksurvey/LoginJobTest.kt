package com.valledor.rtksurvey

import android.content.Intent
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Login by e-mail code (a wrong code refused), the account on the My tab, token expiry sends the user to
 * login with its message, logout clears the account.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest : BackendJobTestBase() {
    @Test
    fun loginByEmailCodeShowsTheAccountAndTokenExpiryAndLogoutClearIt() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        val my = myTab(main)
        val pleaseLogin = main.getString(R.string.common_please_login)
        assertEquals(pleaseLogin, my.binding.tvUserName.text.toString())

        my.binding.flLogin.performClick()
        val first = follow(shadowOf(main).nextStartedActivity, LoginActivity::class.java)
        assertFalse(first.binding.btnLogin.isEnabled) // empty screen; logIn checks it turns on once both are valid
        logIn(first, "surveyor@example.com", wrongFirst = true)
        idle()
        assertEquals("surveyor@example.com", my.binding.tvUserName.text.toString())

        // The server ends the session: the next request is refused and the app sends the user to login.
        backend.expireTokens()
        my.binding.layoutSettings.cvLogout.performClick()
        var next: Intent? = null
        waitUntil("the redirect to login") {
            next = next ?: shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == LoginActivity::class.java.name }
            next != null
        }
        idle(1500)
        assertEquals(main.getString(R.string.toast_token_expired), ShadowToast.getTextOfLatestToast())
        assertEquals(pleaseLogin, my.binding.tvUserName.text.toString())

        val login = follow(next, LoginActivity::class.java)
        idle(61_000) // the resend cooldown of the first code
        logIn(login, "surveyor@example.com", wrongFirst = false)
        idle()
        assertEquals("surveyor@example.com", my.binding.tvUserName.text.toString())
        my.binding.layoutSettings.cvLogout.performClick()
        waitUntil("logout") { my.binding.tvUserName.text.toString() == pleaseLogin }
        assertEquals(main.getString(R.string.common_logout_success), ShadowToast.getTextOfLatestToast())
    }
}
