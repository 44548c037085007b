/*
 * Declares a hook for running a script string with an optional result callback; its default body
 * does nothing.
 */
package com.valledor.common.interfaces

interface BaseWebViewController {
    fun executeJavaScript(func: String,callback: ((String) -> Unit)?=null) {}
}
