/*
 * Wraps a WebView so JavaScript runs on the view's thread and any result goes to an optional
 * callback; it also exposes a coroutine scope for subclasses.
 */
package com.valledor.common.webview.base

import android.util.Log
import android.webkit.WebView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

open class BaseWebViewController(private val webView: WebView) {

    companion object {
        private const val TAG = "BaseWebViewController"
    }

    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    fun executeJavaScript(code: String, callback: ((value: String) -> Unit)? = null) {
        webView.post(){
            try {
                webView.evaluateJavascript(code){
                    // A result equal to the string "null", which is what a null or undefined
                    // script value produces, is dropped, so the callback never receives it.
                    if(it == "null")
                        return@evaluateJavascript
                    callback?.invoke(it)
                }
            }catch (e: Exception){
                Log.e(TAG, "$code: $e")
            }
        }
    }

}
