/*
 * Stores Bluetooth device records in an ObjectBox store and reads them back, including lookups by
 * MAC address, UUID or connection mode. Every public call switches to Dispatchers.IO and then
 * passes its work to withBox. withBox gets the BtDeviceEntity box from the shared BoxStoreManager,
 * so each operation runs inside boxStoreManager.withBoxStore. The filtered lookups turn a
 * BtModeEnum into its stored value with BtModeConverter, build a query and close it after reading;
 * when that conversion gives null they log and return null or an empty list.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import android.util.Log
import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.appmodule.entity.BtDeviceEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.appmodule.utils.BtModeConverter
import io.objectbox.BoxStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Android平台BtDeviceRepository接口的具体实现
 */
class BtDeviceRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>
) : BtDeviceRepository {

    /**
     * 数据库操作封装：在BtDeviceEntity的Box上执行block
     */
    private suspend fun <T> withBox(block: (Box<BtDeviceEntity>) -> T): T {
        // Gets the BtDeviceEntity box inside withBoxStore and returns whatever block returns, so
        // callers never keep hold of the BoxStore themselves.
        return boxStoreManager.withBoxStore { boxStore ->
            block(boxStore.boxFor(BtDeviceEntity::class.java))
        }
    }

    /**
     * Log tag for the failed-conversion messages in the mode-filtered queries.
     */
    internal val TAG ="BtDeviceRepositoryImpl"

    /**
     * ObjectBox put returns the entity's ID, which is newly assigned when the entity has no ID
     * yet.
     */
    override suspend fun putBtDevice(device: BtDeviceEntity): Long =
        withContext(Dispatchers.IO) {
            withBox { box ->
                box.put(device)
            }
        }

    /**
     * Writes the whole list in one box call and returns nothing.
     */
    override suspend fun putBtDevices(devices: List<BtDeviceEntity>) =
        withContext(Dispatchers.IO) {
            withBox { box ->
                box.put(devices)
            }
        }

    /**
     * IDs of zero or below return null without touching the box; a positive ID that is not stored
     * also gives null.
     */
    override suspend fun getBtDeviceById(id: Long): BtDeviceEntity? =
        withContext(Dispatchers.IO) {
            withBox { box ->
                if (id > 0) box[id] else null
            }
        }

    override suspend fun getAllBtDevices(): List<BtDeviceEntity> =
        withContext(Dispatchers.IO) {
            withBox { box ->
                box.all
            }
        }

    /**
     * The lookup is left to MiscUtils.fetchResult, keyed on the macAddress property.
     */
    override suspend fun getBtDeviceByMacAddress(macAddress: String): BtDeviceEntity? =
        withContext(Dispatchers.IO) {
            withBox { box ->
                MiscUtils.fetchResult(BtDeviceEntity_.macAddress, macAddress, box)
            }
        }
    
    override suspend fun getBtDeviceByMacAddressAndConnectionMode(macAddress: String, connectionMode: BtModeEnum): BtDeviceEntity? =
        withContext(Dispatchers.IO) {
            withBox { box ->
                val converter = BtModeConverter()
                // Converted once per call, because the query must compare against the stored
                // column value and not the enum itself.
                val connectionModeValue = converter.convertToDatabaseValue(connectionMode)

                if (connectionModeValue != null) {
                    // MAC地址与连接模式两个条件同时满足
                    val macAddressCondition = BtDeviceEntity_.macAddress.equal(macAddress)
                    val connectionModeCondition =
                        BtDeviceEntity_.connectionMode.equal(connectionModeValue)
                    // Both conditions must match. If several rows share the MAC address and mode,
                    // findFirst returns only one of them.
                    val query = box.query(macAddressCondition.and(connectionModeCondition)).build()
                    // use closes the query even if findFirst throws, which releases its native
                    // resources.
                    query.use { it.findFirst() }
                } else {
                    Log.e(TAG, "Failed to convert $connectionMode to database value")
                    null
                }
            }
        }

    /**
     * Same lookup path as the MAC address search, keyed on the uuid property.
     */
    override suspend fun getBtDeviceByUUID(uuid: String): BtDeviceEntity? =
        withContext(Dispatchers.IO) {
            withBox { box ->
                MiscUtils.fetchResult(BtDeviceEntity_.uuid, uuid, box)
            }
        }

    /**
     * Finds every row whose stored mode equals BLE's stored value, or returns an empty list when
     * that value cannot be produced.
     */
    override suspend fun getAllBleBtDevices(): List<BtDeviceEntity> =
        withContext(Dispatchers.IO) {
            withBox { box ->
                val converter = BtModeConverter()
                val connectionModeValue = converter.convertToDatabaseValue(BtModeEnum.BLE)

                if (connectionModeValue != null) {
                    val connectionModeCondition = BtDeviceEntity_.connectionMode.equal(connectionModeValue)
                    val query = box.query(connectionModeCondition).build()
                    query.use { it.find() }
                } else {
                    Log.e(TAG, "Failed to convert BtModeEnum.BLE to database value")
                    emptyList()
                }
            }
        }

    /**
     * Works like the BLE listing but filters on the CLASSIC value.
     */
    override suspend fun getAllClassicBtDevices(): List<BtDeviceEntity> =
        withContext(Dispatchers.IO) {
            withBox { box ->
                val converter = BtModeConverter()
                val connectionModeValue = converter.convertToDatabaseValue(BtModeEnum.CLASSIC)

                if (connectionModeValue != null) {
                    val connectionModeCondition = BtDeviceEntity_.connectionMode.equal(connectionModeValue)
                    val query = box.query(connectionModeCondition).build()
                    query.use { it.find() }
                } else {
                    Log.e(TAG, "Failed to convert BtModeEnum.CLASSIC to database value")
                    emptyList()
                }
            }
        }

    override suspend fun removeBtDevice(device: BtDeviceEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBox { box ->
                box.remove(device)
            }
        }

    /**
     * Removes all given entities in one call.
     */
    override suspend fun removeBtDevices(devices: List<BtDeviceEntity>): Unit =
        withContext(Dispatchers.IO) {
            withBox { box ->
                box.remove(devices)
            }
        }

    override suspend fun getLastConnectedClassicDevice(): BtDeviceEntity? =
        withContext(Dispatchers.IO) {
            withBox { box ->
                val converter = BtModeConverter()
                val connectionModeValue = converter.convertToDatabaseValue(BtModeEnum.CLASSIC)

                if (connectionModeValue != null) {
                    val connectionModeCondition = BtDeviceEntity_.connectionMode.equal(connectionModeValue)
                    // 按最后连接时间排序
                    val query = box.query(connectionModeCondition).apply {
                        // Flag 1 is ObjectBox's DESCENDING, so the newest time comes first. For
                        // example, with lastConnectedTime values 100, 250 and 175, findFirst
                        // returns the 250 row.
                        order(BtDeviceEntity_.lastConnectedTime, 1)
                    }.build()

                    query.use { it.findFirst() }
                } else {
                    Log.e(TAG, "Failed to convert BtModeEnum.CLASSIC to database value")
                    null
                }
            }
        }

    /**
     * Same query as the classic lookup but filtered on BLE, so it returns the BLE device with the
     * largest lastConnectedTime.
     */
    override suspend fun getLastConnectedBleDevice(): BtDeviceEntity? =
        withContext(Dispatchers.IO) {
            withBox { box ->
                val converter = BtModeConverter()
                val connectionModeValue = converter.convertToDatabaseValue(BtModeEnum.BLE)

                if (connectionModeValue != null) {
                    val connectionModeCondition = BtDeviceEntity_.connectionMode.equal(connectionModeValue)
                    // 按最后连接时间排序
                    val query = box.query(connectionModeCondition).apply {
                        order(BtDeviceEntity_.lastConnectedTime, 1)
                    }.build()

                    query.use { it.findFirst() }
                } else {
                    Log.e(TAG, "Failed to convert BtModeEnum.CLASSIC to database value")
                    null
                }
            }
        }

    override suspend fun getBtDeviceCount(): Int =
        withContext(Dispatchers.IO) {
            // A maxCount of 0 means no limit in ObjectBox. toInt keeps only the low 32 bits, so
            // counts above Int.MAX_VALUE would not come back intact.
            withBox { box ->
                box.count(0L).toInt()
            }
        }
}
