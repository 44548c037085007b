/*
 * Turns a heap dump saved for a Java leak session into upload-ready JSON reports. enqueue packs a
 * session id, a flag and an optional large-object threshold into an Intent. onHandleWork picks
 * which session directories to process, and each goes through analyzeSession, analyzeHprof and
 * useAnalyzeHeap, where Shark's HeapAnalyzer finds application and library leaks. Leaks are split
 * into a leak payload and a large-object payload, and writeLeakReport writes each one together
 * with metadata files read from the session directory. FileUtils.delete is called on the session
 * directory on every path once analysis ends, and JavaLeakService is enqueued if the report
 * directory holds any file.
 */
package com.aliyun.emas.apm.mem.monitor.javaleak.analysis

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.JobIntentService
import com.aliyun.emas.apm.mem.monitor.AnalysisOptions
import com.aliyun.emas.apm.mem.monitor.FileStore2
import com.aliyun.emas.apm.mem.monitor.JavaLeak
import com.aliyun.emas.apm.mem.monitor.LargeObjectInspector
import com.aliyun.emas.apm.mem.monitor.MemMonitor
import com.aliyun.emas.apm.mem.monitor.Payload
import com.aliyun.emas.apm.mem.monitor.ReferencePath
import com.aliyun.emas.apm.mem.monitor.javaleak.send.JavaLeakService
import com.aliyun.emas.apm.util.FileUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import shark.AndroidObjectInspectors
import shark.AndroidReferenceMatchers
import shark.ConstantMemoryMetricsDualSourceProvider
import shark.FileSourceProvider
import shark.FilteringLeakingObjectFinder
import shark.HeapAnalysis
import shark.HeapAnalysisFailure
import shark.HeapAnalysisSuccess
import shark.HeapAnalyzer
import shark.HeapGraph
import shark.HprofHeapGraph.Companion.openHeapGraph
import shark.LeakTrace
import shark.OnAnalysisProgressListener
import shark.internal.AndroidNativeSizeMapper
import java.io.File

/**
 * Work is handled through JobIntentService, so onHandleWork runs off the main thread and each
 * enqueued Intent is processed in turn.
 */
internal class HeapAnalysisService : JobIntentService() {

    /**
     * In old-hprof mode, every subdirectory of the Java leak directory except the given session is
     * analyzed, and the given session itself is skipped. Otherwise only the given session is
     * analyzed, and a missing session id does nothing.
     */
    override fun onHandleWork(intent: Intent) {
        val sessionId = intent.getStringExtra(EXTRA_SESSION_ID)
        val analysisOldHprof = intent.getBooleanExtra(EXTRA_ANALYSIS_OLD_HPROF, false)
        // -1 is passed on to LargeObjectInspector when enqueue was called without AnalysisOptions.
        val largeObjectThreshold = intent.getIntExtra(EXTRA_LARGE_OBJECT_THRESHOLD, -1)
        val context = applicationContext
        val fileStore = FileStore2(context)
        if (analysisOldHprof) {
            // listFiles may return null, for example when the directory is missing; the ?. chain
            // then skips the whole loop.
            fileStore
                .getJavaLeakDir()
                .listFiles()
                ?.filter { it.isDirectory }
                ?.filter { it.nameWithoutExtension != sessionId }
                ?.forEach {
                    analyzeSession(it.nameWithoutExtension, fileStore, largeObjectThreshold)
                }
        } else {
            if (sessionId != null) {
                analyzeSession(sessionId, fileStore, largeObjectThreshold)
            }
        }
    }

