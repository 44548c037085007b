/*
 * A TextureView that, once given a positive aspect ratio, measures itself to that ratio inside its
 * padding. It also exposes its surface, size and UI posting through IAspectRatio.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import kotlin.math.abs

class AspectRatioTextureView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextureView(context, attrs, defStyleAttr), IAspectRatio {
    private var aspectRatio = -1.0

    /**
     * Zero and negative ratios are ignored, and a relayout is requested only when the ratio
     * actually changes.
     */
    private fun setAspectRatio(aspectRatio: Double) {
        if (aspectRatio <= 0) {
            return
        }
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio
            requestLayout()
        }
    }

    override fun setAspectRatio(width: Int, height: Int) {
        // The update is posted so that it runs on the view's thread. For example, 1920x1080 gives
        // a ratio of about 1.778.
        post { setAspectRatio(width.toDouble() / height.toDouble()) }
    }

    override fun getSurface(): Surface? {
        return try {
            // A new Surface wraps the current SurfaceTexture, and any exception thrown while
            // building it returns null.
            Surface(surfaceTexture)
        } catch (ex: Exception) {
            null
        }
    }

    override fun getSurfaceHeight(): Int {
        return height
    }

    override fun getSurfaceWidth(): Int {
        return width

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (aspectRatio > 0) {
            val withoutPadding_width = widthSize - paddingLeft - paddingRight
            val withoutPadding_height = heightSize - paddingTop - paddingBottom
            val widthPaddings = paddingLeft + paddingRight
            val heightPaddings = paddingTop + paddingBottom
            val widthRatio = withoutPadding_width.toDouble() / withoutPadding_height.toDouble()
            // Example: a ratio of 2.0 in a 1000x1000 content area gives widthRatio 1.0 and an
            // error of 1.0, so the too-tall branch runs. Offered sizes within 1% of the ratio are
            // accepted unchanged.
            val ratioError = aspectRatio / widthRatio - 1 // if ratio error exceeds 1%, then force exact sizes
            if (abs(ratioError) > 0.01) {
                if (ratioError > 0) { // too tall (ex. 1:2 when aspectRatio=2:1)
                    // Keeps the offered width: with a content width of 1000 and a ratio of 2.0,
                    // the height becomes 500 plus the vertical padding.
                    var threshold_height = (withoutPadding_width / aspectRatio).toInt()
                    threshold_height += heightPaddings
                    val widthMS = MeasureSpec.makeMeasureSpec(withoutPadding_width + widthPaddings, MeasureSpec.EXACTLY)
                    val heightMS = MeasureSpec.makeMeasureSpec(threshold_height, MeasureSpec.EXACTLY)
                    super.onMeasure(widthMS, heightMS)
                } else {
                    // too wide (ex. 5:2 when aspectRatio=2:1)
                    var threshold_width = (withoutPadding_height.toDouble() * aspectRatio).toInt()
                    // Keeps the offered height: with 1000x400 of content at a ratio of 2.0, the
                    // error is -0.2 and the width becomes 800 plus the horizontal padding.
                    threshold_width += widthPaddings
                    val widthMS = MeasureSpec.makeMeasureSpec(threshold_width, MeasureSpec.EXACTLY)
                    val heightMS = MeasureSpec.makeMeasureSpec(withoutPadding_height + heightPaddings, MeasureSpec.EXACTLY)
                    super.onMeasure(widthMS, heightMS)
                }
                return
            }
        }
        // Used when no ratio is set or the offered size is already within tolerance, so the
        // parent's specs are applied unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun postUITask(task: () -> Unit) {
        post(Runnable(task))
    }
}
