/*
 * Suspends while BoxStoreManager runs DatabaseVersionUpdater against its box store.
 */
package com.valledor.rtksurvey.activity.my

import com.valledor.appmodule.manager.BoxStoreManager

import io.objectbox.BoxStore

/**
 * 检查版本并更新数据
 */
suspend fun checkDatabaseVersion() {
    BoxStoreManager.getInstance().withBoxStore(DatabaseVersionUpdater)
}
