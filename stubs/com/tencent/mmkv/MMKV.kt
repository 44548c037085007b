// Stand-in for MMKV (com.tencent:mmkv): a key-value store persisted to a file; the real one loads Android-only native code.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * One store per id, kept in memory and written as a JSON file (`<root>/<id>.json`) after every change.
 * Each value is saved with its type, so a reader gets back what was written.
 */
class MMKV private constructor(private val file: File) : SharedPreferences, SharedPreferences.Editor {

    private val values = LinkedHashMap<String, Any>()
    private val listeners = mutableSetOf<SharedPreferences.OnSharedPreferenceChangeListener>()

    init {
        load()
    }

    /** (Re)reads the store from its file. */
    private fun load() = synchronized(this) {
        values.clear()
        if (file.isFile) {
            val json = JSONObject(file.readText())
            for (key in json.keys()) {
                val entry = json.getJSONObject(key)
                values[key] = when (entry.getString("t")) {
                    "s" -> entry.getString("v")
                    "b" -> entry.getBoolean("v")
                    "i" -> entry.getInt("v")
                    "l" -> entry.getLong("v")
                    "f" -> entry.getDouble("v").toFloat()
                    "d" -> entry.getDouble("v")
                    "x" -> Base64.decode(entry.getString("v"), Base64.NO_WRAP)
                    else -> entry.getJSONArray("v").let { a -> (0 until a.length()).mapTo(LinkedHashSet()) { a.getString(it) } }
                }
            }
        }
    }

