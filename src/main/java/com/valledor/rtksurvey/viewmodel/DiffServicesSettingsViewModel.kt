/*
 * Holds the differential-service settings as one DiffServiceSettingsBean in LiveData. Every field
 * setter builds a changed copy and replaces the whole bean, so observers receive a new object.
 * Saving writes a bean as JSON to MMKV under one shared key, either the current LiveData value or
 * a bean passed in. Two suspend queries fetch the base stations nearest the global current
 * coordinate, one for NTRIP and one for MQTT.
 */
package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valledor.rtksurvey.bean.DiffServiceSettingsBean
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.DiffTypeEnum
import com.valledor.rtksurvey.bean.IceCorsMQTTConfigBean
import com.valledor.rtksurvey.bean.IceCorsNtripConfigBean
import com.valledor.rtksurvey.bean.MQTTConfigBean
import com.valledor.rtksurvey.bean.NtripConfigBean
import com.valledor.rtksurvey.bean.toJson
import com.valledor.rtksurvey.helper.IceCorsNetWorkHelper
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

class DiffServicesSettingsViewModel: ViewModel() {
    private val _diffServiceSettings = MutableLiveData<DiffServiceSettingsBean>()
    /**
     * A default bean is set here because every field setter acts only when the value is non-null;
     * without it those setters would silently do nothing.
     */
    init {
        _diffServiceSettings.value = DiffServiceSettingsBean()
    }

    val diffServiceSettings: LiveData<DiffServiceSettingsBean>
        get() = _diffServiceSettings

    /**
     * Writes nothing if the value is null; both overloads use the same key, so the latest save
     * overwrites the earlier one.
     */
    fun saveDiffServiceSettings(kv:MMKV){
        _diffServiceSettings.value?.let {
            kv.encode("diff_services_settings",it.toJson())
        }
    }

    /**
     * Persists the given bean without updating the LiveData, so stored and observed settings can
     * differ until setDiffServiceSettings is also called.
     */
    fun saveDiffServiceSettings(
        diffServiceSettings: DiffServiceSettingsBean,
        kv: MMKV
    ){
        kv.encode("diff_services_settings", diffServiceSettings.toJson())
    }

    fun setDiffServiceSettings(diffServiceSettings: DiffServiceSettingsBean) {
        // viewModelScope dispatches on the main thread, so this may be called from any thread;
        // when called off the main thread, the assignment happens later, after this call returns.
        viewModelScope.launch {
            _diffServiceSettings.value = diffServiceSettings
        }
    }

    /**
     * Read-modify-write: the current bean is copied with one field changed, so setting filter to
     * true keeps every other field and emits a new bean to observers.
     */
    fun setFilterReceivedDataManagerBt(filter:Boolean){
        _diffServiceSettings.value?.let {
            _diffServiceSettings.value = it.copy(
                isFilterReceivedDataManagerBt = filter
            )
        }
    }

    fun setFilterReceivedDataManagerTcp(filter:Boolean){
        _diffServiceSettings.value?.let {
            _diffServiceSettings.value = it.copy(
                isFilterReceivedDataManagerTcp = filter
            )
        }
    }

    fun setMQTTConfig(mqttConfig: MQTTConfigBean) {
        _diffServiceSettings.value?.let {
            _diffServiceSettings.value = it.copy(mqttConfig = mqttConfig)
        }
    }

    fun setNtripConfig(ntripConfig: NtripConfigBean) {
        _diffServiceSettings.value?.let {
            _diffServiceSettings.value = it.copy(ntripConfig = ntripConfig)
        }
    }

    fun setPendingDiffType(type: DiffTypeEnum) {
        _diffServiceSettings.value?.let {
            _diffServiceSettings.value = it.copy(pendingDiffType = type)
        }
    }

    fun setPendingMQTTConfig(mqttConfig: MQTTConfigBean) {
        _diffServiceSettings.value?.let {
            _diffServiceSettings.value = it.copy(pendingMQTTConfig = mqttConfig)
        }
    }

    fun setPendingNtripConfig(ntripConfig: NtripConfigBean) {
        _diffServiceSettings.value?.let {
            _diffServiceSettings.value = it.copy(pendingNtripConfig = ntripConfig)
        }
    }

    fun setPreferredDiffType(type: DiffTypeEnum) {
        _diffServiceSettings.value?.let {
            _diffServiceSettings.value = it.copy(preferredDiffType = type)
        }
    }

    /** NTRIP base stations nearest the current position. */
    suspend fun getIceCorsNtripBaseStations(): Result<List<IceCorsNtripConfigBean>> {
        // The position is read once at call time, and the helper's Result, success or failure, is
        // returned unchanged.
        val currentPosition = GlobalCoordinateManager.currentGeodeticCoordinate.value
        return IceCorsNetWorkHelper.getNearestNtripBaseStations(
            App.instance.currentActivity,
            currentPosition.latitude,
            currentPosition.longitude
        )
    }

    /** MQTT base stations nearest the current position. */
    suspend fun getIceCorsMQTTBaseStations(): Result<List<IceCorsMQTTConfigBean>> {
        val currentPosition = GlobalCoordinateManager.currentGeodeticCoordinate.value
        return IceCorsNetWorkHelper.getNearestMQTTBaseStations(
            App.instance.currentActivity,
            currentPosition.latitude,
            currentPosition.longitude
        )
    }
}
