// Stand-in for the Alibaba feedback SDK's FeedbackAPI (not served): its screen is a plain form (windvane.CustomHybirdActivity) and the feedback sent from it is kept here, as the remote service would keep it.
package com.alibaba.sdk.android.feedback.impl

import android.app.Application
import android.content.Intent
import android.util.Log
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import com.alibaba.sdk.android.feedback.windvane.CustomHybirdActivity

object FeedbackAPI {
    private const val TAG = "FeedbackAPI"

    private var application: Application? = null
    private var appKey: String? = null
    private var userNick = ""
    internal var backIcon = 0
    internal var defaultContact = ""

    /** The feedback sent so far: message and contact, oldest first. */
    @JvmStatic
    val sentFeedback = mutableListOf<Pair<String, String>>()

    @JvmStatic
    fun init(application: Application, appKey: String, appSecret: String) {
        this.application = application
        this.appKey = appKey
    }

    @JvmStatic
    fun setBackIcon(resId: Int) {
        backIcon = resId
    }

    // The look of the SDK's own page: the plain form keeps its default look.
    @JvmStatic
    fun setHistoryTextSize(size: Float) {}

    @JvmStatic
    fun setTitleBarHeight(height: Int) {}

    @JvmStatic
    fun setTranslucent(translucent: Boolean) {}

    @JvmStatic
    fun setDefaultUserContactInfo(info: String) {
        defaultContact = info
    }

    @JvmStatic
    fun setUserNick(nick: String) {
        userNick = nick
    }

    @JvmStatic
    fun openFeedbackActivity() {
        val app = application ?: return
        app.startActivity(Intent(app, CustomHybirdActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    internal fun submit(content: String, contact: String) {
        sentFeedback.add(content to contact)
        Log.i(TAG, "Feedback for app key $appKey from ${contact.ifEmpty { userNick }}: $content")
    }

    @JvmStatic
    fun getFeedbackUnreadCount(callback: IUnreadCountCallback?) {
        // Nobody answers the feedback kept here, so no reply is unread.
        callback?.onSuccess(0)
    }
}
