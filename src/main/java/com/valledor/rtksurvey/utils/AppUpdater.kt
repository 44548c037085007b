/*
 * Checks a backend for a newer build of the installed app and downloads its APK. checkUpdate and
 * checkUpdateWithResult compare the installed version name and code with what getLatestVersion
 * returns. That method asks an HTTP API first and parses a plain-text config file when the API
 * returns no entry. startUpdate, installImmediately and startUpdateWithVersionInfo build a
 * DownloadManager and pass its events to one registered listener. Shared state lives in this
 * object across calls: an atomic in-progress flag, the last fetched VersionInfo and the current
 * progress pair, all cleared through resetUpdateStatus.
 */
package com.valledor.rtksurvey.utils

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.azhon.appupdate.listener.OnDownloadListener
import com.azhon.appupdate.manager.DownloadManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.language.MultiLanguages
import com.valledor.common.bean.RtkCmd
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.network.api.CheckUpdatesApi
import com.valledor.network.config.Config
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.R
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Process-wide singleton, so the listener, the in-progress flag, the cached version and the
 * progress values are shared by every caller.
 */
object AppUpdater {
    internal val log: LogManager by logManager("AppUpdater")
    /**
     * Only one listener is held and setUpdateListener replaces any earlier one. The check methods
     * call it from inside Dispatchers.IO, so status callbacks can arrive off the main thread.
     */
    private var updateListener: UpdateListener? = null
    /**
     * Set to true by compareAndSet before a download starts, so a second caller returns early. It
     * is set back to false when the download finishes, is cancelled or fails, and when a start
     * attempt fails.
     */
    private val isUpdating = AtomicBoolean(false)
    /**
     * A value of -1 means no download has reported progress yet; resetProgress restores -1 and
     * 100.
     */
    private var currentProgress = -1
    private var currentMax = 100
    private var downloadManager: DownloadManager? = null
    private val SERVER_URL = Config.backendUrl("https://files.example:28080/rtksurvey/release")
    /**
     * Written by every successful getLatestVersion. installImmediately reads it so it can start a
     * download without another network check.
     */
    private var cachedVersionInfo: VersionInfo? = null

    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface UpdateListener {
        fun onUpdateStatus(status: UpdateStatus) {}
        fun onUpdateProgress(progress: Int, max: Int) {}
        fun onUpdateComplete(file: File) {}
        fun onUpdateError(error: String) {}
    }

    data class VersionInfo(
        val versionName: String,
        val versionCode: Int,
        val fileName: String,
        val description: String,
        val md5: String,
        val force: Boolean,
        val apkUrl: String
    )

    /**
     * Error is returned only for non-IO exceptions in checkUpdateWithResult; failures with a known
     * meaning come back as Success with a status.
     */
    sealed class Result<out T> {
        data class Success<out T>(val value: T) : Result<T>()
        data class Error(val exception: Exception) : Result<Nothing>()
    }

    fun setUpdateListener(listener: UpdateListener) {
        updateListener = listener
    }

    fun removeUpdateListener() {
        updateListener = null
    }

    /**
     * Returns (-1, 100) while idle and after any reset, otherwise the last (progress, max)
     * reported by the download.
     */
    fun getCurrentUpdateProgress(): Pair<Int, Int> {
        return Pair(currentProgress, currentMax)
    }

    fun isUpdateInProgress(): Boolean = isUpdating.get()

