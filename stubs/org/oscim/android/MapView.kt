// Stands in for VTM's GL map view, whose renderer needs the native vtm-jni library: keeps the map's state, draws nothing.
package org.oscim.android

import android.content.Context
import android.util.AttributeSet
import android.view.Choreographer
import android.widget.FrameLayout
import org.oscim.android.canvas.AndroidGraphics
import org.oscim.backend.DateTime
import org.oscim.backend.DateTimeAdapter
import org.oscim.map.Map
import org.oscim.renderer.MapRenderer

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val map: Map
    private var paused = false
    private val choreographer = Choreographer.getInstance()
    @Volatile private var framePending = false

    init {
        AndroidGraphics.init()
        AndroidAssets.init(context)
        DateTimeAdapter.init(DateTime())
        map = object : Map() {
            override fun getWidth() = this@MapView.width
            override fun getHeight() = this@MapView.height
            override fun getScreenWidth() = resources.displayMetrics.widthPixels
            override fun getScreenHeight() = resources.displayMetrics.heightPixels
            override fun updateMap() = updateMap(true)
            // a frame here is the map's own update (position, events) without the GL drawing; as a GL view draws,
            // it runs once on the next display frame, however many updates were asked for, and stamps the frame time
            // by which the map's animations end. It is asked for a millisecond on: the host's display gives the
            // next frame at once, so a map that asks again each frame would keep the looper from idling
            override fun updateMap(redraw: Boolean) {
                if (paused || framePending) return
                framePending = true
                choreographer.postFrameCallbackDelayed({ framePending = false; MapRenderer.frametime = System.currentTimeMillis(); prepareFrame() }, 1)
            }
            override fun render() = updateMap(true)
            override fun post(action: Runnable) = this@MapView.post(action)
            override fun postDelayed(action: Runnable, delay: Long) = this@MapView.postDelayed(action, delay)
            override fun beginFrame() {}
            override fun doneFrame(animate: Boolean) { if (animate) render() }
        }
    }

    fun map(): Map = map

    fun onPause() { paused = true }

    fun onResume() { paused = false; map.updateMap(true) }

    fun onDestroy() = map.destroy()

    /** No GL thread here: the event runs on the caller's thread, where no GL context is current. */
    fun queueEvent(event: Runnable) = event.run()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) map.viewport().setViewSize(w, h)
    }
}
