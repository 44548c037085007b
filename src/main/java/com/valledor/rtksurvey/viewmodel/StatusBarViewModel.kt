/*
 * Holds the status bar's readings as LiveData: project name, where coordinates come from, and the
 * fix details (GNSS status, speed, heading, accuracy, PDOP, RMS values, satellite count,
 * differential age and type). Every public update method launches a coroutine on the main
 * dispatcher and assigns the value there. Changing the coordinate source resets all fix details to
 * their defaults, so readings from the old source do not linger. getGnssData builds a snapshot of
 * the current values, filling any missing value with the same default that resetSubStates uses.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.appmodule.bean.GnssData
import com.valledor.appmodule.bean.GnssStatus
import com.valledor.common.bean.RtkCmd
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.manager.GpsStatus
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 状态栏的ViewModel
 *
 */
class StatusBarViewModel(application: Application) : AndroidViewModel(application) {

    /** 基于当前配置创建的Context，用于读取字符串资源 */
    private val context: Context by lazy {
        // This lazy context must be declared above _diffType, because that field's initializer
        // reads it during construction; declared below it, the delegate would not exist yet when
        // _diffType is built.
        val application = getApplication<Application>()
        // Built from a copy of the application's current configuration, so string lookups use the
        // locale in effect when the context is first read.
        application.createConfigurationContext(Configuration(application.resources.configuration))
    }

    /**项目名称 */
    private val _projectName = MutableLiveData<String?>()
    /**
     * Only the private MutableLiveData is written; observers receive this read-only view, and the
     * same pattern holds for every field below.
     */
    val projectName: LiveData<String?> get() = _projectName

    /**坐标具体来源，数据来源手机的GPS还是外置模块的GPS*/
    private val _locationDataSource = MutableLiveData(CoordinateSourceEnum.GPS)
    val locationDataSource: LiveData<CoordinateSourceEnum> get() = _locationDataSource

    // -- 坐标的子信息 start --
    /**GPS或外置GPS状态，默认值为Idle */
    private val _gnssStatus = MutableLiveData<GnssStatus>(GnssStatus.Idle)
    val gnssStatus: LiveData<GnssStatus> get() = _gnssStatus

    /** 移动速度 */
    private val _speed = MutableLiveData(0.0)
    val speed: LiveData<Double> get() = _speed

    /** 朝向角度 */
    private val _heading = MutableLiveData(0.0)
    val heading: LiveData<Double> get() = _heading

    /** 精度 */
    private val _accuracy = MutableLiveData(0.0)
    val accuracy: LiveData<Double> get() = _accuracy

    /** PDop值，精度因子 */
    private val _pDop = MutableLiveData(0.0)
    val pDop: LiveData<Double> get() = _pDop

    /** 水平向RMS,水平方向上的标准偏差 */
    private val _hRms = MutableLiveData(0.0)
    val hRms: LiveData<Double> get() = _hRms

    /** 垂直向RMS,垂直方向上的标准偏差 */
    private val _vRms = MutableLiveData(0.0)
    val vRms: LiveData<Double> get() = _vRms

    /** 卫星数量 */
    private val _satellitesCount = MutableLiveData(0)
    val satellitesCount: LiveData<Int> get() = _satellitesCount

    /** 差分时长，-1: Not Available */
    private val _diffAge = MutableLiveData(-1)
    /**
     * Starts at -1, which stands for no differential age; resetSubStates and getGnssData use the
     * same value.
     */
    val diffAge: LiveData<Int> get() = _diffAge

    /** 差分类型 */
    private val _diffType = MutableLiveData(context.getString(R.string.not_available))
    val diffType: LiveData<String> get() = _diffType
    // -- 坐标的子信息 end --

    /** 当坐标相关数据来源更新后，恢复各相关项初始值 */
    private fun resetSubStates() {
        // Assigns value directly, so it must run on the main thread; its only caller runs inside a
        // main-dispatcher coroutine.
        _gnssStatus.value = GnssStatus.Idle
        _speed.value = 0.0
        _heading.value = 0.0
        _accuracy.value = 0.0
        _pDop.value = 0.0
        _hRms.value = 0.0
        _vRms.value = 0.0
        _satellitesCount.value = 0
        _diffAge.value = -1
        // Restores the localized not-available text rather than an empty string, matching the
        // field's initial value.
        _diffType.value = context.getString(R.string.not_available)
    }

    /**
     * 获取当前坐标数据
     */
    fun getGnssData(): GnssData = GnssData(
        timestamp = Instant.now().toEpochMilli(),
        locationDataSource = _locationDataSource.value ?: CoordinateSourceEnum.UNKNOWN,
        gnssStatus = _gnssStatus.value ?: GnssStatus.Idle,
        speed = _speed.value ?: 0.0,
        heading = _heading.value ?: 0.0,
        accuracy = _accuracy.value ?: 0.0,
        pDop = _pDop.value ?: 0.0,
        hRms = _hRms.value ?: 0.0,
        vRms = _vRms.value ?: 0.0,
        satellitesCount = _satellitesCount.value ?: 0,
        diffAge = _diffAge.value ?: -1,
        diffType = _diffType.value ?: context.getString(R.string.not_available)
    )

