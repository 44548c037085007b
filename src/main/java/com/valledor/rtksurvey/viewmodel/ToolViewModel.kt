/*
 * Provides the tool page's four function cards: Bluetooth connection, NTRIP services, RTK
 * configuration and installation angle calibration. The list is built once in init and exposed
 * read-only through functionCardItems. Each card pairs an icon and a localized title with the
 * activity class to launch.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.tool.BluetoothConnectionActivity
import com.valledor.rtksurvey.activity.tool.InstallationAngleCalibrationActivity
import com.valledor.rtksurvey.activity.tool.NtripServicesActivity
import com.valledor.rtksurvey.activity.tool.RtkSettingActivity
import com.valledor.rtksurvey.bean.FunctionCardItem

class ToolViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Assigned during construction, so it already holds the list before any observer attaches;
     * nothing here replaces it later.
     */
    private val _functionCardItems = MutableLiveData<List<FunctionCardItem>>()
    val functionCardItems: LiveData<List<FunctionCardItem>> = _functionCardItems
    
    init {
        loadFunctionCardItems()
    }
    
    private fun loadFunctionCardItems() {
        // Strings come from the application context and are resolved only at this point, not when
        // the cards are drawn.
        val context = getApplication<Application>().applicationContext
        _functionCardItems.value = listOf(
            FunctionCardItem(
                src = R.drawable.ic_function_bluetooth,
                title = context.getString(R.string.function_bluetooth_connection),
                clazz = BluetoothConnectionActivity::class.java
            ),
            FunctionCardItem(
                src = R.drawable.ic_function_ntrip,
                title = context.getString(R.string.function_ntrip_services),
                clazz = NtripServicesActivity::class.java
            ),
            FunctionCardItem(
                src = R.drawable.ic_function_rtk,
                title = context.getString(R.string.function_rtk_configuration),
                clazz = RtkSettingActivity::class.java
            ),
            FunctionCardItem(
                src = R.drawable.ic_function_installation_angle_calibration,
                title = context.getString(R.string.function_installation_angle_calibration),
                clazz = InstallationAngleCalibrationActivity::class.java
            )
        )
    }
}