    /**
     * Without an .hprof file anywhere under the session directory there is nothing to analyze, so
     * the directory is deleted and no report is made.
     */
    private fun analyzeSession(
        sessionId: String,
        fileStore: FileStore2,
        largeObjectThreshold: Int
    ) {
        MemMonitor.getInstance().logger?.d("analyzeSessionHeap for session=$sessionId")
        val javaLeakSessionDir = fileStore.getJavaLeakSessionDir(sessionId)
        val hprofFile = findFileByExtension(javaLeakSessionDir, "hprof")
        if (null == hprofFile) {
            MemMonitor.getInstance().logger?.d("give up analysis as can not find hprof for session=$sessionId")
            FileUtils.delete(javaLeakSessionDir)
            return
        }
        // Any Throwable from parsing, analysis or report writing lands here, including JSON errors
        // from malformed internal-keys contents. The session directory is then deleted, so a later
        // old-hprof pass will not find this dump again.
        try {
            analyzeHprof(sessionId, hprofFile, fileStore, largeObjectThreshold)
        } catch (e: Throwable) {
            MemMonitor.getInstance()
                .logger?.w("failed to analyze for session=$sessionId", e)
            FileUtils.delete(javaLeakSessionDir)
        }
    }

    private fun analyzeHprof(
        sessionId: String,
        hprofFile: File,
        fileStore: FileStore2,
        largeObjectThreshold: Int
    ) {
        // The dump is read through a file source wrapped in
        // ConstantMemoryMetricsDualSourceProvider. use closes the opened heap graph after
        // analysis, and also when useAnalyzeHeap throws.
        ConstantMemoryMetricsDualSourceProvider(
            FileSourceProvider(
                hprofFile
            )
        ).openHeapGraph()
            .use { it.useAnalyzeHeap(sessionId, hprofFile, fileStore, largeObjectThreshold) }
    }

