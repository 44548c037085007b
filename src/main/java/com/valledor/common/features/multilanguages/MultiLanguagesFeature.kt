/*
 * Restarts the host activity when the app locale changes, by registering a listener with CommonApp
 * on attach and removing it on detach. The listener ignores system locale changes and app changes
 * where the old and new locales are equal. Restarting launches an intent for the activity's own
 * class and then finishes the current instance.
 */
package com.valledor.common.features.multilanguages

import android.content.Intent
import com.valledor.common.base.CommonApp
import com.valledor.common.base.ComponentFeature
import com.valledor.common.listener.LanguageChangeListener
import java.util.Locale

/**
 * 多语言支持功能组件
 */
@Deprecated("Use BaseApp.getInstance().restartAllActivities() instead")
class MultiLanguagesFeature : ComponentFeature<Any>(), MultiLanguagesHandler {
    /**
     * Assigned only in addLanguageChangeListener, so calling removeLanguageChangeListener first
     * throws because the lateinit field is uninitialized.
     */
    private lateinit var mLanguageChangeListener: LanguageChangeListener
    override fun addLanguageChangeListener() {
        mLanguageChangeListener = object : LanguageChangeListener {
            override fun onAppLocaleChange(oldLocale: Locale, newLocale: Locale) {
                if (oldLocale != newLocale) {
                    restartActivity()
                }
            }
            override fun onSystemLocaleChange(oldLocale: Locale, newLocale: Locale) {
            }
        }
        CommonApp.instance.addLanguageChangeListener(mLanguageChangeListener)
    }
    
    override fun onAttach(component: Any) {
        super.onAttach(component)
        addLanguageChangeListener()
    }
    
    override fun onDetach() {
        super.onDetach()
        removeLanguageChangeListener()
    }
    
    override fun removeLanguageChangeListener() {
        CommonApp.instance.removeLanguageChangeListener(mLanguageChangeListener)
    }

    fun restartActivity() {
        val activity = activity
        activity?.let {
            val intent = Intent(it, it.javaClass)
            it.startActivity(intent)
            it.finish()
        }
    }
}
