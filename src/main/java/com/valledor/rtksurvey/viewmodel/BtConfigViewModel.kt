/*
 * Holds the current Bluetooth configuration as observable state, starting from a default
 * BtConfigBean; setBtConfig replaces the whole bean and notifies observers.
 */
package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valledor.rtksurvey.bean.BtConfigBean

/**
 * 蓝牙配置 ViewModel
 */
class BtConfigViewModel : ViewModel() {
    private val _btConfig = MutableLiveData(BtConfigBean())
    val btConfig: LiveData<BtConfigBean> = _btConfig

    fun setBtConfig(btConfig: BtConfigBean) {
        _btConfig.value = btConfig
    }
}