    /**
     * Runs Shark's analysis on the already-open graph. It then converts the first trace of each
     * leak into a JavaLeak and routes it into one of two payloads, each holding at most 100
     * entries.
     */
    private fun HeapGraph.useAnalyzeHeap(
        sessionId: String,
        hprofFile: File,
        fileStore: FileStore2,
        largeObjectThreshold: Int
    ) {
        // Each analysis step is logged at info level through logStep.
        val heapAnalyzer = HeapAnalyzer(OnAnalysisProgressListener { step -> logStep(step) })
        // Native sizes are mapped from this graph. The inspector is added below both as a
        // leaking-object filter and as an object inspector.
        val largeObjectInspector = LargeObjectInspector(
            AndroidNativeSizeMapper.mapNativeSizes(this),
            largeObjectThreshold
        )
        // The true argument asks Shark to compute retained heap sizes, which is where the
        // totalRetainedHeapByteSize, retainedHeapByteSize and retainedObjectCount values read
        // below come from.
        val heapAnalysis =
            heapAnalyzer.analyze(
                hprofFile,
                this,
                FilteringLeakingObjectFinder(AndroidObjectInspectors.appLeakingObjectFilters + largeObjectInspector),
                AndroidReferenceMatchers.appDefaults, true,
                AndroidObjectInspectors.appDefaults + largeObjectInspector
            )
        when (heapAnalysis) {
            is HeapAnalysisFailure -> {
                MemMonitor.getInstance()
                    .logger?.d("analyze failed for session=$sessionId")
                val javaLeakSessionDir = FileStore2(applicationContext).getJavaLeakSessionDir(sessionId)
                FileUtils.delete(javaLeakSessionDir)
            }
            is HeapAnalysisSuccess -> {
                // Both payloads are stamped with the dump file's modification time in
                // milliseconds. Only their type and eventType differ, and eventType later names
                // the report file.
                val payload = Payload(
                    type = "java_leak",
                    startAt = hprofFile.lastModified(),
                    eventType = "mem_leak"
                )
                val largePayload = Payload(
                    type = "java_alloc",
                    startAt = hprofFile.lastModified(),
                    eventType = "mem_alloc"
                )
                for (applicationLeak in heapAnalysis.applicationLeaks) {
                    // Only the first trace of each leak is reported. Traces with more than 1000
                    // references are dropped, and an empty reference path produces no entry.
                    val leakTraces: LeakTrace = applicationLeak.leakTraces.get(0)
                    if (leakTraces.referencePath.size > 1000) {
                        continue;
                    }
                    if (!leakTraces.referencePath.isEmpty()) {
                        val gcRootType = leakTraces.gcRootType
                        // The first suspect reference names the leak: an origin class
                        // "com.app.MainActivity" with reference name "sInstance" gives
                        // "com.app.MainActivity.sInstance". When no reference is suspect, the
                        // leaking object's class name is used instead.
                        val referencePath = applicationLeak.leakTraces.get(0)
                            .suspectReferenceSubpath.firstOrNull()
                        val altLeakedClass = if (referencePath != null) {
                            referencePath.originObject.className + "." + referencePath.referenceGenericName
                        } else {
                            applicationLeak.leakTraces.get(0).leakingObject.className
                        }

                        val javaLeak = JavaLeak(
                            leakType = gcRootType.description,
                            className = altLeakedClass,
                            classReason = leakTraces.leakingObject.leakingStatusReason,
                            leakClass = leakTraces.leakingObject.className,
                            totalRetainedHeapByteSize = applicationLeak.totalRetainedHeapByteSize,
                            totalRetainedObjectCount = applicationLeak.totalRetainedObjectCount,
                            signature = applicationLeak.signature
                        )
                        // Each reference from the GC root toward the leaking object is copied in
                        // order, along with its origin object's leaking status and retained sizes.
                        leakTraces.referencePath.forEach {
                            val referencePath = ReferencePath(
                                owningClass = it.owningClassName,
                                referenceName = it.referenceDisplayName,
                                referenceType = it.referenceType.toString(),
                                leakingStatus = it.originObject.leakingStatus,
                                leakingStatusReason = it.originObject.leakingStatusReason,
                                retainedHeapByteSize = it.originObject.retainedHeapByteSize,
                                retainedObjectCount = it.originObject.retainedObjectCount,
                                originType = it.originObject.typeName,
                            )
                            javaLeak.referencePath.add(referencePath)
                        }

                        // Entries whose leaking reason contains "Large object used" go to the
                        // java_alloc payload, and all others go to java_leak. Each list stops
                        // growing at 100, so the 101st matching leak is dropped without notice.
                        if (leakTraces.leakingObject.leakingStatusReason.contains("Large object used")) {
                            if (100 > largePayload.leaks.size) {
                                largePayload.leaks.add(javaLeak)
                            }
                        } else {
                            if (100 > payload.leaks.size) {
                                payload.leaks.add(javaLeak)
                            }
                        }
                    }
                }

                // Library leaks go through the same conversion and share the same two payloads and
                // 100-entry caps as application leaks. Because application leaks are processed
                // first, they take precedence when a cap is reached.
                for (libraryLeak in heapAnalysis.libraryLeaks) {
                    val leakTraces: LeakTrace = libraryLeak.leakTraces.get(0)
                    if (leakTraces.referencePath.size > 1000) {
                        continue;
                    }
                    if (!leakTraces.referencePath.isEmpty()) {
                        val gcRootType = leakTraces.gcRootType

                        val referencePath = libraryLeak.leakTraces.get(0)
                            .suspectReferenceSubpath.firstOrNull()
                        val altLeakedClass = if (referencePath != null) {
                            referencePath.originObject.className + "." + referencePath.referenceGenericName
                        } else {
                            libraryLeak.leakTraces.get(0).leakingObject.className
                        }

                        val javaLeak = JavaLeak(
                            leakType = gcRootType.description,
                            className = altLeakedClass,
                            classReason = leakTraces.leakingObject.leakingStatusReason,
                            leakClass = leakTraces.leakingObject.className,
                            totalRetainedHeapByteSize = libraryLeak.totalRetainedHeapByteSize,
                            totalRetainedObjectCount = libraryLeak.totalRetainedObjectCount,
                            signature = libraryLeak.signature
                        )

                        leakTraces.referencePath.forEach {
                            val referencePath = ReferencePath(
                                owningClass = it.owningClassName,
                                referenceName = it.referenceDisplayName,
                                referenceType = it.referenceType.toString(),
                                leakingStatus = it.originObject.leakingStatus,
                                leakingStatusReason = it.originObject.leakingStatusReason,
                                retainedHeapByteSize = it.originObject.retainedHeapByteSize,
                                retainedObjectCount = it.originObject.retainedObjectCount,
                                originType = it.originObject.typeName,
                            )
                            javaLeak.referencePath.add(referencePath)
                        }

                        if (leakTraces.leakingObject.leakingStatusReason.contains("Large object used")) {
                            if (largePayload.leaks.size < 100) {
                                largePayload.leaks.add(javaLeak)
                            }
                        } else {
                            if (payload.leaks.size < 100) {
                                payload.leaks.add(javaLeak)
                            }
                        }
                    }
                }
                MemMonitor.getInstance()
                    .logger?.d("find ${payload.leaks.size} leaks")
                // Both reports must be written before the session directory is deleted, because
                // writeLeakReport reads the internal-keys, sdk, app, device, custom-keys, user,
                // mem and network files from it.
                writeLeakReport(fileStore, payload, hprofFile, heapAnalysis, sessionId)
                MemMonitor.getInstance()
                    .logger?.d("find ${largePayload.leaks.size} large objects")
                writeLeakReport(fileStore, largePayload, hprofFile, heapAnalysis, sessionId)
                val javaLeakSessionDir = FileStore2(applicationContext).getJavaLeakSessionDir(sessionId)
                FileUtils.delete(javaLeakSessionDir)
                // The check covers every file in the report directory, including reports left by
                // earlier sessions, so the upload service may start even when this session
                // produced none.
                val reportFiles = fileStore.getReportDir().listFiles()
                if (reportFiles != null && reportFiles.isNotEmpty()) {
                    JavaLeakService.enqueue(applicationContext)
                }
            }
        }
    }


