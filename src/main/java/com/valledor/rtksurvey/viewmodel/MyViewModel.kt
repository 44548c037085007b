/*
 * Supplies the personal page's menu entries and a login flag as LiveData. The entry list is built
 * once when the view model is created, using the application context to resolve strings.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.AboutActivity
import com.valledor.rtksurvey.bean.FunctionListItem

class MyViewModel(application: Application) : AndroidViewModel(application) {
    
    private val _functionListItems = MutableLiveData<List<FunctionListItem>>()
    val functionListItems: LiveData<List<FunctionListItem>> = _functionListItems
    
    /**
     * Starts as logged out; only setLoggedIn changes it, and that call must run on the main
     * thread.
     */
    private val _isLoggedIn = MutableLiveData(false)
    val isLoggedIn: LiveData<Boolean> = _isLoggedIn
    
    init {
        loadFunctionListItems()
    }
    
    /**
     * Yields a single entry, which opens AboutActivity.
     */
    private fun loadFunctionListItems() {
        val context = getApplication<Application>().applicationContext
        _functionListItems.value = listOf(
            FunctionListItem(
                src = R.drawable.ic_function_about,
                title = context.getString(R.string.function_about),
                clazz = AboutActivity::class.java
            )
        )
    }
    
    fun setLoggedIn(loggedIn: Boolean) {
        _isLoggedIn.value = loggedIn
    }
}
