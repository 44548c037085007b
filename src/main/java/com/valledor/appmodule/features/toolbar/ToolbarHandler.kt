package com.valledor.appmodule.features.toolbar

/**
 * 工具栏处理器接口，定义工具栏初始化的标准方法
 */
interface ToolbarHandler {
    /**
     * 初始化工具栏
     * 实现类需要提供具体的工具栏初始化逻辑
     */
    fun initToolbar()
}