    /**
     * Writes "<sessionId>.<eventType>", for example "s1.mem_leak" or "s1.mem_alloc", into the
     * report directory. No file is left when the payload is empty, when Payload.toJson returns
     * null, or when the sample rate or start time is missing.
     */
    private fun writeLeakReport(
        fileStore: FileStore2,
        payload: Payload,
        hprofFile: File,
        heapAnalysis: HeapAnalysis,
        sessionId: String
    ) {
        if (payload.leaks.isEmpty()) {
            return
        }
        val reportFile =
            File(fileStore.getReportDir(), "${sessionId}.${payload.eventType}")
        val reportJson = JSONObject()
        val payloadJson = Payload.toJson(payload)
        if (payloadJson != null) {
            val javaLeakSessionDir = fileStore.getJavaLeakSessionDir(sessionId)
            val internalKeysFile = findFileByExtension(javaLeakSessionDir, "internal-keys")
            // The internal-keys file holds a JSON array of key/value objects. Its parsing is not
            // wrapped here, so malformed JSON throws out to analyzeSession's catch.
            var internalKeys = JSONArray()
            if (null != internalKeysFile) {
                val internalKeysContents = internalKeysFile.readText()
                if (!TextUtils.isEmpty(internalKeysContents)) {
                    internalKeys = JSONArray(internalKeysContents)
                }
            }
            // hprofSize and analysisDurationMillis are appended after any keys read from the file,
            // so the lookups below scan them too.
            internalKeys.put(JSONObject().apply {
                put("key", "hprofSize")
                put("value", hprofFile.length())
            })
            internalKeys.put(JSONObject().apply {
                put("key", "analysisDurationMillis")
                put("value", heapAnalysis.analysisDurationMillis)
            })

            payloadJson.put("internalKeys", internalKeys)
            attachSessionFiles(payloadJson, fileStore, sessionId)
            reportJson.put("payload", payloadJson)
            // Without a sample rate or start time the report is not written
            val sampleRate = getSampleRate(internalKeys)
            if (sampleRate != null) {
                reportJson.put("sampleRate", sampleRate.toDouble());
            } else {
                return
            }
            val eventTime = getStartedTime(internalKeys)
            if (eventTime != null) {
                reportJson.put("eventTime", eventTime.toLong());
            } else {
                return
            }
            // launchTime is optional: when it is absent, the report is still written without it.
            val launchTime = getLaunchTime(internalKeys)
            if (launchTime != null) {
                reportJson.put("launchTime", launchTime.toLong());
            }

            val sdkKeyDir = fileStore.getJavaLeakSessionDir(sessionId)
            val sdkKeys = findFileByExtension(sdkKeyDir, "sdk")
            if (null != sdkKeys) {
                val sdkInfoContents = sdkKeys.readText()
                if (!TextUtils.isEmpty(sdkInfoContents)) {
                    try {
                        // sdk and app contents must be JSON objects. Malformed text is ignored,
                        // and the report is written without that field.
                        reportJson.put("sdk", JSONObject(sdkInfoContents))
                    } catch (ignore: JSONException) {
                    }
                }
            }
            val appKeyDir = fileStore.getJavaLeakSessionDir(sessionId)
            val appKeys = findFileByExtension(appKeyDir, "app")
            if (null != appKeys) {
                val appInfoContents = appKeys.readText()
                if (!TextUtils.isEmpty(appInfoContents)) {
                    try {
                        reportJson.put("app", JSONObject(appInfoContents))
                    } catch (ignore: JSONException) {
                    }
                }
            }
            // The whole report is serialized on one line and replaces any existing file of the
            // same name.
            reportFile.writeText(reportJson.toString())
        }
    }