    @Synchronized
    private fun save() {
        val json = JSONObject()
        for ((key, value) in values) {
            val entry = JSONObject()
            when (value) {
                is String -> entry.put("t", "s").put("v", value)
                is Boolean -> entry.put("t", "b").put("v", value)
                is Int -> entry.put("t", "i").put("v", value)
                is Long -> entry.put("t", "l").put("v", value)
                is Float -> entry.put("t", "f").put("v", value.toDouble())
                is Double -> entry.put("t", "d").put("v", value)
                is ByteArray -> entry.put("t", "x").put("v", Base64.encodeToString(value, Base64.NO_WRAP))
                is Set<*> -> entry.put("t", "S").put("v", JSONArray(value.toList()))
            }
            json.put(key, entry)
        }
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".tmp")
        tmp.writeText(json.toString())
        if (!tmp.renameTo(file)) {
            file.writeText(json.toString())
            tmp.delete()
        }
    }

    private fun put(key: String, value: Any?): Boolean {
        synchronized(this) {
            if (value == null) values.remove(key) else values[key] = value
            save()
        }
        listeners.toList().forEach { it.onSharedPreferenceChanged(this, key) }
        return true
    }

    private inline fun <reified T> read(key: String): T? = synchronized(this) { values[key] as? T }

    private fun number(key: String): Number? = synchronized(this) { values[key] as? Number }

    // --- MMKV API ---

    fun mmapID(): String = file.name.removeSuffix(".json")

    fun encode(key: String, value: String?): Boolean = put(key, value)
    fun encode(key: String, value: Boolean): Boolean = put(key, value)
    fun encode(key: String, value: Int): Boolean = put(key, value)
    fun encode(key: String, value: Long): Boolean = put(key, value)
    fun encode(key: String, value: Float): Boolean = put(key, value)
    fun encode(key: String, value: Double): Boolean = put(key, value)
    fun encode(key: String, value: ByteArray?): Boolean = put(key, value?.copyOf())
    fun encode(key: String, value: Set<String>?): Boolean = put(key, value?.let { LinkedHashSet(it) })

    @JvmOverloads
    fun decodeString(key: String, defaultValue: String? = null): String? = read<String>(key) ?: defaultValue

    @JvmOverloads
    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean = read<Boolean>(key) ?: defaultValue

    /**
     * The number getters convert whatever number type was stored, so a key written with
     * encode(Long) reads back as an Int here. Real MMKV keeps no type with a value, so reading a
     * key as another type than it was written with does not give a converted value.
     */
    @JvmOverloads
    fun decodeInt(key: String, defaultValue: Int = 0): Int = number(key)?.toInt() ?: defaultValue

    @JvmOverloads
    fun decodeLong(key: String, defaultValue: Long = 0L): Long = number(key)?.toLong() ?: defaultValue

    @JvmOverloads
    fun decodeFloat(key: String, defaultValue: Float = 0f): Float = number(key)?.toFloat() ?: defaultValue

    @JvmOverloads
    fun decodeDouble(key: String, defaultValue: Double = 0.0): Double = number(key)?.toDouble() ?: defaultValue

    @JvmOverloads
    fun decodeBytes(key: String, defaultValue: ByteArray? = null): ByteArray? = read<ByteArray>(key)?.copyOf() ?: defaultValue

    @JvmOverloads
    fun decodeStringSet(key: String, defaultValue: Set<String>? = null): Set<String>? =
        read<Set<*>>(key)?.mapTo(LinkedHashSet()) { it.toString() } ?: defaultValue

    fun containsKey(key: String): Boolean = synchronized(this) { values.containsKey(key) }

    fun removeValueForKey(key: String) {
        put(key, null)
    }

    fun allKeys(): Array<String> = synchronized(this) { values.keys.toTypedArray() }

    fun clearAll() {
        val keys = synchronized(this) { values.keys.toList().also { values.clear(); save() } }
        keys.forEach { key -> listeners.toList().forEach { it.onSharedPreferenceChanged(this, key) } }
    }

    // --- SharedPreferences ---

    override fun getAll(): MutableMap<String, *> = synchronized(this) { LinkedHashMap(values) }
    override fun getString(key: String, defValue: String?): String? = decodeString(key, defValue)
    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? =
        decodeStringSet(key)?.toMutableSet() ?: defValues
    override fun getInt(key: String, defValue: Int): Int = decodeInt(key, defValue)
    override fun getLong(key: String, defValue: Long): Long = decodeLong(key, defValue)
    override fun getFloat(key: String, defValue: Float): Float = decodeFloat(key, defValue)
    override fun getBoolean(key: String, defValue: Boolean): Boolean = decodeBool(key, defValue)
    override fun contains(key: String): Boolean = containsKey(key)
    override fun edit(): SharedPreferences.Editor = this

    /**
     * A registered listener here is called after each change, including each key removed by
     * clearAll; real MMKV does not support change listeners and throws
     * UnsupportedOperationException from this method.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        synchronized(this) { listeners.add(listener) }
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        synchronized(this) { listeners.remove(listener) }
    }

    // --- SharedPreferences.Editor: every change is written at once ---

    override fun putString(key: String, value: String?): SharedPreferences.Editor {
        encode(key, value)
        return this
    }
    override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor {
        encode(key, values)
        return this
    }
    override fun putInt(key: String, value: Int): SharedPreferences.Editor {
        encode(key, value)
        return this
    }
    override fun putLong(key: String, value: Long): SharedPreferences.Editor {
        encode(key, value)
        return this
    }
    override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
        encode(key, value)
        return this
    }
    override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
        encode(key, value)
        return this
    }
    override fun remove(key: String): SharedPreferences.Editor {
        removeValueForKey(key)
        return this
    }
    override fun clear(): SharedPreferences.Editor {
        clearAll()
        return this
    }
    override fun commit(): Boolean = true
    override fun apply() {}

    companion object {
        private const val DEFAULT_ID = "mmkv.default"
        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        /** Sets the folder of the stores (`files/mmkv`) and returns its path. */
        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            dir.mkdirs()
            synchronized(instances) {
                if (rootDir != dir) instances.clear()
                rootDir = dir
            }
            return dir.absolutePath
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID(DEFAULT_ID)

        /** Copies the store [mmapID] into [dstDir]. */
        @JvmStatic
        fun backupOneToDirectory(mmapID: String, dstDir: String, rootPath: String?): Boolean {
            val root = rootPath?.let(::File) ?: rootDir ?: return false
            val source = File(root, "$mmapID.json")
            if (!source.isFile) return false
            source.copyTo(File(dstDir, source.name), overwrite = true)
            return true
        }

        /** Replaces the store [mmapID] with its copy in [srcDir]; an open instance reloads it. */
        @JvmStatic
        fun restoreOneMMKVFromDirectory(mmapID: String, srcDir: String, rootPath: String?): Boolean {
            val root = rootPath?.let(::File) ?: rootDir ?: return false
            val source = File(srcDir, "$mmapID.json")
            if (!source.isFile) return false
            source.copyTo(File(root, source.name), overwrite = true)
            if (root == rootDir) synchronized(instances) { instances[mmapID] }?.load()
            return true
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV = synchronized(instances) {
            val root = checkNotNull(rootDir) { "You should Call MMKV.initialize() first." }
            instances.getOrPut(mmapID) { MMKV(File(root, "$mmapID.json")) }
        }
    }
}
