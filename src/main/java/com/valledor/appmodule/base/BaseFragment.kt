/*
 * Lets fragments run a suspend block in lifecycleScope once their view has been laid out.
 */
package com.valledor.appmodule.base

import androidx.viewbinding.ViewBinding

import androidx.lifecycle.lifecycleScope

import com.valledor.common.base.CommonFragment
import com.valledor.common.base.waitForLayout

import kotlinx.coroutines.launch

/**
 * 응용프로그램모듈용 기본 프래그먼트.
 */
abstract class BaseFragment<T : ViewBinding> : CommonFragment<T>() {

    fun runWhenLayoutReady(block: suspend () -> Unit) {
        // When view is null, the block never runs.
        view?.waitForLayout {
            lifecycleScope.launch {
                block()
            }
        }
    }
}
