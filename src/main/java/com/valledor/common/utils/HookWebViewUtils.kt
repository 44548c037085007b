/*
 * Uses reflection on the platform's internal WebViewFactory to build the WebView provider directly
 * and store it in the factory's static sProviderInstance field. It looks up the provider class and
 * creates a WebViewDelegate through its hidden constructor. It then calls the provider's static
 * factory method, whose name is read from a factory constant. Every exception, including missing
 * hidden members, is caught and only logged.
 */
package com.valledor.common.utils

import android.util.Log

object HookWebViewUtils {

    private val TAG = HookWebViewUtils::class.java.simpleName
    fun hookWebView() {
        try {
            val factoryClass = Class.forName("android.webkit.WebViewFactory")
            val sProviderInstanceField = factoryClass.getDeclaredField("sProviderInstance")
            sProviderInstanceField.isAccessible = true
            var sProviderInstance = sProviderInstanceField.get(null)
            if (sProviderInstance != null) {
                Log.e(TAG, "sProviderInstance isn't null")
                // An existing provider is left in place, so later calls do nothing.
                return
            }
            val getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass")
            getProviderClassMethod.isAccessible = true
            // getProviderClass is static, so the receiver passed to invoke is ignored.
            val providerClass = getProviderClassMethod.invoke(factoryClass) as Class<*>
            val delegateClass = Class.forName("android.webkit.WebViewDelegate")
            val delegateConstructor = delegateClass.getDeclaredConstructor()
            delegateConstructor.isAccessible = true
            val chromiumMethodName = factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD")
            chromiumMethodName.isAccessible = true
            val chromiumMethodNameString = chromiumMethodName.get(null) as String
            val staticFactory = providerClass.getMethod(
                chromiumMethodNameString,
                delegateClass
            )
            if (staticFactory != null) {
                sProviderInstance = staticFactory.invoke(null, delegateConstructor.newInstance())
            }
            if (sProviderInstance != null) {
                // The field is static, so Field.set ignores the string passed as its receiver.
                sProviderInstanceField["sProviderInstance"] = sProviderInstance
                Log.i(TAG, "Hook success!")
            } else {
                Log.e(TAG, "Hook failed!")
            }
        } catch (e: Throwable) {
            Log.w(TAG, e)
        }
    }
}
