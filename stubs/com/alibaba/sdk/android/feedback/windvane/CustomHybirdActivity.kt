// Stand-in for the Alibaba feedback SDK's feedback screen (not served; its page comes from the remote feedback service): a plain form that hands the message and contact to FeedbackAPI.
package com.alibaba.sdk.android.feedback.windvane

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.sdk.android.feedback.R
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI

class CustomHybirdActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = EditText(this).apply { hint = "Feedback" }
        val contact = EditText(this).apply { hint = "Contact"; setText(FeedbackAPI.defaultContact) }
        val title = LinearLayout(this).apply {
            addView(ImageView(context).apply {
                id = R.id.title_back
                if (FeedbackAPI.backIcon != 0) setImageResource(FeedbackAPI.backIcon)
                setOnClickListener { finish() }
            })
            setPadding(24, 24, 24, 24)
            // the title takes the row's free width, so the send button stands apart at its end
            addView(TextView(context).apply { id = R.id.title_text; text = "Feedback" }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(TextView(context).apply {
                id = R.id.title_button
                text = "Send"
                setOnClickListener {
                    if (content.text.isNotBlank()) {
                        FeedbackAPI.submit(content.text.toString(), contact.text.toString())
                        finish()
                    }
                }
            })
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(content)
            addView(contact)
        })
    }
}
