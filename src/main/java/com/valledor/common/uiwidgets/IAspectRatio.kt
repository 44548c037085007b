/*
 * Lets callers post tasks, set a width-to-height ratio, and read the Surface and its size.
 */
package com.valledor.common.uiwidgets

import android.view.Surface

interface IAspectRatio {
    fun postUITask(task: () -> Unit)
    fun setAspectRatio(width: Int, height: Int)
    fun getSurfaceWidth(): Int
    fun getSurfaceHeight(): Int
    fun getSurface(): Surface?
}
