/*
 * Passes the application, app key and secret unchanged to FeedbackAPI.init, with no checks on the
 * strings.
 */
package com.valledor.rtksurvey.modules

import android.app.Application
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI

/**
 * FeedbackModule - 阿里云反馈SDK模块
 */
object FeedbackModule {
    fun init(application: Application, appKey: String, appSecret: String) {
        FeedbackAPI.init(application, appKey, appSecret)
    }
}
