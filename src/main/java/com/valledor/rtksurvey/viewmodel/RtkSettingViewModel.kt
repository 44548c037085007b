/*
 * Builds the fixed list of RTK setting entries, each pairing an icon and a localized title with
 * the activity to open, and exposes it through rktSettingItems. The list is filled once in init
 * from the application context. Titles therefore reflect the locale at creation time, and nothing
 * here refreshes them if the language changes while the view model lives.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.tool.RtkAboutThisMachineActivity
import com.valledor.rtksurvey.activity.tool.RtkDataLinkActivity
import com.valledor.rtksurvey.activity.device.RtkNetworkProtocolActivity
import com.valledor.rtksurvey.activity.tool.RtkOtherSettingActivity
import com.valledor.rtksurvey.activity.tool.RtkWorkModeActivity
import com.valledor.rtksurvey.bean.RtkSettingsItem

class RtkSettingViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Created without an initial value; init fills it during construction, before any observer can
     * attach, so observers see the list immediately.
     */
    private val _rtkSettingItems = MutableLiveData<List<RtkSettingsItem>>()
    val rktSettingItems: LiveData<List<RtkSettingsItem>> = _rtkSettingItems
    
    init {
        loadRtkSettingItems()
    }
    
    private fun loadRtkSettingItems() {
        // getString resolves against the application context's resources at this moment, not when
        // an entry is displayed.
        val context = getApplication<Application>().applicationContext
        // Five entries: work mode, data link, network protocol, other settings and about this
        // machine.
        _rtkSettingItems.value = listOf(
            RtkSettingsItem(
                src = R.drawable.ic_rtk_work_mode,
                title = context.getString(R.string.rtk_working_mode),
                clazz = RtkWorkModeActivity::class.java
            ),
            RtkSettingsItem(
                src = R.drawable.ic_rtk_data_link,
                title = context.getString(R.string.rtk_data_link),
                clazz = RtkDataLinkActivity::class.java
            ),
            RtkSettingsItem(
                src = R.drawable.ic_rtk_network_protocol,
                title = context.getString(R.string.rtk_network_protocol),
                clazz = RtkNetworkProtocolActivity::class.java
            ),
            RtkSettingsItem(
                src = R.drawable.ic_rtk_other_settings,
                title = context.getString(R.string.rtk_other_settings),
                clazz = RtkOtherSettingActivity::class.java
            ),
            RtkSettingsItem(
                src = R.drawable.ic_rtk_about_this_machine,
                title = context.getString(R.string.rtk_about_this_machine),
                clazz = RtkAboutThisMachineActivity::class.java
            )
        )
    }

}
