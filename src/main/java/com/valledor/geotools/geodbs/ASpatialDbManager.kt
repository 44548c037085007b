/*
 * Keeps one open Spatialite database per file path, cached in the companion object. The
 * constructor opens the file and initializes spatial metadata when spatial_ref_sys is missing.
 * Callers then query directly or through the read/write lock helpers, and the disconnect calls
 * close and evict cached instances.
 */
package com.valledor.geotools.geodbs

import android.util.Log

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.write

import org.hortonmachine.dbs.compat.ASpatialDb
import org.hortonmachine.dbs.compat.EDb
import org.hortonmachine.dbs.compat.GeometryColumn

class ASpatialDbManager private constructor(val dbPath: String) {

    private val db: ASpatialDb
    private val lock = ReentrantReadWriteLock()

    init {
        db = EDb.SPATIALITE4ANDROID.getSpatialDb()
        db.open(dbPath)
        if (!db.hasTable("spatial_ref_sys")) {
            db.initSpatialMetadata(null)
        }
    }

    companion object {
        private val TAG = ASpatialDbManager::class.java.simpleName
        private val instances: ConcurrentHashMap<String, ASpatialDbManager> = ConcurrentHashMap()
        fun getInstance(dbPath: String): ASpatialDbManager {
            // The synchronized block makes the check-and-create atomic, so two threads asking for
            // a new path cannot both open the same file.
            return synchronized(instances) { instances.getOrPut(dbPath) { ASpatialDbManager(dbPath) } }
        }

        fun disconnectDb(dbPath: String): Boolean {
            // Removing before closing means a later getInstance for this path opens a fresh
            // connection; an unknown path still returns true.
            instances.remove(dbPath)?.close()
            return true
        }

        fun disconnectAllDbs(): Boolean {
            instances.entries.forEach {
                it.value.close()
            }
            instances.clear()
            return true
        }
    }

    fun close() = db.close()
    fun getCount(tableName: String): Long = db.getCount(tableName)
    fun getGeometryColumnsForTable(tableName: String): GeometryColumn? =
        db.getGeometryColumnsForTable(tableName)

    /**
     * A null result from the database becomes -1.
     */
    fun getLong(query: String): Long = db.getLong(query) ?: -1
    fun hasTable(tableName: String): Boolean = db.hasTable(tableName)
    fun runSql(sql: String) = withWriteLock { it.runSql(sql) }

    /**
     * Exceptions from block are logged and rethrown unchanged; readers run concurrently but wait
     * while withWriteLock holds the lock.
     */
    fun <T> withReadLock(block: (ASpatialDb) -> T): T = lock.read {
        try {
            return@read block(db)
        } catch (e: Exception) {
            Log.e(TAG, "withReadLock: ", e)
            throw e
        }
    }

    fun <T> withWriteLock(block: (ASpatialDb) -> T): T = lock.write {
        try {
            return@write block(db)
        } catch (e: Exception) {
            Log.e(TAG, "withWriteLock: ", e)
            throw e
        }
    }
}
