/*
 * Tells whether the language chosen for the app, as reported by MultiLanguages, is Chinese.
 */
package com.valledor.rtksurvey.utils

import android.content.Context
import com.hjq.language.MultiLanguages

object MultiLanguagesUtils {
    /**
     * 判断当前应用的语言环境是否为中文
     *
     * @param context 上下文
     * @return 当前语言是中文返回true，否则返回false
     */
    fun isChinese(context: Context): Boolean {
        val currentLocale = MultiLanguages.getAppLanguage(context)
        // Either test is enough: the language code zh, or a locale string such as zh_CN that
        // starts with zh.
        return currentLocale.language == "zh" || currentLocale.toString().startsWith("zh")
    }
}
