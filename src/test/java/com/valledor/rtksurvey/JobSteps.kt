package com.valledor.rtksurvey

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.drawable.Drawable
import android.content.Intent
import android.content.pm.PackageInfo
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView

/** Play services' fused provider stand-in: passes the device's GPS fixes to the app's callback. */
@Implements(LocationServices::class)
class FusedOverLocationManager {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val manager = context.getSystemService(LocationManager::class.java)!!
            val listeners = mutableMapOf<LocationCallback, LocationListener>()
            return Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, args ->
                val callback = args?.firstOrNull { it is LocationCallback } as LocationCallback?
                if (callback != null && method.name == "requestLocationUpdates") {
                    val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
                    listeners[callback] = listener
                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper())
                } else if (callback != null && method.name == "removeLocationUpdates") {
                    listeners.remove(callback)?.let(manager::removeUpdates)
                }
                Tasks.forResult(null)
            } as FusedLocationProviderClient
        }
    }
}

/**
 * The framework's drawable inflater, loading drawable classes named in XML (such as the spinner of
 * a default ProgressBar) in the sandbox: the app's class loader also sees the un-instrumented
 * android-all jar on the test classpath, whose classes are no Drawable of the sandbox.
 */
@Implements(className = "android.graphics.drawable.DrawableInflater", isInAndroidSdk = false)
class SandboxDrawableInflater {
    @Implementation
    protected fun inflateFromClass(className: String): Drawable =
        Class.forName(className, true, Drawable::class.java.classLoader).asSubclass(Drawable::class.java).getConstructor().newInstance()
}

/** An .mbtiles file (an SQLite database) of [format] holding one tile (12 bytes, a PNG's signature) at zoom 0. */
fun mbtiles(file: File, format: String = "png", bounds: String = "-180,-85,180,85"): File {
    file.parentFile!!.mkdirs()
    SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
        db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)")
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)")
        for ((k, v) in listOf("name" to "test", "format" to format, "bounds" to bounds, "minzoom" to "0", "maxzoom" to "0"))
            db.insert("metadata", null, ContentValues().apply { put("name", k); put("value", v) })
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 1, 2, 3, 4)
        db.insert("tiles", null, ContentValues().apply { put("zoom_level", 0); put("tile_column", 0); put("tile_row", 0); put("tile_data", png) })
    }
    return file
}

/** A mapsforge map file (format 3) of southern China with no map data: its header and one empty tile. */
fun mapFile(file: File) = file.apply {
    parentFile!!.mkdirs()
    writeBytes(ByteBuffer.allocate(101).apply {
        put("mapsforge binary OSM".toByteArray()); putInt(72); putInt(3); putLong(101); putLong(System.currentTimeMillis())
        listOf(20.0, 109.0, 25.5, 117.5).forEach { putInt((it * 1e6).toInt()) }
        putShort(256); put(8); put("Mercator".toByteArray()); put(0); putShort(0); putShort(0)
        // one zoom interval (base 0, zooms 0..21) whose one tile holds nothing
        put(1); put(0); put(0); put(21); putLong(96); putLong(5)
        put(byteArrayOf(0, 0, 0, 0, 5))
    }.array())
}

/**
 * The steps the map and outdoor job tests share: the app's start with the phone's GNSS on, a
 * position from it, taps, and the host's part (document picker, followed activities, the map page).
 */
abstract class JobSteps {
    protected val locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)

    protected fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    protected fun waitUntil(done: () -> Boolean): Boolean {
        repeat(50) { if (done()) return true; idle(100); Thread.sleep(50) }
        return done()
    }

    protected fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    protected fun position(lat: Double, lng: Double, alt: Double = 50.0) {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; altitude = alt; accuracy = 3f; speed = 1.5f; time = System.currentTimeMillis()
        })
        idle(1500)
    }

    protected fun start(): MainActivity {
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        return (startApp(grant = true, until = "MainActivity") as MainActivity).also {
            // the app's own log (off in its builds) shows what a job stops at
            com.valledor.common.utils.LogUtils.setGlobalLogEnabled(true)
        }
    }

    protected fun click(root: View, id: String) {
        val view = root.findViewById<View>(root.resources.getIdentifier(id, "id", root.context.packageName))
        assertTrue("$id shown", view != null)
        view.performClick()
        idle()
    }

    /** The app's warnings and errors so far (the job's own log). */
    protected fun appLog(tag: String) = ShadowLog.getLogs().filter { it.type >= android.util.Log.WARN && it.tag != "View" }
        .forEach { println("$tag log ${it.tag}: ${it.msg} ${it.throwable?.toString().orEmpty()} ${it.throwable?.stackTrace?.take(3).orEmpty()}") }

    protected fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get().also { idle() }
    }

    /** Opens an entry of the map tab's drawer (waypoints 1, tracks 2, compass 4, odometer 5, travel data 6). */
    protected fun <T : Activity> drawer(main: MainActivity, position: Int, type: Class<T>): T {
        main.binding.dlContainer.openDrawer(GravityCompat.START)
        idle()
        main.binding.layoutMainDrawContent.rvOtherFunctions.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        return follow(main, type)
    }

    protected fun clickText(root: View, text: String) {
        fun search(v: View): View? = when {
            v is TextView && v.text.toString() == text && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { search(v.getChildAt(it)) }
            else -> null
        }
        var view = search(root) ?: error("no '$text' in ${visibleTexts(root)}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    /** Picks an entry of the latest option dialog (GPX 0, CSV 1). */
    protected fun option(index: Int) {
        val list = find(ShadowDialog.getLatestDialog().window!!.decorView, RecyclerView::class.java)!!
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        idle()
    }

    /** The system's document picker hands back [file] for the request the activity made. */
    protected fun pick(activity: Activity, file: File) {
        val request = shadowOf(activity).nextStartedActivityForResult
        println("picker: ${request.intent} ${request.requestCode}")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle(1500)
    }

    /** Plays the page's part: the page has loaded; returns the bridge the app gave it. */
    protected fun pageLoaded(main: MainActivity): Any? {
        val map = main.mapFragment!!
        waitUntil { find(map.binding.flMap, WebView::class.java) != null }
        val web = find(map.binding.flMap, WebView::class.java) ?: return null
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        idle()
        return shadowOf(web).getJavascriptInterface("Android")
    }

}
