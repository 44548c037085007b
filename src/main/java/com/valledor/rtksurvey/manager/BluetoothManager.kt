/*
 * Holds the app-wide Bluetooth helper, kept weakly, and the mode, kept strongly; the two are set
 * and read independently.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.rtksurvey.helper.BaseBtHelper
import java.lang.ref.WeakReference

/**
 * BT管理类,管理全局BT连接
 */
object BluetoothManager {
    
    /** 当前的BT连接辅助类 */
    private var btHelperRef: WeakReference<BaseBtHelper>? = null
    
    /** 当前的BT模式枚举值 */
    private var currentBtMode: BtModeEnum? = null
    
    /**
     * 获取当前的BT连接辅助类
     * @return 当前的BT连接辅助类,未设置或已被回收时为null
     */
    fun getBtHelper(): BaseBtHelper? = btHelperRef?.get()
    
    /**
     * 设置当前的BT连接辅助类
     * @param helper 当前的BT连接辅助类
     */
    fun setBtHelper(helper: BaseBtHelper) {
        // Once nothing else holds the helper it may be collected, and getBtHelper then returns
        // null.
        btHelperRef = WeakReference(helper)
    }
    
    /**
     * 获取当前的BT模式
     * @return 当前的BT模式,未设置时为null
     */
    fun getBtMode(): BtModeEnum? = currentBtMode
    
    /**
     * 设置当前的BT模式
     * @param mode 当前的BT模式
     */
    fun setBtMode(mode: BtModeEnum) {
        currentBtMode = mode
    }
    
    /**
     * 销毁BT连接
     */
    fun destroy() {
        // Does nothing when no helper is set or it was collected; the reference and mode are not
        // cleared.
        getBtHelper()?.destroy()
    }
}
