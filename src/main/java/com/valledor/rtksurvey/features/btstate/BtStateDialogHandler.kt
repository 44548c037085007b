/*
 * Declares the steps of a dialog feature that shows Bluetooth RTK state: setting up the dialog
 * manager and dialog, observing a ViewModel, and switching the shown state.
 */
package com.valledor.rtksurvey.features.btstate

import com.valledor.rtksurvey.dialog.DialogState

interface BtStateDialogHandler {
    /**
     * 初始化对话框管理器
     */
    fun initDialogManager()

    /**
     * 初始化蓝牙发送RTK状态显示的对话框
     */
    fun initBtStateDialog()

    /**
     * 设置ViewModel状态观察者
     */
    fun observeViewModel()

    /**
     * 更新对话框状态
     * @param dialogState 要显示的对话框状态
     * @param isNeedDismiss 是否需要自动关闭对话框
     */
    fun updateDialogState(
        dialogState: DialogState,
        isNeedDismiss: Boolean = true,
        additionalText: String? = null
    )
}
