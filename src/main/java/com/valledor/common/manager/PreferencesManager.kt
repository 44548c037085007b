/*
 * Persists the user's font scale factor in a private SharedPreferences file.
 */
package com.valledor.common.manager

import android.content.Context
import com.valledor.common.bean.FontSizeOption

object PreferencesManager {

    private const val PREF_NAME = "app_settings"
    private const val KEY_FONT_SCALE_FACTOR = "font_scale_factor"

    fun saveFontScaleFactor(context: Context, factor: Float) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putFloat(KEY_FONT_SCALE_FACTOR, factor)
            .apply()
    }

    fun getFontScaleFactor(context: Context): Float {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getFloat(KEY_FONT_SCALE_FACTOR, FontSizeOption.NORMAL.scaleFactor)
    }

}
