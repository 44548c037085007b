// Stand-in for NiftySlider's IndicatorText (io.github.litao0621:nifty-slider, not served): a label for one step of the slider.
package com.litao.slider.model

class IndicatorText(val text: String, textSize: Float, textColor: Int) {
    /** Text size in pixels. */
    val fontSize: Float = textSize
    val fontColor: Int = textColor
}
