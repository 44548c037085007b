/*
 * Starts the app with permissions refused and checks that it stays on
 * PermissionExplanationActivity, which shows the app's name.
 */
package com.valledor.rtksurvey

import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.PermissionExplanationActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start with the permissions denied: the explanation stays. */
@RunWith(RobolectricTestRunner::class)
class PermissionDeniedTest {

    @Test
    fun deniedPermissionsKeepTheExplanation() {
        // With grant false, startApp steps toward MainActivity for at most 50 steps, and the
        // screen it returns must still be the explanation.
        val screen = startApp(grant = false, until = "MainActivity", maxSteps = 50)
        assertTrue(screen is PermissionExplanationActivity)
        assertTrue(visibleTexts(screen.window.decorView).any { it.contains(screen.getString(R.string.app_name)) })
    }
}
