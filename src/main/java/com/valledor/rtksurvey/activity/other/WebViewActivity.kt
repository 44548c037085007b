/*
 * Loads a backend page inside a progress-reporting WebView created in code and placed into the
 * layout container. The page path comes from the EXTRA_URL intent extra and is turned into a full
 * address by Config.backendUrl. When loading reaches 100 percent, the logged-in user's token is
 * passed to the page's JsSdk.setToken. That only happens when the extra is one exact HTTPS
 * device-bind address. The WebView is detached and destroyed in onDestroy.
 */
package com.valledor.rtksurvey.activity.other

import android.net.Uri
import android.webkit.WebView
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.network.config.Config
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityWebviewBinding
import com.valledor.rtksurvey.extensions.handleBackPress
import com.valledor.rtksurvey.extensions.initSettings
import com.valledor.rtksurvey.extensions.initWebViewClient
import com.valledor.rtksurvey.uiwidgets.ProgressWebView
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import org.json.JSONObject

class WebViewActivity : BaseActivity<ActivityWebviewBinding>() {

    companion object {
        const val EXTRA_URL = "extra_url"
    }

    private val loginViewModel by createViewModel(LoginViewModel::class.java)
    private lateinit var webView: WebView
    /**
     * A missing extra becomes an empty string; it parses with a null scheme, so no token is sent
     * for it.
     */
    private val targetUrl by lazy { intent.getStringExtra(EXTRA_URL) ?: "" }


    override fun initData() {}

    override fun initView() {
        initWebView()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = "",
                onBindingReady = { ImmersionBarFeature(it).onAttach(this) }
            )
        )
    }

    private fun initWebView() {
        webView = ProgressWebView(context).apply {
            initSettings()
            initWebViewClient(context)
            loadUrl(Config.backendUrl(targetUrl))
            setOnKeyListener { _, keyCode, event -> this.handleBackPress(keyCode, event) }
            setProgressCallback(object : ProgressWebView.ProgressCallback {
                override fun onProgressChanged(progress: Int) {
                    // Removing the callback at 100 means setToken runs once per activity even if
                    // progress reports 100 again for later navigations.
                    if (progress == 100) {
                        removeProgressCallback()
                        setToken()
                    }

                }
            })
        }
        binding.flContainer.addView(webView)
    }

    /**
     * Stops silently when the URL check fails, or with a toast when no token is stored, before
     * touching the WebView.
     */
    private fun setToken() {
        if (!shouldSendToken()) return
        val token = loginViewModel.userInfo.value?.token
            ?: run {
                Toaster.show(R.string.base_no_token)
                return
            }
        // Posting queues the script call on the WebView's own message queue, after any pending
        // view work.
        webView.post {
            try {
                // the token is handed to the page as a quoted string literal
                webView.evaluateJavascript("JsSdk.setToken(${JSONObject.quote(token)})") {
                    log.d("setToken: $it")
                }
            } catch (e: Exception) {
                log.e("setToken: $e")
            }
        }
    }

    /**
     * The check is made on the raw extra, not on the address actually loaded, and every part must
     * match. For example, an explicit ":443" fails because port must be -1, and a path outside the
     * bind prefix fails too.
     */
    private fun shouldSendToken(): Boolean {
        val uri = Uri.parse(targetUrl)
        return uri.scheme.equals("https", ignoreCase = true) &&
            uri.host.equals("hub.vendor.example", ignoreCase = true) &&
            uri.port == -1 &&
            uri.path?.startsWith("/api/page/device/bind") == true
    }

    override fun onDestroy() {
        // The guard covers an activity destroyed before initView created the WebView.
        if (::webView.isInitialized) {
            binding.flContainer.removeView(webView)
            webView.destroy()
        }
        super.onDestroy()
    }

}
