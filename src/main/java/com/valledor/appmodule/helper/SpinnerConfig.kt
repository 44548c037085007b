/*
 * Keeps app-wide spinner drawables, a margin resource and a popup factory in one process-wide
 * instance. init must run before get, which otherwise throws IllegalStateException, and a later
 * init replaces the earlier config.
 */
package com.valledor.appmodule.helper

import android.content.Context
import android.graphics.drawable.ColorDrawable
import com.valledor.appmodule.adapter.SpinnerItemAdapter
import com.valledor.common.uiwidgets.SpinnerPopWindow

class SpinnerConfig(
    val spinnerPopWindowFactory: (context: Context, adapter: SpinnerItemAdapter, dropDownDrawable: ColorDrawable) -> SpinnerPopWindow<*, *>,
    val dropDownDrawable: Int,
    val dropUpDrawable: Int,
    val borderNormalDrawable: Int,
    val borderPressedDrawable: Int,
    val spinnerMarginRes: Int, // spinner的margin资源ID
) {
    companion object {
        private var instance: SpinnerConfig? = null

        fun init(config: SpinnerConfig) {
            instance = config
        }

        fun get(): SpinnerConfig {
            return instance ?: throw IllegalStateException("SpinnerConfig not initialized")
        }
    }
}
