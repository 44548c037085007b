/*
 * Wraps both frame kinds a decoder accepts, so an exhaustive when can route each one.
 */
package com.valledor.common.helper

import com.valledor.common.bean.ARMeasurementFrame
import com.valledor.common.bean.H264Frame

sealed class DecoderInputFrame {
    data class H264FrameInput(val frame: H264Frame) : DecoderInputFrame()
    data class ARMeasurementFrameInput(val frame: ARMeasurementFrame) : DecoderInputFrame()
}
