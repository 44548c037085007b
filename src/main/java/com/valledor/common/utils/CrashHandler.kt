/*
 * Records an uncaught exception, with device, app and memory details, to a timestamped text file
 * on external storage, then passes it to the default handler that was set when this object was
 * built and ends the process. uncaughtException writes the file first, so the log exists before
 * the earlier handler runs.
 */
package com.valledor.common.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Environment
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess

class CrashHandler(
    private val context: Context,
    private val projectName: String,
    private val crashLogsDirName: String = "CrashLogs"
) : Thread.UncaughtExceptionHandler {
    
    /**
     * Read once at construction, so changing the default handler later does not change which
     * handler receives the exception here.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    private fun writeCrashInfoToFile(throwable: Throwable) {
        try {
            // Names have one-second resolution, and FileWriter without append truncates, so a
            // second crash in the same second overwrites the earlier file.
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val fileName = "crash_$timestamp.txt"
            
            // Crash log path: [external storage]/[projectName]/[crashLogsDirName]
            val crashLogDir = File(
                Environment.getExternalStorageDirectory(),
                "$projectName/$crashLogsDirName"
            )
            // The result of mkdirs is ignored; if the directory cannot be created, FileWriter
            // throws and the catch below prints the error.
            if (!crashLogDir.exists()) {
                crashLogDir.mkdirs()
            }

            val file = File(crashLogDir, fileName)
            val writer = PrintWriter(FileWriter(file))

            writer.println("Crash Time: $timestamp")
            writer.println("Device: ${Build.MANUFACTURER} ${Build.MODEL}")
            writer.println("Android Version: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})")
            
            // Flags 0 returns basic package fields only; if the lookup throws, the catch below
            // handles it and the remaining sections are not written.
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            writer.println("App Version Name: ${packageInfo.versionName}")
            writer.println("App Version Code: ${packageInfo.versionCode}")
            writer.println("Package Name: ${context.packageName}")
            
            // Add more device information
            writer.println("\nDevice Information:")
            writer.println("Brand: ${Build.BRAND}")
            writer.println("Product: ${Build.PRODUCT}")
            writer.println("Device: ${Build.DEVICE}")
            writer.println("Board: ${Build.BOARD}")
            writer.println("Display: ${Build.DISPLAY}")
            writer.println("Hardware: ${Build.HARDWARE}")
            writer.println("Fingerprint: ${Build.FINGERPRINT}")
            
            // Add memory information
            val runtime = Runtime.getRuntime()
            writer.println("\nMemory Information:")
            // Integer division truncates, e.g. 268435456 bytes / 1024 / 1024 = 256 MB, and 1048575
            // bytes shows as 0 MB.
            writer.println("Max Memory: ${runtime.maxMemory() / 1024 / 1024} MB")
            writer.println("Total Memory: ${runtime.totalMemory() / 1024 / 1024} MB")
            writer.println("Free Memory: ${runtime.freeMemory() / 1024 / 1024} MB")

            writer.println("\nException Stack trace:")
            throwable.printStackTrace(writer)

            writer.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The finally block runs even when logging fails, so the earlier handler and exitProcess(1)
     * are reached on every path.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            writeCrashInfoToFile(throwable)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Hand the exception on to the previous default handler
            defaultHandler?.uncaughtException(thread, throwable)
            // Kill the process
            exitProcess(1)
        }
    }
}
