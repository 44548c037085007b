/*
 * Extension helpers that set up a WebView for an in-app page. initSettings configures WebSettings.
 * initWebViewClient installs a client that serves bundled assets from a virtual https domain and
 * hands non-web URL schemes to other apps. handleBackPress is meant to be called from a key
 * handler. The private helpers are used only by that client.
 */
package com.valledor.rtksurvey.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat
import com.valledor.common.manager.logManager

/**
 * Logger delegate with tag "WebView", used to trace each URL checked in shouldOverrideUrlLoading.
 */
val WebView.log by logManager("WebView")

/**
 * WebView的返回键处理逻辑
 */
fun WebView.handleBackPress(keyCode: Int, event: KeyEvent): Boolean {
    // Only the back key's ACTION_DOWN is handled; its ACTION_UP and all other keys return false.
    return if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
        if (canGoBack()) {
            // Goes back through the page's JavaScript history rather than goBack(). Returning true
            // tells the caller the key was consumed.
            loadUrl("javascript:window.history.back(-1)")
            true
        } else {
            false
        }
    } else {
        false
    }
}

/**
 * 处理intent://协议的Intent，用于处理第三方应用的intent://协议请求
 * @param url intent://协议的URL字符串
 * @return Boolean 表示是否成功处理了Intent
 * 注意：处理失败直接忽略
 */
private fun handleIntentUrl(context: Context, url: String): Boolean {
    try {
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        // 仅允许以浏览器方式打开的应用，不指定具体组件
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // Clearing component and selector and adding BROWSABLE means resolution goes by action,
        // data and category, so only activities that accept browsable intents can match.
        intent.component = null
        intent.selector = null
        // 检查是否有应用可以处理此Intent
        val resolveInfo = context.packageManager.resolveActivity(intent, 0)
        // A null result means no activity matches, so the browser_fallback_url extra is tried
        // instead.
        if (resolveInfo != null) {
            // 如果有应用可以处理，启动应用
            context.startActivity(intent)
            return true
        } else {
            // 如果没有应用可以处理，尝试使用fallback_url
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            val fallbackUri = fallbackUrl?.let { Uri.parse(it) }
            val fallbackScheme = fallbackUri?.scheme?.lowercase()
            // The scheme is lowercased, so "HTTPS" passes. A missing extra or any scheme other
            // than http or https falls through to false.
            if (fallbackUri != null && (fallbackScheme == "http" || fallbackScheme == "https")) {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, fallbackUri).addCategory(Intent.CATEGORY_BROWSABLE)
                )
                return true
            }
        }
    } catch (e: Exception) {
        // Failures from parsing or from startActivity all end here, and the function returns
        // false.
        e.printStackTrace()
    }
    return false
}

/**
 * 拦截html页面支持的静态资源，通过本地协议路径获取
 */
private fun handleInterceptRequest(assetLoader: WebViewAssetLoader, uri: Uri): WebResourceResponse? {
    // The loader matches scheme, domain and path prefix, then opens the asset after the prefix
    // with a MIME type guessed from its name; any other URL gives null.
    val response: WebResourceResponse? = assetLoader.shouldInterceptRequest(uri)
    if (response != null) {

        // The test runs on the whole URL string, so "app.js?v=1" keeps the loader's guessed type.
        if (uri.toString().endsWith(".js")) {
            response.setMimeType("text/javascript");
        }


    }
    // Null lets the WebView fetch the URL itself over the network.
    return response
}

/**
 * 处理支付类应用，启动对应的App
 */
private fun handlePaymentApp(context: Context, deepLinkUrl: String, fallbackUrl: String) {
    // startActivity throws ActivityNotFoundException when no app handles the scheme. The catch
    // then opens the web fallback, but that second call is not wrapped, so its failure propagates
    // to the caller.
    try {
        // 尝试打开对应的支付应用
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl))
        context.startActivity(intent)
    } catch (e: Exception) {
        // 如果应用不存在，打开web版本
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl))
        context.startActivity(intent)
    }
}

