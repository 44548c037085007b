/*
 * Asks the window for the display mode with the highest refresh rate before the common activity
 * setup runs, and offers a helper that runs a suspend block once the content view has been laid
 * out. The chosen mode is written into the window attributes, and the layout helper launches its
 * block in lifecycleScope, so the block is cancelled along with the activity.
 */
package com.valledor.appmodule.base

import androidx.viewbinding.ViewBinding

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.valledor.common.base.CommonActivity
import com.valledor.common.base.waitForLayout
import com.valledor.common.manager.logManager

import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * 응용프로그램모듈용 기본 엑티비티.
 */
abstract class BaseActivity<T : ViewBinding> : CommonActivity<T>() {

    companion object {
        private val log by logManager("BaseActivity")
    }

    /**
     * 최대 refresh rate의 mode를 선택.
     */
    @Suppress("DEPRECATION")
    private fun setPreferredHighestRefreshRate() {
        val display = this.window.windowManager.defaultDisplay
        // If the display reports no modes, maxByOrNull returns null and nothing is changed or
        // logged; for example, with modes at 60 and 120 Hz, the 120 Hz mode is picked.
        val maxMode = display.supportedModes.maxByOrNull { it.refreshRate }
        maxMode?.let { mode ->
            this.window.apply {
                // The mutated attributes object is assigned back so the change goes through the
                // window's attribute setter instead of just altering the object.
                attributes = attributes.apply {
                    preferredDisplayModeId = mode.modeId
                }
            }
            // On R and later, the rate hint is also set from the same chosen mode, so both hints
            // agree.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                this.window.apply {
                    attributes = attributes.apply {
                        preferredRefreshRate = mode.refreshRate
                    }
                }
            }
            log.d("setPreferredHighestRefreshRate: ${mode.refreshRate}")
        }
    }

    /**
     * 가장 가까운 refresh rate의 mode를 선택.
     */
    @Suppress("DEPRECATION")
    private fun setPreferredRefreshRate(preferredRefreshRate: Float) {
        val display = this.window.windowManager.defaultDisplay
        val closestMode = display.supportedModes.minByOrNull { mode ->
            abs(mode.refreshRate - preferredRefreshRate)
        }
        closestMode?.let { mode ->
            this.window.apply {
                attributes = attributes.apply {
                    preferredDisplayModeId = mode.modeId
                }
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                this.window.apply {
                    attributes = attributes.apply {
                        this.preferredRefreshRate = mode.refreshRate
                    }
                }
            }
            log.d("setPreferredRefreshRate: $preferredRefreshRate")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // refresh rate 변경.
        setPreferredHighestRefreshRate()
        // The mode is requested before super.onCreate, so it is already set when the common setup
        // runs.
        super.onCreate(savedInstanceState)
    }

    // 레이아웃 준비가 완료되었을 때 suspend 블록을 실행하는 함수.
    fun runWhenLayoutReady(block: suspend () -> Unit) {
        // lifecycleScope를 사용해 코루틴 범위 설정
        findViewById<View>(android.R.id.content)!!.waitForLayout {
            // Each call launches its own coroutine after layout.
            lifecycleScope.launch {
                block()  // suspend 함수 호출
            }
        }
    }
}
