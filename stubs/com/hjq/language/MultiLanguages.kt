// Stand-in for MultiLanguages (com.github.getActivity:MultiLanguages, served only on JitPack): an app language kept in SharedPreferences and applied to each Configuration.
package com.hjq.language

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import java.util.Locale

object MultiLanguages {

    private const val PREFS = "language_setting"
    private const val KEY_LANGUAGE = "app_language"

    private var application: Application? = null
    private var listener: OnLanguageListener? = null
    private var lastSystemLocale: Locale? = null

    /**
     * Applies the saved language to the application and to every activity created later, and
     * watches the device language.
     */
    @JvmStatic
    fun init(application: Application) {
        this.application = application
        lastSystemLocale = systemLocale()
        applyLocale(application.resources, getAppLanguage(application))
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                applyLocale(activity.resources, getAppLanguage(activity))
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        application.registerComponentCallbacks(object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {
                val old = lastSystemLocale ?: return
                val now = systemLocale()
                if (now == old) return
                lastSystemLocale = now
                // Following the system: the app takes the new device language too.
                if (isSystemLanguage(application)) applyLocale(application.resources, now)
                listener?.onSystemLocaleChange(old, now)
            }

            @Suppress("OVERRIDE_DEPRECATION")
            override fun onLowMemory() {}
        })
    }

    @JvmStatic
    fun setOnLanguageListener(listener: OnLanguageListener?) {
        this.listener = listener
    }

    /** Returns [base] with the app language in its configuration; for attachBaseContext. */
    @JvmStatic
    fun attach(base: Context): Context {
        val locale = getAppLanguage(base)
        val config = Configuration(base.resources.configuration)
        setLocale(config, locale)
        return base.createConfigurationContext(config)
    }

    /** The chosen app language, or the device language while none is chosen. */
    @JvmStatic
    fun getAppLanguage(context: Context): Locale {
        val tag = prefs(context).getString(KEY_LANGUAGE, null)
        return if (tag.isNullOrEmpty()) getSystemLanguage(context) else Locale.forLanguageTag(tag)
    }

    @JvmStatic
    fun getSystemLanguage(context: Context): Locale = systemLocale()

    /** True while no app language is chosen. */
    @JvmStatic
    fun isSystemLanguage(context: Context): Boolean = prefs(context).getString(KEY_LANGUAGE, null).isNullOrEmpty()

    /** Chooses the app language; returns whether the language in use changed. */
    @JvmStatic
    fun setAppLanguage(context: Context, locale: Locale): Boolean {
        val old = getAppLanguage(context)
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).commit()
        applyAll(context, locale)
        if (old == locale) return false
        listener?.onAppLocaleChange(old, locale)
        return true
    }

    /** Follows the device language again; returns whether the language in use changed. */
    @JvmStatic
    fun clearAppLanguage(context: Context): Boolean {
        val old = getAppLanguage(context)
        prefs(context).edit().remove(KEY_LANGUAGE).commit()
        val now = getSystemLanguage(context)
        applyAll(context, now)
        return old != now
    }

    private fun applyAll(context: Context, locale: Locale) {
        applyLocale(context.resources, locale)
        application?.let { applyLocale(it.resources, locale) }
        applyLocale((context.applicationContext ?: context).resources, locale)
    }

    private fun prefs(context: Context) = (context.applicationContext ?: context).getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun systemLocale(): Locale {
        val config = Resources.getSystem().configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.locales[0] else @Suppress("DEPRECATION") config.locale
    }

    private fun setLocale(config: Configuration, locale: Locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(LocaleList(locale))
        } else {
            config.setLocale(locale)
        }
    }

    @Suppress("DEPRECATION")
    private fun applyLocale(resources: Resources, locale: Locale) {
        val config = Configuration(resources.configuration)
        setLocale(config, locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