    /**
     * Copies the optional device, user, mem and network objects and the custom-keys array from
     * session files into payloadJson, under "device", "user", "memory", "network" and
     * "customAttributes". Missing, empty or malformed files are skipped one by one. The method
     * mutates and returns the same object, so the caller can ignore the return value.
     */
    private fun attachSessionFiles(
        payloadJson: JSONObject,
        fileStore: FileStore2,
        sessionId: String
    ): JSONObject {
        val javaLeakSessionDir = fileStore.getJavaLeakSessionDir(sessionId)
        val deviceInfoKeys = findFileByExtension(javaLeakSessionDir, "device")
        if (null != deviceInfoKeys) {
            val deviceInfoContents = deviceInfoKeys.readText()
            if (!TextUtils.isEmpty(deviceInfoContents)) {
                try {
                    payloadJson.put("device", JSONObject(deviceInfoContents))
                } catch (ignore: JSONException) {
                }
            }
        }
        val customAttributeKeys = findFileByExtension(javaLeakSessionDir, "custom-keys")
        if (null != customAttributeKeys) {
            val customAttributeContents = customAttributeKeys.readText()
            if (!TextUtils.isEmpty(customAttributeContents)) {
                try {
                    // customAttributes is only added for a non-empty array, so "[]" leaves the key
                    // out.
                    val jsonArray = JSONArray(customAttributeContents)
                    if (jsonArray.length() > 0) {
                        payloadJson.put("customAttributes", jsonArray)
                    }
                } catch (ignore: JSONException) {
                }
            }
        }
        val userKeys = findFileByExtension(javaLeakSessionDir, "user")
        if (null != userKeys) {
            val userContents = userKeys.readText()
            if (!TextUtils.isEmpty(userContents)) {
                try {
                    payloadJson.put("user", JSONObject(userContents))
                } catch (ignore: JSONException) {
                }
            }
        }

        val memKeys = findFileByExtension(javaLeakSessionDir, "mem")
        if (null != memKeys) {
            val memContents = memKeys.readText()
            if (!TextUtils.isEmpty(memContents)) {
                try {
                    payloadJson.put("memory", JSONObject(memContents))
                } catch (ignore: JSONException) {
                }
            }
        }

        val networkKeys = findFileByExtension(javaLeakSessionDir, "network")
        if (null != networkKeys) {
            val networkContents = networkKeys.readText()
            if (!TextUtils.isEmpty(networkContents)) {
                try {
                    payloadJson.put("network", JSONObject(networkContents))
                } catch (ignore: JSONException) {
                }
            }
        }
        return payloadJson
    }