    /**
     * Reports the result as a status string. A newer version yields the status, the name and code
     * joined by a dash, and the description, all separated by commas: for example name 2.1.0, code
     * 35 and description "Fixes" give "<status>,2.1.0-35,Fixes". Null version info, IO errors and
     * any other exception all map to the NO_NETWORK status.
     */
    suspend fun checkUpdate(context: Context): String = withContext(Dispatchers.IO) {
        try {
            val currentVersion = getCurrentVersion(context)
            val latestVersionInfo = getLatestVersion(context)
            if (latestVersionInfo == null) {
                log.e("Failed to get version info")
                return@withContext RtkCmd.UpdateStatusEnum.NO_NETWORK.status // Indicate no network
            }
            if (isNewVersionAvailable(
                    currentVersion.first,
                    currentVersion.second,
                    latestVersionInfo.versionName,
                    latestVersionInfo.versionCode
                )
            ) {
                val status = UpdateStatus.UpdateAvailable(latestVersionInfo)
                updateListener?.onUpdateStatus(status)
                return@withContext RtkCmd.UpdateStatusEnum.HAS_NEW_VERSION.status + "," + latestVersionInfo.versionName + "-" + latestVersionInfo.versionCode + "," + latestVersionInfo.description
            } else {
                val status = UpdateStatus.LatestVersion
                updateListener?.onUpdateStatus(status)
                return@withContext RtkCmd.UpdateStatusEnum.NO_NEW_VERSION.status // Indicate no new version available
            }
        } catch (e: IOException) {
            log.e("Network error: ${e.message}")
            return@withContext RtkCmd.UpdateStatusEnum.NO_NETWORK.status // Indicate network error
        } catch (e: Exception) {
            log.e("Unknown error: ${e.message}")
            return@withContext RtkCmd.UpdateStatusEnum.NO_NETWORK.status // Indicate unknown error
        }
    }

    /**
     * Maps outcomes differently from checkUpdate: null version info gives ServerError, an
     * IOException gives NoNetwork and any other exception gives Error. getLatestVersion catches
     * its own failures and returns null, so fetch errors mostly surface here as ServerError.
     */
    suspend fun checkUpdateWithResult(context: Context): Result<UpdateStatus> = withContext(Dispatchers.IO) {
        try {
            val currentVersion = getCurrentVersion(context)
            val latestVersionInfo = getLatestVersion(context)
            if (latestVersionInfo == null) {
                log.e("Failed to get version info")
                return@withContext Result.Success(UpdateStatus.ServerError)
            }
            return@withContext if (isNewVersionAvailable(
                    currentVersion.first,
                    currentVersion.second,
                    latestVersionInfo.versionName,
                    latestVersionInfo.versionCode
                )
            ) {
                val status = UpdateStatus.UpdateAvailable(latestVersionInfo)
                updateListener?.onUpdateStatus(status)
                Result.Success(status)
            } else {
                val status = UpdateStatus.LatestVersion
                updateListener?.onUpdateStatus(status)
                Result.Success(status)
            }
        } catch (e: IOException) {
            log.e("Network error: ${e.message}")
            return@withContext Result.Success(UpdateStatus.NoNetwork)
        } catch (e: Exception) {
            log.e("Unknown error: ${e.message}")
            return@withContext Result.Error(e)
        }
    }

    /**
     * Reuses cached version info when present; otherwise it runs a full check and downloads only
     * when the status is UpdateAvailable. Any other status, or an error, ends with
     * resetUpdateStatus.
     */
    fun installImmediately(activity: Activity, coroutineScope: CoroutineScope) {
        val cached = cachedVersionInfo
        if (cached != null) {
            // compareAndSet lets just one concurrent caller pass; the others log and return.
            if (!isUpdating.compareAndSet(false, true)) {
                log.d("Update already in progress")
                return
            }
            startUpdateWithVersionInfo(activity, coroutineScope, cached)
        } else {
            log.d("No cached version info available. Checking for updates...")
            // checkUpdateWithResult fills cachedVersionInfo on success, so a later call takes the
            // cached branch.
            coroutineScope.launch {
                when (val result = checkUpdateWithResult(activity)) {
                    is Result.Success -> {
                        when (val status = result.value) {
                            is UpdateStatus.UpdateAvailable -> {
                                startUpdateWithVersionInfo(
                                    activity,
                                    coroutineScope,
                                    status.versionInfo
                                )
                            }

                            else -> {
                                log.d("No update available")
                                resetUpdateStatus()
                            }
                        }
                    }

                    is Result.Error -> {
                        log.e("Error checking for updates: ${result.exception.message}")
                        resetUpdateStatus()
                    }
                }
            }
        }
    }

