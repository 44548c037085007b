package com.valledor.common.features.multilanguages

/**
 * 多语言支持处理接口
 * 
 * 提供多语言变更监听和资源释放功能
 */
interface MultiLanguagesHandler {
    /**
     * 添加语言变更监听器
     * 初始化语言变更回调，监听语言切换事件
     */
    fun addLanguageChangeListener()
    
    /**
     * 移除语言变更监听器
     * 释放语言变更监听资源
     */
    fun removeLanguageChangeListener()
}
