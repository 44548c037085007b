/*
 * Loads a table of RTK device capabilities from three sources: a copy saved in the app's files
 * directory, a JSON asset bundled with the app, and a download. It publishes the one with the
 * highest version as a Result through LiveData. The winner is written back to the files directory
 * when it is newer than the saved copy. Per-type lookups read whatever value is currently
 * published, so they return data only after loadRtkDeviceCapabilities has posted a success.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.bean.RtkDeviceCapabilities
import com.valledor.rtksurvey.bean.RtkDeviceCapabilitiesWrapper
import java.io.BufferedReader
import java.io.File
import java.net.URL
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RtkDeviceCapabilitiesViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Holds success with the chosen wrapper, or failure when every source failed; its value stays
     * null until the first load posts.
     */
    private val _rtkDeviceCapabilities =
        MutableLiveData<Result<RtkDeviceCapabilitiesWrapper>>()
    var rtkDeviceCapabilities: LiveData<Result<RtkDeviceCapabilitiesWrapper>> =
        _rtkDeviceCapabilities

    companion object {
        private const val RTK_DEVICE_CAPABILITIES_JSON_FILE_NAME = "rtk_device_capabilities.json"
        private const val ONLINE_CAPABILITIES_URL =
            "https://files.example:28080/rtksurvey/assets/rtk_device_capabilities.json"
        private val log by logManager("RtkDeviceCapabilitiesViewModel")
    }

    /**
     * Returns a compareTo-style sign by splitting on dots and parsing each part as an Int. A part
     * such as "2-beta" makes toInt throw, and the catch returns 0, so that version ties with any
     * other.
     */
    private fun compareVersions(version1: String, version2: String): Int {
        log.d("Comparing versions: $version1 vs $version2")
        return try {
            val v1Parts = version1.split(".").map { it.toInt() }
            val v2Parts = version2.split(".").map { it.toInt() }

            var result = 0
            // A missing trailing part counts as 0, so "1.2" is older than "1.2.1" and equal to
            // "1.2.0". Only the first differing part sets the result.
            for (i in 0 until maxOf(v1Parts.size, v2Parts.size)) {
                val v1 = v1Parts.getOrElse(i) { 0 }
                val v2 = v2Parts.getOrElse(i) { 0 }
                if (result == 0) {
                    // Parts compare as integers, so "1.10" against "1.9" compares 10 with 9 and
                    // gives a positive result, unlike a text comparison.
                    result = v1.compareTo(v2)
                }
            }
            log.d("Version comparison result: $version1 ${if (result > 0) ">" else if (result < 0) "<" else "=="} $version2")
            result
        } catch (e: Exception) {
            log.e("Error comparing versions $version1 and $version2", e)
            0
        }
    }

    /**
     * Any failure, such as a missing asset or malformed JSON, is logged and gives null so the
     * other sources can still win.
     */
    private fun loadFromAssets(): RtkDeviceCapabilitiesWrapper? {
        return try {
            log.d("Attempting to load capabilities from assets")
            val inputStream = getApplication<Application>().assets.open(RTK_DEVICE_CAPABILITIES_JSON_FILE_NAME)
            val reader: BufferedReader = inputStream.bufferedReader()
            val data = reader.use {
                val text = it.readText()
                log.d("Read ${text.length} characters from assets file")
                text
            }
            val wrapper = Gson().fromJson(data, RtkDeviceCapabilitiesWrapper::class.java)
            log.i("Successfully loaded capabilities from assets, version: ${wrapper.version}")
            wrapper
        } catch (e: Exception) {
            log.e("Error loading capabilities from assets", e)
            null
        }
    }

    private fun loadFromInternalStorage(): RtkDeviceCapabilitiesWrapper? {
        return try {
            log.d("Attempting to load capabilities from internal storage")
            // Uses the same file name and directory as saveCapabilitiesToInternalStorage, which is
            // how a downloaded newer table survives restarts. A missing file returns null without
            // an error log.
            val file = File(getApplication<Application>().filesDir, RTK_DEVICE_CAPABILITIES_JSON_FILE_NAME)
            if (file.exists()) {
                log.d("Internal storage file exists, size: ${file.length()} bytes")
                val data = file.readText()
                log.d("Read ${data.length} characters from internal storage file")
                val wrapper = Gson().fromJson(data, RtkDeviceCapabilitiesWrapper::class.java)
                log.i("Successfully loaded capabilities from internal storage, version: ${wrapper.version}")
                wrapper
            } else {
                log.d("Internal storage file does not exist")
                null
            }
        } catch (e: Exception) {
            log.e("Error loading capabilities from internal storage", e)
            null
        }
    }

    private suspend fun loadOnlineCapabilities(): RtkDeviceCapabilitiesWrapper? {
        return withContext(Dispatchers.IO) {
            try {
                log.d("Attempting to load capabilities from online: $ONLINE_CAPABILITIES_URL")
                val startTime = System.currentTimeMillis()
                // The constant passes through Config.backendUrl before opening, so the fetched
                // address is whatever that returns, while the log lines show the constant.
                val url = URL(com.valledor.network.config.Config.backendUrl(ONLINE_CAPABILITIES_URL))
                val data = url.openConnection().apply {
                    // Values are milliseconds. A timeout throws into the catch and yields null,
                    // letting the stored or bundled table be used offline.
                    connectTimeout = 15_000
                    readTimeout = 30_000
                }.getInputStream().use { it.readBytes() }.toString(Charsets.UTF_8)
                val loadTime = System.currentTimeMillis() - startTime
                log.d("Downloaded ${data.length} characters from online in ${loadTime}ms")
                val wrapper = Gson().fromJson(data, RtkDeviceCapabilitiesWrapper::class.java)
                log.i("Successfully loaded capabilities from online, version: ${wrapper.version}")
                wrapper
            } catch (e: Exception) {
                log.e("Error loading online device capabilities from $ONLINE_CAPABILITIES_URL", e)
                null
            }
        }
    }

    private fun saveCapabilitiesToInternalStorage(capabilities: RtkDeviceCapabilitiesWrapper) {
        try {
            log.d("Attempting to save capabilities to internal storage, version: ${capabilities.version}")
            val json = Gson().toJson(capabilities)
            log.d("Serialized capabilities to JSON, size: ${json.length} characters")
            val file = File(getApplication<Application>().filesDir, RTK_DEVICE_CAPABILITIES_JSON_FILE_NAME)
            // writeText replaces the whole file. A failure here is only logged and does not change
            // the value already posted.
            file.writeText(json)
            log.i("Successfully saved capabilities to internal storage, version: ${capabilities.version}, file size: ${file.length()} bytes")
        } catch (e: Exception) {
            log.e("Error saving capabilities to internal storage", e)
        }
    }

    /**
     * Reads the LiveData value synchronously with an exact key match. It gives null before the
     * first load posts, after a failed load, or when the type is absent.
     */
    fun getDeviceCapabilities(deviceType: String): RtkDeviceCapabilities? {
        log.d("Getting device capabilities for type: $deviceType")
        val capabilities = rtkDeviceCapabilities.value
            ?.getOrNull()
            ?.rtkDeviceCapabilities?.get(deviceType)
        
        if (capabilities != null) {
            log.d("Found capabilities for device type: $deviceType")
        } else {
            log.w("No capabilities found for device type: $deviceType")
        }
        
        return capabilities
    }

    fun loadRtkDeviceCapabilities() {
        log.i("Starting to load RTK device capabilities")
        // Runs on the IO dispatcher, so the result must be delivered with postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            // 依次加载三个数据源
            val internalCapabilities = loadFromInternalStorage()
            // The sources are read one after another, so nothing is posted until the download has
            // succeeded or failed.
            val assetsCapabilities = loadFromAssets()
            val onlineCapabilities = loadOnlineCapabilities()

            log.d("Internal: ${internalCapabilities?.version ?: "null"}")
            log.d("Assets: ${assetsCapabilities?.version ?: "null"}")
            log.d("Online: ${onlineCapabilities?.version ?: "null"}")

            // 选择版本号最大的配置
            val finalCapabilities = listOfNotNull(
                internalCapabilities,
                assetsCapabilities,
                onlineCapabilities
            ).maxWithOrNull { cap1, cap2 ->
                compareVersions(cap1.version, cap2.version)
            }

            // listOfNotNull drops failed sources, and maxWithOrNull keeps the first of equal
            // maxima. On a tie, internal beats assets and assets beats online. For example,
            // internal 1.2, assets 1.2 and online 1.3 selects online, while three equal versions
            // select internal. The result is null only when all three failed.
            if (finalCapabilities != null) {
                log.i("Selected final capabilities version: ${finalCapabilities.version}")
                // Posting happens before saving, so observers get the table even if the write
                // fails.
                _rtkDeviceCapabilities.postValue(Result.success(finalCapabilities))

                // 仅当选中的版本比内部存储的新时，才更新内部存储
                if (internalCapabilities == null || compareVersions(finalCapabilities.version, internalCapabilities.version) > 0) {
                    // Saves only on a strictly newer version. Internal 1.2 with final 1.3 saves.
                    // Equal versions, or any pair whose comparison fell back to 0, leave the file
                    // untouched unless no internal copy existed.
                    log.i("Updating internal storage from version ${internalCapabilities?.version ?: "null"} to ${finalCapabilities.version}")
                    saveCapabilitiesToInternalStorage(finalCapabilities)
                } else {
                    log.d("Internal storage is up to date")
                }
            } else {
                log.e("All capability loading methods failed")
                // After this failure, getDeviceCapabilities returns null for every type until a
                // later load succeeds.
                _rtkDeviceCapabilities.postValue(
                    Result.failure(Exception("Failed to load device capabilities"))
                )
            }
            log.i("RTK device capabilities loading completed")
        }
    }
}