    /**
     * Always fetches fresh version info and downloads whatever the server reports, without
     * comparing it to the installed version.
     */
    fun startUpdate(activity: Activity, coroutineScope: CoroutineScope) {
        if (!isUpdating.compareAndSet(false, true)) {
            log.d("Update already in progress")
            return
        }
        coroutineScope.launch {
            try {
                val versionInfo = getLatestVersion(activity)
                if (versionInfo == null) {
                    updateListener?.onUpdateError("Failed to get version info")
                    resetUpdateStatus()
                    return@launch
                }

                startUpdateWithVersionInfo(activity, coroutineScope, versionInfo)

            } catch (e: Exception) {
                log.e("Error starting update: ${e.message}")
                updateListener?.onUpdateError("Failed to start update: ${e.message}")
                resetUpdateStatus()
            }
        }
    }

    /**
     * Returns ("", 0) when package info cannot be read. In compareVersionNames the empty name
     * splits to one empty segment read as 0, so "" against "1.2" compares 0 with 1 and the server
     * version counts as newer.
     */
    private fun getCurrentVersion(context: Context): Pair<String, Int> {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val versionName = packageInfo.versionName?.replace(Regex(""), "") ?: ""
            Pair(versionName, packageInfo.versionCode)
        } catch (e: Exception) {
            log.e("Error getting current version: ${e.message}")
            Pair("", 0)
        }
    }

    /**
     * Returns null on any failure. An HTTP failure is caught by the outer catch and returns null
     * without trying the fallback file; the fallback runs only when the API succeeds but returns
     * no entry.
     */
    private suspend fun getLatestVersion(context: Context): VersionInfo? = withContext(Dispatchers.IO) {
        try {
            val currentVersion = getCurrentVersion(context)
            // Turns the callback-based request into a suspend call. Success resumes with the first
            // list element, or null when the list is empty or absent; failure resumes with an
            // exception, wrapping a non-Exception throwable.
            val checkUpdateFuture = suspendCancellableCoroutine<CheckUpdatesApi.Bean?> { continuation ->
                EasyHttp.get(context as LifecycleOwner)
                    .api(CheckUpdatesApi().apply {
                        versionName = currentVersion.first
                        versionCode = currentVersion.second.toString()
                        packId = context.packageName
                        groupId = "2"
                        // Sends the language code of the app's selected language, not the system
                        // locale.
                        language = MultiLanguages.getAppLanguage(context).language
                        channel = "common"
                    })
                    .request(object : HttpCallbackProxy<HttpData<List<CheckUpdatesApi.Bean>>>(null) {
                        override fun onHttpSuccess(result: HttpData<List<CheckUpdatesApi.Bean>>) {
                            continuation.resume(result.data?.firstOrNull())
                        }

                        override fun onHttpFail(throwable: Throwable) {
                            continuation.resumeWithException(throwable as? Exception ?: Exception(throwable.message))
                        }
                    })
            }
            val versionBean = checkUpdateFuture
            if (versionBean != null) {
                log.d("Version info: $versionBean")
                return@withContext VersionInfo(
                    versionName = versionBean.versionName,
                    versionCode = versionBean.versionCode,
                    fileName = versionBean.name,
                    description = versionBean.brief,
                    md5 = versionBean.check,
                    force = versionBean.force == 1,
                    apkUrl = versionBean.url
                ).also { cachedVersionInfo = it }
            } else {
                // Fallback to version.conf if API returns no data
                try {
                    // Reads the whole file in one blocking call, which is why this runs on the IO
                    // dispatcher.
                    val url = URL("$SERVER_URL/version.conf")
                    val config = url.readText().lines()
                    // Parses INI-style text. A line wrapped in brackets starts a new, empty
                    // section map, and a repeated header replaces the earlier map. Key=value lines
                    // go into the current section, and a later duplicate key overwrites the
                    // earlier one. Lines before any header are dropped, because no map exists
                    // under the starting key.
                    val sections = mutableMapOf<String, MutableMap<String, String>>()
                    var currentSection = ""
                    config.forEach { line ->
                        when {
                            line.startsWith("[") && line.endsWith("]") -> {
                                currentSection = line.trim(*charArrayOf())
                                sections[currentSection] = mutableMapOf()
                            }

                            line.contains("=") -> {
                                // limit = 2 keeps any further '=' inside the value: "desc=a=b"
                                // gives key "desc" and value "a=b".
                                val (key, value) = line.split("=", limit = 2)
                                currentSection.let { sections[it]?.put(key.trim(), value.trim()) }
                            }
                        }
                    }
                    val channelConfig = sections["common"] ?: sections["common"]
                    if (channelConfig != null) {
                        val versionString = channelConfig[""] ?: ""
                        val fileName = channelConfig["file"] ?: ""
                        val description = channelConfig["desc"]?.trim(*charArrayOf()) ?: ""
                        val md5Checksum = channelConfig[""] ?: ""
                        val isForceUpdate = channelConfig["force"]?.toIntOrNull() ?: 0
                        // Builds a result only when the version string, file name and description
                        // are all non-empty; otherwise it falls through to return null.
                        if (versionString.isNotEmpty() && fileName.isNotEmpty() && description.isNotEmpty()) {
                            // Splits a combined string such as "2.1.0-35" into name "2.1.0" and
                            // code 35.
                            val (name, code) = parseVersion(versionString)
                            log.d("Using version info for common: $versionString, $fileName, $description, $md5Checksum, force")
                            return@withContext VersionInfo(
                                versionName = name.removeSurrounding("", ""),
                                versionCode = code,
                                fileName = fileName,
                                description = description,
                                md5 = md5Checksum,
                                force = isForceUpdate == 1,
                                apkUrl = "$SERVER_URL/$fileName"
                            ).also { cachedVersionInfo = it }
                        }
                    }
                    return@withContext null
                } catch (e: Exception) {
                    log.e("Error fetching version info from backup: ${e.message}")
                    return@withContext null
                }
            }
        } catch (e: Exception) {
            log.e("Error fetching version info: ${e.message}")
            return@withContext null
        }
    }

    /**
     * The version names decide unless they compare equal; only then do the codes decide. For
     * example, current 1.2 code 40 against latest 1.2 code 41 gives equal names and 40 < 41, so
     * true. Current 1.10 against latest 1.9 compares 10 with 9 and returns false.
     */
    private fun isNewVersionAvailable(
        currentVersionName: String,
        currentVersionCode: Int,
        latestVersionName: String,
        latestVersionCode: Int
    ): Boolean {
        val nameComparison = compareVersionNames(currentVersionName, latestVersionName)
        log.d("Comparing version names, currentVersionName: $currentVersionName, latestVersionName: $latestVersionName, nameComparison: $nameComparison")
        return when {
            nameComparison != 0 -> nameComparison < 0
            else -> {
                val codeComparison = currentVersionCode < latestVersionCode
                log.d("Comparing version codes, currentVersionCode: $currentVersionCode, latestVersionCode: $latestVersionCode, codeComparison: $codeComparison")
                codeComparison
            }
        }
    }

    /**
     * Compares dot-separated segments as integers, and a non-numeric segment such as "2-beta"
     * counts as 0. When all shared segments match, the name with more segments is greater, so
     * "1.2" against "1.2.0" returns -1.
     */
    private fun compareVersionNames(version1: String, version2: String): Int {
        val v1Parts = version1.split(".")
        val v2Parts = version2.split(".")

        val len = minOf(v1Parts.size, v2Parts.size)
        for (i in 0 until len) {
            val v1 = v1Parts[i].toIntOrNull() ?: 0
            val v2 = v2Parts[i].toIntOrNull() ?: 0
            if (v1 != v2) return v1.compareTo(v2)
        }
        return v1Parts.size.compareTo(v2Parts.size)
    }

    /**
     * Builds a new DownloadManager on each call and overwrites the stored reference, passing the
     * URL, file name, version, description and MD5 from versionInfo. The listener below copies
     * progress into the shared fields and clears the update state when the download ends in any
     * way.
     */
    private fun startUpdateWithVersionInfo(activity: Activity, coroutineScope: CoroutineScope, versionInfo: VersionInfo) {
        coroutineScope.launch {
            try {
                downloadManager = DownloadManager.Builder(activity)
                    .apkUrl(versionInfo.apkUrl)
                    .smallIcon(R.mipmap.ic_logo)
                    .jumpInstallPage(true)
                    .apkName(versionInfo.fileName)
                    .apkVersionName(versionInfo.versionName)
                    .apkDescription(versionInfo.description)
                    .apkMD5(versionInfo.md5)
                    .showBgdToast(false)
                    .showNotification(true)
                    .onDownloadListener(object : OnDownloadListener {
                        override fun start() {
                            log.d("Download started")
                            // Clears progress left over from an earlier download before the first
                            // progress event.
                            resetProgress()
                        }

                        override fun downloading(max: Int, progress: Int) {
                            log.d("Downloading progress: $progress/$max")
                            currentProgress = progress
                            currentMax = max
                            updateListener?.onUpdateProgress(progress, max)
                        }

                        override fun done(apk: File) {
                            log.d("Download completed: ${apk.absolutePath}")
                            // Sets progress to max so the last reported pair is complete, such as
                            // (100, 100), even if the final downloading event was lower.
                            currentProgress = currentMax
                            updateListener?.onUpdateProgress(currentProgress, currentMax)
                            updateListener?.onUpdateComplete(apk)
                            // Runs after the listener is notified, so getCurrentUpdateProgress
                            // returns (-1, 100) once completion has been delivered.
                            resetUpdateStatus()
                        }

                        override fun cancel() {
                            log.d("Download cancelled")
                            resetUpdateStatus()
                        }

                        override fun error(e: Throwable) {
                            log.d("Download error: ${e.message}")
                            updateListener?.onUpdateError(e.message ?: "Unknown error")
                            resetUpdateStatus()
                        }
                    })
                    .build()

                downloadManager?.download()
            } catch (e: Exception) {
                log.e("Error starting update: ${e.message}")
                updateListener?.onUpdateError("Failed to start update: ${e.message}")
                resetUpdateStatus()
            }
        }
    }

    /**
     * Splits on every dash but uses only the first two parts: "2.1.0-35-rc" gives ("2.1.0", 35).
     * "2.1.0" without a dash gives code 0, and a non-numeric code such as "2.1.0-x" also gives 0.
     */
    private fun parseVersion(version: String): Pair<String, Int> {
        val parts = version.split("-")
        return if (parts.size >= 2) {
            val name = parts[0]
            val code = parts[1].toIntOrNull() ?: 0
            Pair(name, code)
        } else {
            Pair(version, 0)
        }
    }

    /**
     * Clears the in-progress flag first, so a new update can start, then resets the progress
     * values.
     */
    private fun resetUpdateStatus() {
        isUpdating.set(false)
        resetProgress()
    }

    private fun resetProgress() {
        currentProgress = -1
        currentMax = 100
    }

    /**
     * Resets the shared state before stopping the download. Clearing the reference afterwards
     * makes a repeated call skip the manager calls.
     */
    fun cancelUpdate() {
        resetUpdateStatus()
        downloadManager?.cancel()
        downloadManager?.release()
        downloadManager = null
    }

    /**
     * The check methods produce UpdateAvailable, LatestVersion, ServerError and NoNetwork; only
     * UpdateAvailable carries the version details needed to start a download.
     */
    sealed class UpdateStatus {
        data object NoNetwork : UpdateStatus()
        data object ServerError : UpdateStatus()
        data object LatestVersion : UpdateStatus()
        data object UnknownError : UpdateStatus()
        data class UpdateAvailable(val versionInfo: VersionInfo) : UpdateStatus()
    }
}
