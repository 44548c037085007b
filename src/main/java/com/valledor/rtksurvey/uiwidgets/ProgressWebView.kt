/*
 * Wraps a WebView with a loading indicator drawn over its content. Construction checks that a
 * WebView provider exists, then adds a full-size FrameLayout child that holds either a horizontal
 * bar or a centred spinner, chosen once by progressStyle. A WebChromeClient installed in init
 * feeds page-load progress into that indicator, hides it at 100 and forwards the value to an
 * optional ProgressCallback. onLayout places the indicator again after the WebView's own layout
 * pass.
 */
package com.valledor.rtksurvey.uiwidgets

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.valledor.rtksurvey.R

class ProgressWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val progressStyle: ProgressStyle = ProgressStyle.HORIZONTAL,
    backgroundColor: Int = Color.WHITE
) : WebView(context, attrs, defStyleAttr) {

    // Progress bar types
    enum class ProgressStyle {
        HORIZONTAL, CIRCULAR
    }

    // Callback interface for progress updates
    interface ProgressCallback {
        /**
         * Receives the raw newProgress value after the indicator's visibility has already been
         * updated.
         */
        fun onProgressChanged(progress: Int)
    }

    // Horizontal progress bar
    private val horizontalProgressBar: ProgressBar by lazy {
        // Built lazily and only touched in HORIZONTAL branches, so a CIRCULAR view never creates
        // it. Its height comes from the same dimension that onLayout reads again.
        ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            progressDrawable = ContextCompat.getDrawable(context, R.drawable.webview_progress_bar_horizontal)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.web_show_progres_height)
            )
        }
    }

    // Circular progress bar
    private val circularProgressBar: ProgressBar by lazy {
        ProgressBar(context).apply {
            // Because it is indeterminate, onProgressChanged never sets its progress and only
            // toggles its visibility.
            isIndeterminate = true
            indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
    }

    // Progress container
    private val progressContainer: FrameLayout = FrameLayout(context)

    // Holds the progress callback
    private var progressCallback: ProgressCallback? = null

    init {
        // A failure here aborts construction, including XML inflation, instead of producing a
        // WebView with no provider.
        if (!isWebViewAvailable()) {
            throw RuntimeException("WebView is not available on this device")
        }

        // Configure background color
        setBackgroundColor(backgroundColor)

        // Add progress container
        addView(progressContainer, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))

        // Setup based on style
        when (progressStyle) {
            ProgressStyle.HORIZONTAL -> setupHorizontalProgressBar()
            ProgressStyle.CIRCULAR -> setupCircularProgressBar()
        }

        // Assigning a different webChromeClient later replaces this one, which stops both the
        // indicator updates and the ProgressCallback.
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                val currentProgressBar = getCurrentProgressBar()
                if (progressStyle == ProgressStyle.HORIZONTAL) {
                    currentProgressBar.progress = newProgress
                }

                // Example: 45 leaves the bar visible at 45%. 100 sets it GONE, and a later value
                // below 100, such as when a new page starts, shows it again.
                currentProgressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE

                // Invoke the callback if it's set
                progressCallback?.onProgressChanged(newProgress)
            }
        }
    }

    companion object {
        /**
         * Any exception from the provider lookup is treated as unavailable, so callers get false
         * rather than a throw.
         */
        fun isWebViewAvailable(): Boolean {
            return try {
                WebView.getCurrentWebViewPackage() != null
            } catch (e: Exception) {
                false
            }
        }
    }

    // Get the current progress bar
    private fun getCurrentProgressBar(): ProgressBar {
        return when (progressStyle) {
            ProgressStyle.HORIZONTAL -> horizontalProgressBar
            ProgressStyle.CIRCULAR -> circularProgressBar
        }
    }

    // Setup functions for both progress bar styles
    private fun setupHorizontalProgressBar() {
        progressContainer.addView(horizontalProgressBar)
    }

    private fun setupCircularProgressBar() {
        progressContainer.addView(circularProgressBar)
    }

    /**
     * super.onLayout runs first, so these explicit bounds take the place of whatever the WebView's
     * layout assigned. Horizontal: the bar spans the full width from the top, for example 1080 px
     * when l = 0 and r = 1080. Circular: the container fills the view, and its CENTER gravity
     * centres the spinner.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        when (progressStyle) {
            ProgressStyle.HORIZONTAL -> {
                horizontalProgressBar.layout(
                    0, 0, r - l,
                    context.resources.getDimensionPixelSize(R.dimen.web_show_progres_height)
                )
            }
            ProgressStyle.CIRCULAR -> {
                progressContainer.layout(0, 0, r - l, b - t)
            }
        }
    }

    // Function to set the callback for progress updates
    fun setProgressCallback(callback: ProgressCallback) {
        this.progressCallback = callback
    }

    // Function to remove the callback
    fun removeProgressCallback() {
        this.progressCallback = null
    }
}
