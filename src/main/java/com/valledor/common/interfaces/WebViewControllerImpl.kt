/*
 * Runs script strings inside a WebView. Each call is posted to the view's thread and evaluated
 * there. A result other than "null" goes to the caller's callback, and failures in starting
 * evaluation are logged rather than thrown.
 */
package com.valledor.common.interfaces

import android.webkit.ValueCallback
import android.webkit.WebView
import com.valledor.common.manager.logManager

class WebViewControllerImpl(
    private val webView: WebView
) : BaseWebViewController {

    companion object {
        private val log by logManager("WebViewControllerImpl")
    }

    override fun executeJavaScript(func: String, callback: ((String) -> Unit)?) {
        // Posting moves the work onto the WebView's UI thread, which evaluateJavascript requires,
        // so this method can be called from any thread.
        webView.post { evaluateScript(func, this, callback) }
    }

    private fun evaluateScript(func: String, impl: WebViewControllerImpl, callback: ((String) -> Unit)?) {
        try {
            log.d("executeJavaScript: $func")
            // The result arrives later, as a JSON-encoded string.
            impl.webView.evaluateJavascript(func, ValueCallback { result -> deliverResult(result, callback) })
        } catch (e: Exception) {
            // This only catches exceptions raised while starting evaluation; the callback runs
            // afterwards, outside this try.
            log.e("$func: $e")
        }
    }

    // A script without a return value yields the literal "null"
    private fun deliverResult(result: String, callback: ((String) -> Unit)?) {
        // A null callback also discards the result.
        if (result != "null" && callback != null) {
            callback(result)
        }
    }
}