    /**
     * The extra keys tie enqueue to onHandleWork, so both must use the same strings.
     */
    companion object {
        private const val EXTRA_SESSION_ID = "extra_sessionId"
        private const val EXTRA_ANALYSIS_OLD_HPROF = "extra_analysis_old_hprof"
        private const val EXTRA_LARGE_OBJECT_THRESHOLD = "extra_large_object_threshold"

        private fun logStep(step: OnAnalysisProgressListener.Step) {
            MemMonitor.getInstance().logger?.i("heap analyze step: ${step.humanReadableName}")
        }

        /**
         * sessionId is always sent. The threshold extra is omitted when analysisOptions is null,
         * so onHandleWork falls back to -1.
         */
        fun enqueue(
            context: Context,
            analysisOptions: AnalysisOptions?,
            sessionId: String,
            analysisOldHprof: Boolean
        ) {
            val intent = Intent(
                context, HeapAnalysisService::class.java
            )
            intent.putExtra(EXTRA_SESSION_ID, sessionId)
            intent.putExtra(EXTRA_ANALYSIS_OLD_HPROF, analysisOldHprof)
            if (null != analysisOptions) {
                intent.putExtra(EXTRA_LARGE_OBJECT_THRESHOLD, analysisOptions.threshold)
            }
            // JobIntentService expects every enqueueWork call for one service class to use the
            // same job id, so this number must stay the same across calls.
            enqueueWork(
                context,
                HeapAnalysisService::class.java,
                6091126,
                intent
            )
        }

        /**
         * The three lookups scan the array in order and return the first matching entry, so a
         * duplicated key such as startedTime keeps its first value. An element that is not an
         * object, or that has no "key" string, makes the lookup throw JSONException.
         */
        private fun getStartedTime(internalAttributesJson: JSONArray): Long? {
            val length = internalAttributesJson.length()
            for (i in 0 until length) {
                val keyValuePair = internalAttributesJson.getJSONObject(i)
                if (keyValuePair.getString("key") == "startedTime") {
                    return keyValuePair.getLong("value")
                }
            }
            return null
        }

        private fun getLaunchTime(internalAttributesJson: JSONArray): Long? {
            val length = internalAttributesJson.length()
            for (i in 0 until length) {
                val keyValuePair = internalAttributesJson.getJSONObject(i)
                if (keyValuePair.getString("key") == "launchTime") {
                    return keyValuePair.getLong("value")
                }
            }
            return null
        }

        /**
         * javaMemSampleRate is read as a double. If its value is not numeric, getDouble throws
         * rather than returning null.
         */
        private fun getSampleRate(internalAttributesJson: JSONArray): Double? {
            val length = internalAttributesJson.length()
            for (i in 0 until length) {
                val keyValuePair = internalAttributesJson.getJSONObject(i)
                if (keyValuePair.getString("key") == "javaMemSampleRate") {
                    return keyValuePair.getDouble("value")
                }
            }
            return null
        }

        /**
         * The walk is recursive, so matches in nested subdirectories count, and the extension
         * compare is exact and case-sensitive. When several files match, the first in walk order
         * is returned, which follows the file system's listing order rather than any sort.
         */
        private fun findFileByExtension(dir: File, extension: String): File? {
            val fileArray = dir.walk()
                .filter { it.isFile }
                .filter { it.extension == extension }
                .toList()
            return if (fileArray.isEmpty()) {
                null
            } else {
                fileArray[0]
            }
        }
    }
}
