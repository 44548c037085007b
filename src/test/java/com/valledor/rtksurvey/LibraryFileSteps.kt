package com.valledor.rtksurvey

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The user's file steps on a library screen (records, stake points, agriculture libraries), for job
 * tests: the option dialogs (file type: GPX 0, CSV 1; CSV format: standard 0, custom 1, BLH 2) and the
 * system's save and open pickers, which hand back a file the test names.
 */
private fun idleMain() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

/** Taps entry [index] of the latest option dialog. */
fun pickOption(index: Int) {
    // the dialog's rows take no second tap within 50 ms (the adapter's debounce, on the wall clock, which
    // idling the looper does not move): let a user's time between two taps pass
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    Thread.sleep(100)
    ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvOptions).findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    idleMain()
}

/** Exports the screen's selection: taps [button], the file [type] and CSV [format], saves to [out]; returns the file's text. */
fun exportTo(screen: Activity, button: View, type: Int, format: Int?, out: File): String {
    ShadowToast.reset()
    button.performClick(); idleMain()
    pickOption(type)
    format?.let(::pickOption)
    ReceiverHook.waitFor(5) { shadowOf(screen).peekNextStartedActivityForResult() != null }
    val request = shadowOf(screen).nextStartedActivityForResult
    assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
    shadowOf(screen.contentResolver).registerOutputStreamSupplier(Uri.fromFile(out)) { out.outputStream() }
    shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(out)))
    // the app writes the file in a coroutine and then tells the user (a toast): wait for that
    ReceiverHook.waitFor(20) { ShadowToast.getTextOfLatestToast() != null }
    return out.readText().also { println("exported ${out.name}:\n$it") }
}

/** Imports [file] as file [type] through [button] and the open picker; returns the toast the app shows (null: none). */
fun importFrom(screen: Activity, button: View, type: Int, file: File): String? {
    ShadowToast.reset()
    button.performClick(); idleMain()
    pickOption(type)
    ReceiverHook.waitFor(5) { shadowOf(screen).peekNextStartedActivityForResult() != null }
    val request = shadowOf(screen).nextStartedActivityForResult
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
    shadowOf(screen.contentResolver).registerInputStream(Uri.fromFile(file), file.inputStream())
    shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    ReceiverHook.waitFor(5) { ShadowToast.getTextOfLatestToast() != null }
    return ShadowToast.getTextOfLatestToast()?.toString().also { println("imported ${file.name}: $it") }
}
