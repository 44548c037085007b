/*
 * Opens a product link in the matching shopping app when that app is installed, and in a browser
 * otherwise. launch picks a package name from substrings of the URL and checks that the package is
 * installed. It then asks createAppIntent for an app-specific intent. A null intent, or any
 * exception while starting it, falls through to launchBrowser. The object holds no state, so calls
 * can come in any order.
 */
package com.valledor.rtksurvey.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * 电商平台智能跳转工具
 * 支持: 淘宝、天猫、京东、拼多多
 */
object ECommerceLauncher {

    /**
     * 支持的电商平台
     */
    object Platform {
        const val TAOBAO = "com.taobao.taobao"
        const val TMALL = "com.tmall.wireless"
        const val JINGDONG = "com.jingdong.app.mall"
        const val PINDUODUO = "com.xunmeng.pinduoduo"
    }

    /**
     * 智能跳转主方法
     * @param context 上下文
     * @param url 商品链接
     */
    fun launch(context: Context, url: String) {
        // 1. 检测结果: 平台
        val platform = detectPlatform(url)

        // 2. 检查结果: App是否安装
        val isInstalled = platform?.let { isAppInstalled(context, it) } ?: false

        // 3. 分支处理
        if (isInstalled && platform != null) {
            launchApp(context, url, platform)
        } else {
            // Reached when no platform matches the URL or its app is not installed, for example a
            // link on an unlisted host.
            launchBrowser(context, url)
        }
    }

    /**
     * 检测平台从URL
     */
    private fun detectPlatform(url: String): String? {
        // Checks run top to bottom and the first hit wins; matching ignores case and looks
        // anywhere in the URL, query string included, and a short link on m.tb.cn goes to the
        // Tmall package.
        return when {
            url.contains("taobao.com", ignoreCase = true) -> Platform.TAOBAO
            url.contains("tmall.com", ignoreCase = true) -> Platform.TMALL
            url.contains("m.tb.cn", ignoreCase = true) -> Platform.TMALL
            url.contains("jd.com", ignoreCase = true) -> Platform.JINGDONG
            url.contains("pinduoduo.com", ignoreCase = true) -> Platform.PINDUODUO
            url.contains("yangkeduo.com", ignoreCase = true) -> Platform.PINDUODUO
            else -> null
        }
    }

    /**
     * 检查 App 是否安装
     */
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            // getPackageInfo throws when the package is not found; every Throwable is mapped to
            // false, so any lookup failure also sends the link to the browser.
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 启动 App
     */
    private fun launchApp(context: Context, url: String, packageName: String) {
        try {
            val intent = createAppIntent(context, url, packageName)
            // A null intent means the URL gave no product id or the package has no launch
            // activity.
            if (intent != null) {
                context.startActivity(intent)
            } else {
                launchBrowser(context, url)
            }
        } catch (e: Throwable) {
            // Covers a missing or unexported target activity or an unhandled deep link, so the
            // user still gets the page in a browser.
            e.printStackTrace()
            launchBrowser(context, url)
        }
    }

    /**
     * 创建 App Intent (最核心的映射)
     */
    private fun createAppIntent(context: Context, url: String, packageName: String): Intent? {
        return when (packageName) {
            Platform.TAOBAO -> createTaobaoIntent(url)
            Platform.TMALL -> createTmallIntent(url)
            Platform.JINGDONG -> createJingdongIntent(url)
            // The Pinduoduo package gets the web URL handed to its launcher activity instead of a
            // built deep link.
            Platform.PINDUODUO -> createGenericIntent(context, url, packageName)
            else -> null
        }
    }

    /**
     * 淘宝跳转
     */
    private fun createTaobaoIntent(url: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // NEW_TASK lets startActivity work from a non-Activity Context such as the application
            // context; every intent here adds it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Targets one named activity directly with the web URL; if that activity cannot be
            // started, startActivity throws and launchApp catches it.
            setClassName(Platform.TAOBAO, "com.taobao.tao.detail.activity.DetailActivity")
        }
    }

    /**
     * 天猫跳转 (物品用DeepLink)
     */
    private fun createTmallIntent(url: String): Intent? {
        val productId = extractProductId(url, Regex("[?&]id=(\\d+)")) ?: return null
        val deepLink = "tmall://tmallclient/?{\"action\":\"item:id=${productId}\"}"
        return Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * 京东跳转 (物品用DeepLink JSON)
     */
    private fun createJingdongIntent(url: String): Intent? {
        // Only URLs shaped like item.jd.com/100012.html match, yielding 100012; other jd.com links
        // return null and fall back to the browser.
        val productId = extractProductId(url, Regex("item\\.jd\\.com/(\\d+)\\.html")) ?: return null
        val deepLink = buildJingdongDeepLink(productId)
        return Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * 拼多多跳转 (用 setData)
     */
    private fun createGenericIntent(context: Context, url: String, packageName: String): Intent? {
        return context.packageManager.getLaunchIntentForPackage(packageName)?.apply {
            // The launcher intent keeps its explicit component, while its action and data are
            // replaced so the app receives the web URL.
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * 浏览器跳转 (兜底方案)
     */
    private fun launchBrowser(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Throwable) {
            // With no handler for the URL the exception is only printed, so launch ends silently.
            e.printStackTrace()
        }
    }

    /**
     * 从URL提取 productId
     */
    private fun extractProductId(url: String, regex: Regex): String? {
        // Uses the first match only; group 1 holds the digits, and a miss or absent group gives
        // null.
        return regex.find(url)?.groupValues?.getOrNull(1)
    }

    /**
     * 构建京东 DeepLink JSON
     */
    private fun buildJingdongDeepLink(productId: String): String {
        // Removing every newline and space collapses the JSON to one line, which leaves the values
        // unchanged only because none of them contains a space.
        val jsonPayload = """
            {
                "sourceValue": "0_productDetail_97",
                "des": "productDetail",
                "skuId": "$productId",
                "category": "jump",
                "sourceType": "PCUBE_CHANNEL"
            }
        """.trimIndent().replace("\n", "").replace(" ", "")

        // Uri.encode percent-escapes braces, quotes and colons so the whole JSON travels as a
        // single query value.
        val encodedParams = Uri.encode(jsonPayload)
        return "openapp.jdmobile://virtual?params=$encodedParams"
    }
}
