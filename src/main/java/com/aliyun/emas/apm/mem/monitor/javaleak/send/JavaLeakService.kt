/*
 * Sends stored Java leak reports in a background JobIntentService job. enqueue packs a session id
 * and a send-old flag into an intent, and onHandleWork reads them back, lists the report
 * directory, parses each file's JSON into a ReportData and hands it to the monitor's reporter.
 * Each file's base name is the session id and its extension is the event id. A file is deleted
 * after its report task completes with success set, or at once when its JSON cannot be parsed.
 */
package com.aliyun.emas.apm.mem.monitor.javaleak.send

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.aliyun.emas.apm.mem.monitor.FileStore2
import com.aliyun.emas.apm.mem.monitor.MemMonitor
import com.aliyun.emas.apm.report.AppInfo
import com.aliyun.emas.apm.report.ReportData
import com.aliyun.emas.apm.report.Sdk
import org.json.JSONException
import org.json.JSONObject
import tasks.Task
import tasks.TaskExecutors

class JavaLeakService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        val ctx = applicationContext
        val fileStore = FileStore2(ctx)
        val reportDir = fileStore.javaLeakReportDir
        // The flag is false when the extra is absent, so every file in the directory is sent.
        val sendAll = intent.getBooleanExtra(EXTRA_SEND_OLD, false)
        val currentSessionId: String? = intent.getStringExtra(EXTRA_SESSION_ID)
        val jsonFiles =
            reportDir.listFiles { f -> f.isFile }
                ?.filter {
                    // When sending old reports, the current session's report is skipped
                    if (sendAll) {
                        // For a file named s1.42, id is s1. When currentSessionId is null, no id
                        // matches, so no file is skipped.
                        val id = it.nameWithoutExtension
                        currentSessionId != id
                    } else {
                        true
                    }
                }
        jsonFiles?.forEach {
            try {
                val jsonStr = it.readText()
                val root = JSONObject(jsonStr)
                val payload = root.getJSONObject(KEY_PAYLOAD)
                val eventTime = root.getLong(KEY_EVENT_TIME)
                val sampleRate = root.getDouble(KEY_SAMPLE_RATE).toFloat()
                val sdk = Sdk.fromJson(root.getJSONObject(KEY_SDK))
                val appInfo = AppInfo.fromJson(root.getJSONObject(KEY_APP))
                // Reports written without a launch time fall back to the event time.
                val launchTime: Long = if (root.has(KEY_LAUNCH_TIME)) {
                    root.optLong(KEY_LAUNCH_TIME)
                } else {
                    eventTime
                }
                val reporter = MemMonitor.getInstance().getReporter()
                // For s1.42, eventId is 42 and sessionId is s1. The File is kept in ReportData so
                // the completion handler can delete it.
                val eventId = it.extension
                val sessionId = it.nameWithoutExtension
                val reportData = ReportData(
                    eventId,
                    eventTime,
                    launchTime,
                    payload,
                    sdk,
                    appInfo,
                    sampleRate,
                    sessionId,
                    it
                )
                val task = reporter.report(reportData)
                // Deletion happens later, on the listener. onHandleWork does not wait for sending
                // to finish.
                task.addOnCompleteListener(TaskExecutors.DEFAULT, ::deleteSentReport)
            } catch (e: JSONException) {
                // Any missing key or malformed text throws JSONException here, and the file is
                // dropped so it is not retried. Other exceptions are not caught.
                it.delete()
            }
        }
    }

    companion object {
        private const val KEY_PAYLOAD = "payload"
        private const val KEY_EVENT_TIME = "eventTime"
        private const val KEY_SAMPLE_RATE = "sampleRate"
        private const val KEY_SDK = "sdk"
        private const val KEY_LAUNCH_TIME = "launchTime"
        private const val KEY_APP = "app"
        private const val EXTRA_SESSION_ID = "extra_sessionId"
        private const val EXTRA_SEND_OLD = "extra_send_old"

        fun enqueue(context: Context, sessionId: String = "", allPath: Boolean = false) {
            val intent = Intent(context, JavaLeakService::class.java).apply {
                putExtra(EXTRA_SESSION_ID, sessionId)
                putExtra(EXTRA_SEND_OLD, allPath)
            }
            // Every call uses the same job id, as JobIntentService expects for one service class.
            JobIntentService.enqueueWork(context, JavaLeakService::class.java, 6191610, intent)
        }

        private fun deleteReportFile(task: Task) {
            // This expects the reporter's task to return the same ReportData, with success already
            // set.
            val reportData = task.getResult() as ReportData
            // Failed sends keep their file, so a later run can send it again.
            if (reportData.success) {
                reportData.file?.delete()
            }
        }

        fun deleteSentReport(task: Task) = deleteReportFile(task)
    }
}
