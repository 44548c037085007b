// Stand-in for Toaster (com.github.getActivity:Toaster, served only on JitPack): shows texts as android.widget.Toast from any thread.
package com.hjq.toast

import android.app.Application
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

object Toaster {

    private var application: Application? = null
    private var viewId = 0
    private var current: Toast? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    /**
     * The view of every later toast: a layout (its TextView shows the text) or a style (applied to
     * a TextView); 0 goes back to the platform's own toast view.
     */
    @JvmStatic
    fun setView(id: Int) {
        viewId = id
    }

    /** Shows a string resource; an id that names no string is shown as the number itself. */
    @JvmStatic
    fun show(id: Int) {
        val app = checkInit()
        val text = try {
            app.resources.getText(id)
        } catch (e: Resources.NotFoundException) {
            id.toString()
        }
        show(text)
    }

    @JvmStatic
    fun show(obj: Any?) {
        show(obj?.toString())
    }

    /** Empty or null text shows nothing. A new toast replaces the one still on screen. */
    @JvmStatic
    fun show(text: CharSequence?) {
        val app = checkInit()
        if (text.isNullOrEmpty()) return
        val task = Runnable {
            current?.cancel()
            val duration = if (text.length > 20) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            val toast = Toast.makeText(app, text, duration)
            createView(app, text)?.let {
                @Suppress("DEPRECATION")
                toast.view = it
            }
            current = toast
            toast.show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    private fun checkInit(): Application =
        application ?: throw IllegalStateException("Toaster has not been initialized: call Toaster.init(application) first")

    private fun createView(app: Application, text: CharSequence): View? {
        if (viewId == 0) return null
        return when (app.resources.getResourceTypeName(viewId)) {
            "layout" -> LayoutInflater.from(app).inflate(viewId, null).also { view ->
                (view.findViewById<View>(android.R.id.message) as? TextView ?: findTextView(view))?.text = text
            }
            "style" -> TextView(app, null, 0, viewId).apply { this.text = text }
            else -> null
        }
    }

    private fun findTextView(view: View): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findTextView(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
