package com.valledor.rtksurvey

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/**
 * The start command (README): plays the host's part only. It starts the manifest's MAIN/LAUNCHER
 * activity, follows the activities the app starts, taps "agree" and grants (or denies) the permissions
 * the app asks for, in its dialog and on the system's settings screens, as a user would, runs the main
 * looper until MainActivity shows, then prints the screen's texts and writes
 * target/start.png. Not a test: Surefire runs it only when asked for with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val activity = startApp(grant = true, until = "MainActivity")
        println("== ${activity.javaClass.name}")
        visibleTexts(activity.window.decorView).forEach { println(it) }
        screenshot(activity, File("target/start.png"))
    }

    companion object {
        /** A receiver stand-in paired with the phone (see [ReceiverHook]); set its position with `setPosition`. */
        val receiver get() = ReceiverHook.pair()

        /** Starts the launcher activity and follows the app until an activity named [until] is on top. */
        fun startApp(grant: Boolean, until: String, maxSteps: Int = 200): Activity {
            val app = RuntimeEnvironment.getApplication()
            // The system knows which package runs under the app's uid (Environment asks for it).
            shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
            // The device has shared storage and a 60 Hz display.
            ShadowEnvironment.addExternalDir("emulated")
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no MAIN/LAUNCHER activity in the manifest")
            var activity = start(launch)
            var answered: Any? = null
            val tapped = mutableSetOf<Activity>()
            repeat(maxSteps) {
                if (activity.javaClass.simpleName == until) return activity
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                val shadow = shadowOf(activity)
                val agree = activity.findViewById<View?>(activity.resources.getIdentifier("btnAgree", "id", app.packageName))
                if (agree != null && agree.isShown && tapped.add(activity)) agree.performClick()
                shadow.lastRequestedPermission?.takeIf { it !== answered }?.let { request ->
                    answered = request
                    val results = IntArray(request.requestedPermissions.size) {
                        if (grant) android.content.pm.PackageManager.PERMISSION_GRANTED
                        else android.content.pm.PackageManager.PERMISSION_DENIED
                    }
                    if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
                }
                shadow.nextStartedActivity?.let { next ->
                    if (next.component?.packageName == app.packageName) {
                        activity = start(next)
                    } else {
                        // A system settings screen: the user turns the switch on (or leaves it) and comes back.
                        if (grant && next.action == Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION) {
                            shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
                                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED
                            )
                        }
                        shadow.receiveResult(next, if (grant) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
                    }
                }
            }
            return activity
        }

        private fun start(intent: Intent): Activity {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        fun visibleTexts(view: View): List<String> {
            if (view.visibility != View.VISIBLE) return emptyList()
            val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
            return own + if (view is ViewGroup) (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) } else emptyList()
        }

        fun screenshot(activity: Activity, file: File) {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: $file")
        }
    }
}
