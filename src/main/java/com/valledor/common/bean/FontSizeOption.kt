/*
 * Maps five font-size choices to a text scale factor, a slider position from 0 to 4 and a string
 * resource; the companion lookups turn a stored factor or slider value back into a choice.
 */
package com.valledor.common.bean

enum class FontSizeOption(val scaleFactor: Float, val sliderValue: Float, val stringResId: Int) {
    SMALL(0.9f, 0f, com.valledor.common.R.string.text_size_small),
    MEDIUM(0.95f, 1f, com.valledor.common.R.string.text_size_medium),
    NORMAL(1.0f, 2f, com.valledor.common.R.string.text_size_normal),
    LARGE(1.05f, 3f, com.valledor.common.R.string.text_size_large),
    HUGE(1.1f, 4f, com.valledor.common.R.string.text_size_huge);

    companion object {
        fun fromScaleFactor(factor: Float): FontSizeOption {
            // Uses exact float equality, so any unlisted value such as 0.97f falls back to NORMAL.
            return entries.find { it.scaleFactor == factor } ?: NORMAL
        }

        fun fromSliderValue(value: Float): FontSizeOption {
            return entries.find { it.sliderValue == value } ?: NORMAL
        }
    }
}
