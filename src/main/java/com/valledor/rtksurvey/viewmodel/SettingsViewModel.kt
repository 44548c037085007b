/*
 * Provides the settings page's five function cards: coordinate system, units, language, font size
 * and global settings. Each card pairs an icon and a localized title with the activity class to
 * launch. The list is created once in init and exposed read-only through functionCardItems, and
 * nothing here changes it afterwards.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.CoordinateSystemActivity
import com.valledor.rtksurvey.activity.settings.FontSizeActivity
import com.valledor.rtksurvey.activity.my.GlobalSettingsActivity
import com.valledor.rtksurvey.activity.settings.LanguageSelectionActivity
import com.valledor.rtksurvey.activity.settings.UnitActivity
import com.valledor.rtksurvey.bean.FunctionCardItem

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Left without an initial value because init assigns it during construction, before callers
     * can observe it.
     */
    private val _functionCardItems = MutableLiveData<List<FunctionCardItem>>()
    val functionCardItems: LiveData<List<FunctionCardItem>> = _functionCardItems
    
    init {
        loadFunctionCardItems()
    }
    
    private fun loadFunctionCardItems() {
        // Titles are resolved only once, here. A later locale change shows up only when a new
        // instance of this view model builds the list again.
        val context = getApplication<Application>().applicationContext
        _functionCardItems.value = listOf(
            FunctionCardItem(
                src = R.drawable.ic_function_coordinate_system,
                title = context.getString(R.string.function_coordinate_system),
                clazz = CoordinateSystemActivity::class.java
            ),
            FunctionCardItem(
                src = R.drawable.ic_function_unit,
                title = context.getString(R.string.function_unit),
                clazz = UnitActivity::class.java
            ),
            FunctionCardItem(
                src = R.drawable.ic_function_language_selection,
                title = context.getString(R.string.function_language_selection),
                clazz = LanguageSelectionActivity::class.java
            ),
            FunctionCardItem(
                src = R.drawable.ic_function_font_size,
                title = context.getString(R.string.function_font_size),
                clazz = FontSizeActivity::class.java
            ),
            FunctionCardItem(
                src = R.drawable.ic_function_global_setting,
                title = context.getString(R.string.function_global_setting),
                clazz = GlobalSettingsActivity::class.java
            )
        )
    }
}
