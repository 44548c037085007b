/*
 * Builds a fixed list of five RTK settings entries once, when the view model is constructed, and
 * exposes it to the screen as read-only LiveData. Each entry pairs a drawable, a label read
 * through the lazily created context, and the activity class to open. updateRtkSettingsItems can
 * later replace the whole list, and observers then receive the new one.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.device.RtkAboutThisMachineActivity
import com.valledor.rtksurvey.activity.device.RtkDataLinkActivity
import com.valledor.rtksurvey.activity.device.RtkNetworkProtocolActivity
import com.valledor.rtksurvey.activity.device.RtkOtherSettingsActivity
import com.valledor.rtksurvey.activity.device.RtkWorkModeActivity
import com.valledor.rtksurvey.bean.RtkSettingsItem

/**
 * RTK设置视图模型，为RTK设置界面提供数据。
 */
class RtkSettingsViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Created on first use, which happens during init. It copies the application's configuration
     * at that moment, so labels are resolved in the locale current at construction and are not
     * refreshed afterwards.
     */
    private val context: Context by lazy {
        getApplication<Application>().let { app ->
            val config = Configuration(app.resources.configuration)
            app.createConfigurationContext(config)
        }
    }
    
    /**
     * Written only through setValue here, so callers of updateRtkSettingsItems must be on the main
     * thread, as LiveData requires for setValue.
     */
    private val _rtkSettingsItems = MutableLiveData<List<RtkSettingsItem>>()
    
    /**
     * RTK设置项目列表，用于界面显示
     */
    val rktSettingItems: LiveData<List<RtkSettingsItem>>
        get() = _rtkSettingsItems
    
    /**
     * Runs after the property initializers declared above it. If it were moved before
     * _rtkSettingsItems, the field would still be null when loadRtkSettingsItems assigns to it.
     */
    init {
        loadRtkSettingsItems()
    }
    
    /**
     * 加载RTK设置项目
     */
    private fun loadRtkSettingsItems() {
        // Entries go into the list in the order written here.
        val items = arrayOf(
            RtkSettingsItem(
                R.drawable.img_mode,
                context.getString(R.string.work_mode),
                RtkWorkModeActivity::class.java
            ),
            RtkSettingsItem(
                R.drawable.img_datalink,
                context.getString(R.string.data_link),
                RtkDataLinkActivity::class.java
            ),
            RtkSettingsItem(
                R.drawable.img_protocol,
                context.getString(R.string.network_protocol),
                RtkNetworkProtocolActivity::class.java
            ),
            RtkSettingsItem(
                R.drawable.img_other,
                context.getString(R.string.other),
                RtkOtherSettingsActivity::class.java
            ),
            RtkSettingsItem(
                R.drawable.img_about,
                context.getString(R.string.about_this_machine),
                RtkAboutThisMachineActivity::class.java
            )
        )
        // Converting to a List gives observers the List type that the LiveData declares.
        _rtkSettingsItems.value = items.toList()
    }

    /**
     * 更新RTK设置项目
     */
    fun updateRtkSettingsItems(items: List<RtkSettingsItem>) {
        // Replaces the whole list rather than merging with it; the five default entries are not
        // kept.
        _rtkSettingsItems.value = items
    }
}
