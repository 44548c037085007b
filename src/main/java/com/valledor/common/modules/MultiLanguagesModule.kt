/*
 * Wraps the MultiLanguages library for the app. init sets the library up and installs one listener
 * that logs each app or system locale change and forwards it to every registered
 * LanguageChangeListener. attachBaseContext hands a component's base context to the library and
 * returns the context it gives back. clearAppLanguage does not change any locale; it only logs and
 * sends onAppLocaleChange to the listeners.
 */
package com.valledor.common.modules

import android.app.Application
import android.content.Context
import com.hjq.language.MultiLanguages
import com.hjq.language.OnLanguageListener
import com.valledor.common.listener.LanguageChangeListener
import com.valledor.common.manager.logManager
import java.util.Locale

/**
 * <pre>
 *     desc   : 多语言模块管理
 * </pre>
 */
object MultiLanguagesModule {

    /**
     * Each access builds a fresh logger tagged "MultiLanguagesModule".
     */
    private val log by logManager("MultiLanguagesModule")

    /**
     * Duplicates are allowed: a listener added twice is notified twice, and each remove drops one
     * copy.
     */
    private val languageChangeListeners = mutableListOf<LanguageChangeListener>()

    fun addLanguageChangeListener(listener: LanguageChangeListener) {
        languageChangeListeners.add(listener)
    }

    fun removeLanguageChangeListener(listener: LanguageChangeListener) {
        languageChangeListeners.remove(listener)
    }

    fun init(application: Application){
        MultiLanguages.init(application)
        // 注册语言变化监听器
        MultiLanguages.setOnLanguageListener(object : OnLanguageListener {
            override fun onAppLocaleChange(oldLocale: Locale, newLocale: Locale) {
                log.d("监听到应用切换了语种，旧语种：$oldLocale，新语种：$newLocale")
                languageChangeListeners.forEach { it.onAppLocaleChange(oldLocale, newLocale) }
            }

            override fun onSystemLocaleChange(oldLocale: Locale, newLocale: Locale) {
                // The log line also records whether the app currently follows the system language.
                log.d("监听到系统切换了语种，旧语种：$oldLocale，新语种：$newLocale，是否跟随系统：" +
                        "${MultiLanguages.isSystemLanguage(application)}")
                languageChangeListeners.forEach { it.onSystemLocaleChange(oldLocale, newLocale) }
            }

        })
    }

    fun attachBaseContext(base: Context): Context{
        return MultiLanguages.attach(base)
    }

    fun clearAppLanguage(
        oldLocale: Locale,
        newLocale: Locale,
    ){
        log.d("清除应用语种，旧语种：$oldLocale，新语种：$newLocale")
        // Callers supply both locales, and listeners receive them exactly as if the app locale had
        // changed.
        languageChangeListeners.forEach {
            it.onAppLocaleChange(
                oldLocale,
                newLocale
            )
        }
    }

}
