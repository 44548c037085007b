/*
 * Records whether camera preview is supported.
 */
package com.valledor.rtksurvey.bean

data class CameraPreviewCapability(
    val supported: Boolean
)
