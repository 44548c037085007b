/*
 * Tracks which way the top of the device points, relative to magnetic north, and publishes it as a
 * StateFlow in degrees. init gets the SensorManager and registers this object as the listener for
 * the default accelerometer and magnetometer. Each sensor event copies its values into the
 * matching buffer, then the heading is recomputed from both buffers. Accuracy callbacks from
 * either sensor overwrite one shared accuracy flow. destroy unregisters the listener.
 */
package com.valledor.rtksurvey.manager

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 使用加速度和磁力计传感器
 * 单例对象，用于管理电子罗盘（指南针）传感器。
 * 它通过监听传感器事件来计算设备相对于磁北的方位角（azimuth）。
 */
@SuppressLint("StaticFieldLeak")
object CompassManager : SensorEventListener {

    // SensorManager 用于访问设备传感器
    private lateinit var sensorManager: SensorManager
    // 加速度计传感器实例
    private var accelerometer: Sensor? = null
    // 磁力计传感器实例
    private var magnetometer: Sensor? = null

    // 存储加速度计读数的数组 [x, y, z]
    private val accelerometerReading = FloatArray(3)
    // 存储磁力计读数的数组 [x, y, z]
    private val magnetometerReading = FloatArray(3)

    // MutableStateFlow 用于内部可变状态管理，存储方位角（0-360度）
    private val _azimuth = MutableStateFlow(0.0)
    // StateFlow 用于外部不可变状态观察，提供方位角
    val azimuth: StateFlow<Double> = _azimuth

    // MutableStateFlow 用于内部可变状态管理，存储传感器精度
    private val _accuracy = MutableStateFlow(SensorManager.SENSOR_STATUS_UNRELIABLE)
    // StateFlow 用于外部不可变状态观察，提供传感器精度
    val accuracy: StateFlow<Int> = _accuracy


    /**
     * 初始化罗盘管理器，注册加速度计和磁力计的监听器。
     * @param context Android 上下文，用于获取 SensorManager。
     */
    fun init(context: Context) {
        // Using the application context keeps this long-lived singleton from holding a
        // shorter-lived context.
        sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The field stays null when the device reports no default accelerometer.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER).also { accel ->
            sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_NORMAL)
        }
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD).also { mag ->
            sensorManager.registerListener(this, mag, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * 传感器数据变化时的回调函数。
     * 根据传感器类型（加速度计或磁力计）更新相应的读数。
     * @param event 传感器事件对象，包含传感器类型和当前值。
     */
    override fun onSensorChanged(event: SensorEvent) {
        // Each branch copies only the first three values, which are x, y and z. Events from any
        // other sensor type skip both branches but still trigger a recompute.
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // 更新加速度计读数
                System.arraycopy(event.values, 0, accelerometerReading, 0, accelerometerReading.size)
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                // 更新磁力计读数
                System.arraycopy(event.values, 0, magnetometerReading, 0, magnetometerReading.size)
            }
        }
        // 每次有新的传感器数据时，都更新方位角
        updateOrientationAngles()
    }

    /**
     * 传感器精度变化时的回调函数。
     * @param sensor 发生精度变化的传感器。
     * @param accuracy 新的精度值。
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // 更新传感器精度 StateFlow
        _accuracy.value = accuracy
    }

    /**
     * 计算设备的方位角并更新 StateFlow。
     * 方位角是设备顶部指向的方向相对于北的角度。
     */
    private fun updateOrientationAngles() {
        // Fresh arrays are allocated on every event. getRotationMatrix returns false when the
        // readings give no usable orientation, for example while a buffer still holds its initial
        // zeros. In that case the azimuth keeps its last value.
        val rotationMatrix = FloatArray(9)
        // 根据加速度计和磁力计读数计算旋转矩阵（不需要倾斜矩阵，传 null）
        if (SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerReading, magnetometerReading)) {
            // Element 0 is the azimuth in radians, from -π to π. Adding 360 before the modulo maps
            // negatives into range: -90° becomes 270°, and 90° becomes 450 % 360 = 90°.
            val orientationAngles = FloatArray(3)
            // 从旋转矩阵中获取方向角度（azimuth, pitch, roll）
            SensorManager.getOrientation(rotationMatrix, orientationAngles)
            // 将方位角从弧度转换为度，并确保在 0-360 度范围内
            _azimuth.value = (Math.toDegrees(orientationAngles[0].toDouble()) + 360.0) % 360.0
        }
    }


    /**
     * 注销传感器监听器，释放资源。
     * 应该在使用完毕后调用此方法，以避免内存泄漏和不必要的电量消耗。
     */
    fun destroy() {
        // The check makes calling destroy before init a no-op instead of throwing on the unset
        // lateinit.
        if (::sensorManager.isInitialized) {
            // One call removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this)
        }
    }
}
