package com.valledor.rtksurvey.features.diffstate

import com.valledor.rtksurvey.dialog.DialogState

/**
 * Implementations call initDialogManager first, because the other methods use the dialog manager
 * it creates.
 */
interface DiffStateDialogHandler {
    /**
     * 初始化对话框管理器
     */
    fun initDialogManager()

    /**
     * 初始化差分连接状态的对话框
     */
    fun initDiffStateDialog()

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
        isNeedDismiss: Boolean = true
    )
}
