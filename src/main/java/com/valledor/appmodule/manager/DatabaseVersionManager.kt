/*
 * Brings the stored database version up to a fixed target by running numbered migration steps in
 * order, all inside one transaction. checkAndUpdateVersion reads the version record, creating it
 * at the initial value when absent. If that version is below the target, performMigration walks it
 * up one version at a time, each step calling one DataMigrationUtils routine. Adding a version
 * means raising CURRENT_VERSION and adding both a new migrateFrom function and a matching when
 * branch.
 */
package com.valledor.appmodule.manager

import android.util.Log
import com.valledor.appmodule.entity.DatabaseVersionEntity
import com.valledor.appmodule.utils.DataMigrationUtils
import io.objectbox.BoxStore

/**
 * 管理数据库版本的工具类。
 * 该工具类负责检测当前数据库版本，并在需要时执行必要的版本迁移。
 *
 * 使用示例：
 * ```kotlin
 * DatabaseVersionManager.checkAndUpdateVersion(boxStore)
 * ```
 *
 * @see DataMigrationUtils
 */
@Suppress("MemberVisibilityCanBePrivate", "SameParameterValue")
object DatabaseVersionManager {
    private const val TAG = "DatabaseVersionManager"

    /**
     * 数据库初始版本号。
     */
    private const val INITIAL_VERSION = 1

    /**
     * 数据库当前版本号。
     */
    private const val CURRENT_VERSION = 7

    /**
     * 版本 1 -> 2 的数据迁移逻辑。
     *
     * @param boxStore BoxStore 实例
     */
    private fun migrateFrom1To2(boxStore: BoxStore) {
        DataMigrationUtils.migrateAllTablesForUUID(boxStore)
    }

    /**
     * 版本 2 -> 3 的数据迁移逻辑。
     *
     * @param boxStore BoxStore 实例
     */
    private fun migrateFrom2To3(boxStore: BoxStore) {
        DataMigrationUtils.migrateAllTablesForMeasurementType(boxStore)
    }

    /**
     * 版本 3 -> 4 的数据迁移逻辑。
     *
     * @param boxStore BoxStore 实例
     */
    private fun migrateFrom3To4(boxStore: BoxStore) {
        DataMigrationUtils.migrateProjectAndCoordinateSystemRelation(boxStore)
    }

    /**
     * 版本 4 -> 5 的数据迁移逻辑。
     *
     * @param boxStore BoxStore 实例
     */
    private fun migrateFrom4To5(boxStore: BoxStore) {
        DataMigrationUtils.migrateAllTablesForCurrentCoordinate(boxStore)
    }

    /**
     * 版本 5 -> 6 的数据迁移逻辑。
     *
     * @param boxStore BoxStore 实例
     */
    private fun migrateFrom5To6(boxStore: BoxStore) {
        DataMigrationUtils.migrateAllTablesForCoordinateCalibration(boxStore)
    }

    /**
     * 版本 6 -> 7 的数据迁移逻辑。
     *
     * @param boxStore BoxStore 实例
     */
    private fun migrateFrom6To7(boxStore: BoxStore) {
        DataMigrationUtils.migrateAllTablesForTargetCoordinate(boxStore)
    }

    /**
     * 根据当前版本和目标版本逐步执行必要的迁移。
     *
     * @param boxStore BoxStore 实例
     * @param oldVersion 当前数据库版本
     * @param newVersion 目标数据库版本
     */
    private fun performMigration(boxStore: BoxStore, oldVersion: Int, newVersion: Int) {
        Log.i(TAG, "Performing migration from version $oldVersion to $newVersion")

        // v starts at the stored version, and each pass runs the step from v to v+1; for example,
        // oldVersion 3 with newVersion 7 runs 3→4, 4→5, 5→6 and 6→7 in that order. A value with no
        // branch, such as 0, does nothing and the loop just moves on.
        var v = oldVersion
        while (v < newVersion) {
            when (v) {
                1 -> migrateFrom1To2(boxStore)
                2 -> migrateFrom2To3(boxStore)
                3 -> migrateFrom3To4(boxStore)
                4 -> migrateFrom4To5(boxStore)
                5 -> migrateFrom5To6(boxStore)
                6 -> migrateFrom6To7(boxStore)
            }
            v++
        }
    }

    /**
     * 检查并更新数据库版本，必要时执行数据迁移。
     *
     * @param boxStore BoxStore 实例
     */
    fun checkAndUpdateVersion(boxStore: BoxStore) {
        try {
            // The reads, every migration step and the version write share this one transaction. A
            // step that throws leaves both the data and the stored version as they were, so the
            // next call starts again from the same version.
            boxStore.runInTx {
                val box = boxStore.boxFor(DatabaseVersionEntity::class.java)
                // Only the first record is read, on the expectation that one record holds the
                // version.
                val storedVersionEntity = box.query().build().findFirst()

                val versionEntity =
                    if (storedVersionEntity == null) {
                        // A missing record is treated as version 1, so a database without one goes
                        // through every migration step.
                        val initialVersionEntity =
                            DatabaseVersionEntity(
                                version = INITIAL_VERSION,
                            )
                        box.put(initialVersionEntity)
                        Log.i(TAG, "Database initialized with version $INITIAL_VERSION")
                        initialVersionEntity
                    } else {
                        storedVersionEntity
                    }

                Log.i(TAG, "Current database version: ${versionEntity.version}, target version: $CURRENT_VERSION")

                // 如果当前版本小于目标版本，执行逐步迁移
                if (versionEntity.version < CURRENT_VERSION) {
                    performMigration(boxStore, versionEntity.version, CURRENT_VERSION)

                    // 更新版本号并保存
                    versionEntity.version = CURRENT_VERSION
                    // The new version is saved only after performMigration returns, so it is
                    // written only once every step has finished.
                    box.put(versionEntity)
                    Log.i(TAG, "Database version updated to $CURRENT_VERSION after successful migration")
                }
            }
        } catch (e: Exception) {
            // The transaction is rolled back before this runs; the error is logged, not rethrown.
            Log.e(TAG, "Error during version check and migration", e)
        }
    }
}
