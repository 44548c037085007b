// Stand-in for the Alibaba feedback SDK's FeedbackAPI (not served): feedback is a remote service that cannot be had, so the screen does not open and queries report an error.
package com.alibaba.sdk.android.feedback.impl

import android.app.Application
import android.util.Log
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback

object FeedbackAPI {
    private const val TAG = "FeedbackAPI"
    private const val ERROR_NO_SERVICE = -1

    private var appKey: String? = null
    private var userNick = ""

    @JvmStatic
    fun init(application: Application, appKey: String, appSecret: String) {
        this.appKey = appKey
    }

    // The look of the feedback screen: there is no screen, so these change nothing.
    @JvmStatic
    fun setBackIcon(resId: Int) {}

    @JvmStatic
    fun setHistoryTextSize(size: Float) {}

    @JvmStatic
    fun setTitleBarHeight(height: Int) {}

    @JvmStatic
    fun setTranslucent(translucent: Boolean) {}

    @JvmStatic
    fun setDefaultUserContactInfo(info: String) {}

    @JvmStatic
    fun setUserNick(nick: String) {
        userNick = nick
    }

    @JvmStatic
    fun openFeedbackActivity() {
        Log.w(TAG, "Feedback service not available (app key $appKey, user $userNick): no feedback screen")
    }

    @JvmStatic
    fun getFeedbackUnreadCount(callback: IUnreadCountCallback?) {
        callback?.onError(ERROR_NO_SERVICE, "Feedback service not available")
    }
}