/**
 * 初始化WebView设置
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.initSettings() {
    settings.apply {
        // 基础功能设置
        javaScriptEnabled = true // 启用JavaScript
        javaScriptCanOpenWindowsAutomatically = true // 允许JavaScript自动打开窗口
        domStorageEnabled = true // 启用DOM存储
        databaseEnabled = true // 启用数据库存储

        setGeolocationEnabled(true) // 启用地理位置（关键：允许H5使用定位）

        // 媒体相关设置
        mediaPlaybackRequiresUserGesture = false // 不需要用户手势来播放媒体（支持第三方应用）

        // 显示相关设置
        useWideViewPort = true // 使用宽视口（关键：支持viewport meta标签）
        loadWithOverviewMode = true // 完整显示整个页面内容（关键：配合viewport使用）
        loadsImagesAutomatically = true // 自动加载图片
        // 缩放控件
        setSupportZoom(true) // 支持缩放
        builtInZoomControls = true // 启用内置缩放
        displayZoomControls = false // 隐藏缩放控件（关键：隐藏系统缩放按钮）

        // 缓存相关设置
        cacheMode = WebSettings.LOAD_NO_CACHE // 不使用缓存

        // 安全相关设置
        allowContentAccess = true // 允许内容访问
        allowFileAccess = true // 允许文件访问

        allowFileAccessFromFileURLs = false // 同源策略安全限制
        allowUniversalAccessFromFileURLs = false // 同源策略安全限制

        // 设置混合内容模式，允许 HTTPS 页面加载 HTTP 内容
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // WebSettings has no setLayerType, so this call resolves to the WebView receiver;
        // setRenderPriority below is a WebSettings method.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setRenderPriority(WebSettings.RenderPriority.HIGH)

        // 关键功能设置
        setSupportMultipleWindows(true) // 支持多窗口（关键：支持以window.open打开的新窗口）

        // 编码设置
        defaultTextEncodingName = "UTF-8" // 使用UTF-8字符编码

        // 显示相关设置
        textZoom = 100 // 文本缩放比例（100%为默认）

    }
}

/**
 * 初始化WebViewClient
 */
fun WebView.initWebViewClient(context: Context, onPageFinishedCallback: (() -> Unit)? = null) {

    // 使用 AssetLoader 加载静态资源
    val assetLoader = WebViewAssetLoader.Builder()
        .setDomain("appassets.androidplatform.net")
        .setHttpAllowed(false)
        .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
        .build()

    this.webViewClient = object : WebViewClientCompat() {

        // Both overloads, the request-based one and the string-based one, go to the same helper,
        // so asset serving works with either path.
        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest,
        ): WebResourceResponse? {
            return handleInterceptRequest(assetLoader, request.url)
        }

        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            val uri = Uri.parse(url)
            return handleInterceptRequest(assetLoader, uri)
        }

        // Fires on every finished navigation, not just the first load.
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            onPageFinishedCallback?.invoke()
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            log.d("shouldOverrideUrlLoading: $url")
            return when {
                // 支付宝跳转
                url.startsWith("alipays://") || url.startsWith("alipay://") -> {
                    handlePaymentApp(view.context, url, "https://www.alipay.com/")
                    true
                }
                // 微信跳转（如果需要）
                url.startsWith("weixin://") || url.startsWith("wechat://") -> {
                    handlePaymentApp(view.context, url, "https://pay.weixin.qq.com/")
                    true
                }
                // 处理intent://协议，支付宝的某些跳转范式，用于处理第三方应用的intent://协议请求
                url.startsWith("intent://") -> {
                    handleIntentUrl(view.context, url)
                    true
                }
                url.startsWith("http:") || url.startsWith("https:") -> {
                    false
                }

                else -> {
                    // 对于其他协议，保持当前页面行为
                    false
                }
            }
        }
    }


}
