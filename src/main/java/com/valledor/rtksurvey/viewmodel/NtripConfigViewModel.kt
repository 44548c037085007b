/*
 * Holds the current NTRIP configuration as observable state, seeded with a default NtripConfigBean
 * so observers never start from null; setNtripConfig swaps in the whole bean.
 */
package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valledor.rtksurvey.bean.NtripConfigBean

class NtripConfigViewModel : ViewModel() {
    private val _ntripConfig = MutableLiveData(
        NtripConfigBean()
    )
    val ntripConfig: LiveData<NtripConfigBean> = _ntripConfig
    
    fun setNtripConfig(ntripConfig: NtripConfigBean) {
        _ntripConfig.value = ntripConfig
    }
}
