package com.valledor.common.listener

import java.util.Locale

/**
 * Interface for handling language change events.
 * This interface provides two callbacks for language-related events:
 * [onSystemLocaleChange] and [onAppLocaleChange].
 * It allows listening for changes in the system locale and application-specific locale changes.
 */
interface LanguageChangeListener {

    /**
     * Callback for handling system locale change events.
     * This method is triggered when the devices system locale changes, such as when the user changes
     * the language in the device settings.
     *
     * @param oldLocale: The previous locale before the change.
     * @param newLocale: The new locale after the change.
     *
     */
    fun onSystemLocaleChange(oldLocale: Locale, newLocale: Locale) {}

    /**
     * Callback for handling application-specific locale changes.
     * This method is triggered when the application's locale is changed by the user, for example by
     * changing the app's language within a settings screen.
     *
     * @param oldLocale: The previous app locale before the change.
     * @param newLocale: The new app locale after the change.
     *
     */
    fun onAppLocaleChange(oldLocale: Locale, newLocale: Locale) {}
}
