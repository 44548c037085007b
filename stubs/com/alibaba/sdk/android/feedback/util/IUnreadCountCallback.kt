// Stand-in for the Alibaba feedback SDK's IUnreadCountCallback (not served): the number of unread feedback replies.
package com.alibaba.sdk.android.feedback.util

interface IUnreadCountCallback {
    fun onSuccess(unreadCount: Int)

    fun onError(errCode: Int, msg: String?)
}