    /**
     * 更新 手机GPS或者外置GPS状态
     * @param status [GpsStatus]
     */
    fun updateGpsStatus(status: GpsStatus) {
        // Exhaustive mapping from the GPS manager's status onto the Gps branch of GnssStatus; only
        // Error carries data, its code and message.
        val value: GnssStatus.Gps = when (status) {
            GpsStatus.Started -> GnssStatus.Gps.Started
            GpsStatus.Stopped -> GnssStatus.Gps.Stopped
            GpsStatus.Available -> GnssStatus.Gps.Available
            GpsStatus.Unavailable -> GnssStatus.Gps.Unavailable
            GpsStatus.OutOfService -> GnssStatus.Gps.OutOfService
            GpsStatus.TemporarilyUnavailable -> GnssStatus.Gps.TemporarilyUnavailable
            GpsStatus.Enabled -> GnssStatus.Gps.Enabled
            GpsStatus.Disabled -> GnssStatus.Gps.Disabled
            GpsStatus.PermissionDenied -> GnssStatus.Gps.PermissionDenied
            is GpsStatus.Error -> GnssStatus.Gps.Error(
                status.errorCode,
                status.message
            )
        }
        // Goes through updateGnssStatus, so the write happens on the main thread later, not within
        // this call.
        updateGnssStatus(value)
    }

    /**
     * 更新 定位数据来源
     */
    fun updateLocationDataSource(source: CoordinateSourceEnum) {
        // The assignment runs after this call returns, so a getGnssData call made right afterwards
        // may still report the previous source.
        viewModelScope.launch(Dispatchers.Main) {
            // Resets only on a real change: GPS to GPS leaves readings alone, while GPS to another
            // source sets satellite count to 0, diffAge to -1 and the status to Idle.
            if (_locationDataSource.value != source) {
                _locationDataSource.value = source
                // 定位数据来源发生变化时，恢复一些初始状态
                resetSubStates()
            }
        }
    }

    fun updateRtkStatus(status: RtkCmd.RtkStatusEnum) {
        // Maps an RTK module status onto the Rtk branch of GnssStatus; the coordinate source is
        // not changed here.
        val gnssStatus = when (status) {
            RtkCmd.RtkStatusEnum.NOT_FIX -> GnssStatus.Rtk.NotFix
            RtkCmd.RtkStatusEnum.SINGLE -> GnssStatus.Rtk.Single
            RtkCmd.RtkStatusEnum.PSEUDO -> GnssStatus.Rtk.Pseudo
            RtkCmd.RtkStatusEnum.FIXED -> GnssStatus.Rtk.Fixed
            RtkCmd.RtkStatusEnum.FLOAT -> GnssStatus.Rtk.Float
            RtkCmd.RtkStatusEnum.BASE_STATION_MODE -> GnssStatus.Rtk.BaseStationMode
        }
        // Shares one field with updateGpsStatus, so whichever status is written last is the one
        // shown.
        updateGnssStatus(gnssStatus)
    }

    /**
     * 更新 项目名称
     */
    fun updateProjectName(name: String) {
        // The project name is separate from the coordinate readings, so resetSubStates never
        // clears it.
        viewModelScope.launch(Dispatchers.Main) {
            _projectName.value = name
        }
    }

    /**
     * Common write path for GPS, RTK and direct status updates.
     */
    fun updateGnssStatus(status: GnssStatus) {
        viewModelScope.launch(Dispatchers.Main) {
            _gnssStatus.value = status
        }
    }

    /**
     * 更新 速度值
     */
    fun updateSpeed(speed: Double) {
        // This and the following setters store the value as given, without range checks.
        viewModelScope.launch(Dispatchers.Main) {
            _speed.value = speed
        }
    }

    /**
     * 更新 方向角度
     */
    fun updateHeading(heading: Double) {
        viewModelScope.launch(Dispatchers.Main) {
            _heading.value = heading
        }
    }

    /**
     * 更新 精度
     */
    fun updateAccuracy(accuracy: Double) {
        viewModelScope.launch(Dispatchers.Main) {
            _accuracy.value = accuracy
        }
    }

    /**
     * 更新 PDop值
     */
    fun updatePDop(pdop: Double) {
        viewModelScope.launch(Dispatchers.Main) {
            _pDop.value = pdop
        }
    }

    /**
     * 更新 水平RMS值
     */
    fun updateHRms(hRms: Double) {
        viewModelScope.launch(Dispatchers.Main) {
            _hRms.value = hRms
        }
    }

    /**
     * 更新 垂直RMS值
     */
    fun updateVRms(vRms: Double) {
        viewModelScope.launch(Dispatchers.Main) {
            _vRms.value = vRms
        }
    }

    /**
     * 更新 卫星数量
     */
    fun updateSatellitesCount(count: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            _satellitesCount.value = count
        }
    }

    /**
     * 更新 差分时长
     */
    fun updateDiffAge(age: Int) {
        // Callers can pass -1 to show that no differential age is available.
        viewModelScope.launch(Dispatchers.Main) {
            _diffAge.value = age
        }
    }

    /**
     * 更新 差分类型
     */
    fun updateDiffType(type: String) {
        // Stores any text as given; a change of coordinate source puts back the localized
        // not-available string.
        viewModelScope.launch(Dispatchers.Main) {
            _diffType.value = type
        }
    }
}
