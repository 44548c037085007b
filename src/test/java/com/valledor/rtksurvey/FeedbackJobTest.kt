package com.valledor.rtksurvey

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.windvane.CustomHybirdActivity
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Feedback: on a phone set to Chinese, About shows the feedback entry; the logged-in user's message sent
 * from the feedback screen reaches the feedback service's stand-in, with the account as contact.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class FeedbackJobTest : BackendJobTestBase() {
    @Test
    fun feedbackFromAboutReachesTheFeedbackService() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        val my = login(main)
        my.binding.layoutSettings.cvAbout.performClick()
        val about = follow(shadowOf(main).nextStartedActivity, AboutActivity::class.java)
        assertEquals(View.VISIBLE, about.binding.lfvFeedback.visibility)

        about.binding.lfvFeedback.performClick()
        // The intent is read from the application's shadow, not from About's.
        val feedback = follow(shadowOf(about.application).nextStartedActivity, CustomHybirdActivity::class.java)
        // Walks the view tree depth-first, in child order, collecting every EditText; any other
        // leaf gives an empty list.
        fun fields(v: View): List<EditText> = if (v is EditText) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { fields(g.getChildAt(it)) } }.orEmpty()
        // first throws if no field has that hint, so a missing field fails the test here.
        val (message, contact) = listOf("Feedback", "Contact").map { hint -> fields(feedback.window.decorView).first { it.hint == hint } }
        assertEquals("surveyor@example.com", contact.text.toString())
        message.setText("The fix drops under trees")
        feedback.findViewById<View>(com.alibaba.sdk.android.feedback.R.id.title_button).performClick()
        // The list must hold exactly this one pair.
        assertEquals(listOf("The fix drops under trees" to "surveyor@example.com"), FeedbackAPI.sentFeedback)
    }
}
