/*
 * Wraps DatabaseVersionManager's version check as a function object taking a BoxStore, so it can
 * be handed to BoxStoreManager.withBoxStore.
 */
package com.valledor.rtksurvey.activity.my

import com.valledor.appmodule.manager.DatabaseVersionManager

import io.objectbox.BoxStore

/**
 * 数据库版本更新函数
 */
object DatabaseVersionUpdater : (BoxStore) -> Unit {
    override fun invoke(boxStore: BoxStore) {
        // 检查版本并执行任一更新
        DatabaseVersionManager.checkAndUpdateVersion(boxStore)
    }

}
