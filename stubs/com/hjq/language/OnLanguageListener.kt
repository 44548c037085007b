// Stand-in for MultiLanguages' OnLanguageListener (com.github.getActivity:MultiLanguages, served only on JitPack).
package com.hjq.language

import java.util.Locale

interface OnLanguageListener {
    /** The app's own language was changed with MultiLanguages.setAppLanguage. */
    fun onAppLocaleChange(oldLocale: Locale, newLocale: Locale)

    /** The device language changed. */
    fun onSystemLocaleChange(oldLocale: Locale, newLocale: Locale)
}
