package com.valledor.appmodule

import androidx.appcompat.app.AppCompatActivity
import com.valledor.rtksurvey.databinding.ActivityAboutBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LabeledFieldViewTest {
    @Test
    fun labeledFieldsInflateFromTheirLayoutAndShowTheirText() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the about screen's layout holds four LabeledFieldViews, each inflating its own field layout
        val binding = ActivityAboutBinding.inflate(activity.layoutInflater)
        binding.lfvAppVersion.setFieldText("1.2.3")
        assertEquals("1.2.3", binding.lfvAppVersion.getFieldText())
    }
}

@RunWith(RobolectricTestRunner::class)
class LabeledFieldViewTagTest {
    @Test
    fun fieldWithNoTagYetGivesNull() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the other settings screen reads the language field's tag on save, before the receiver has named its language
        assertEquals(null, ActivityAboutBinding.inflate(activity.layoutInflater).lfvAppVersion.getFieldTag())
    }
}
