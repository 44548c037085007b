/*
 * Keeps the chosen unit system and a string-to-string unit settings map as LiveData, exposing
 * read-only views while each setter replaces the whole value.
 */
package com.valledor.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valledor.common.utils.UnitConverter
import java.util.LinkedHashMap

class UnitViewModel : ViewModel() {
    private val _unitSystem = MutableLiveData<UnitConverter.UnitSystem>()
    private val _unitSettings = MutableLiveData<Map<String, String>>()

    val unitSystem: LiveData<UnitConverter.UnitSystem> = _unitSystem
    val unitSettings: LiveData<Map<String, String>> = _unitSettings

    /**
     * Seeds METRIC and an empty map so observers of unitSystem and unitSettings see a non-null
     * value before any setter runs.
     */
    init {
        _unitSystem.value = UnitConverter.UnitSystem.METRIC
        _unitSettings.value = LinkedHashMap()
    }

    fun setUnitSystem(unitSystem: UnitConverter.UnitSystem) {
        _unitSystem.value = unitSystem
    }

    fun setUnitSettings(unitSettings: Map<String, String>) {
        _unitSettings.value = unitSettings
    }
}
