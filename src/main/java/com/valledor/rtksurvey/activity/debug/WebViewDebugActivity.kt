/*
 * Debug screen that builds a ProgressWebView in code, loads a subscribe page carrying the current
 * user's sn, and passes key events to handleBackPress. The view is created in initView, added to
 * flContainer, and detached and destroyed in onDestroy. loadFeatures adds the titled toolbar and
 * the immersive status bar.
 */
package com.valledor.rtksurvey.activity.debug

import android.webkit.WebView
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.network.config.Config
import com.valledor.rtksurvey.databinding.ActivityWebviewDebugBinding
import com.valledor.rtksurvey.extensions.handleBackPress
import com.valledor.rtksurvey.extensions.initSettings
import com.valledor.rtksurvey.extensions.initWebViewClient
import com.valledor.rtksurvey.uiwidgets.ProgressWebView
import com.valledor.rtksurvey.viewmodel.LoginViewModel

class WebViewDebugActivity : BaseActivity<ActivityWebviewDebugBinding>() {

    /**
     * Used only to read userInfo once, when the page URL is built.
     */
    private val loginViewModel: LoginViewModel by createViewModel(LoginViewModel::class.java)

    private lateinit var webView: WebView

    override fun initView() {
        initWebView()
    }

    override fun initData() {
    }

    /**
     * Runs from initView, so webView is assigned before the container can show it.
     */
    private fun initWebView() {
        // 创建WebView
        webView = ProgressWebView(context).apply {
            // 初始化WebView设置
            initSettings()

            // 设置WebViewClient
            initWebViewClient(context)

            // 加载URL
            val userInfo = loginViewModel.userInfo.value
            // userInfo is read once, at load time, so later changes are not picked up. A null
            // userInfo puts the literal text "null" into the sn parameter.
            // The test host goes through backend.url, as WebViewActivity's pages do.
            loadUrl(Config.backendUrl("http://192.168.31.212:8001/#/subscribe?pop=true&sn=${userInfo?.sn}"))

            // 设置返回键处理
            setOnKeyListener { _, keyCode, event ->
                handleBackPress(keyCode, event)
            }
        }

        // 添加到容器
        binding.flContainer.addView(webView)
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = "WebView Debug",
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this)
                }
            ))
    }

    /**
     * The isInitialized check matters when onDestroy runs before initView assigned webView,
     * because reading an unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    override fun onDestroy() {
        // 安全地清理WebView资源
        if (::webView.isInitialized) {
            // The view is taken out of the hierarchy before destroy, since a WebView should not be
            // destroyed while still attached.
            binding.flContainer.removeView(webView)
            webView.destroy()
        }
        super.onDestroy()
    }
}
