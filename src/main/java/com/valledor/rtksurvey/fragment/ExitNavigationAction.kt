/*
 * Callable exit action that first asks the fragment's map manager to leave guidance, then removes
 * the exit-navigation view from layout.
 */
package com.valledor.rtksurvey.fragment

import android.view.View
import com.valledor.rtksurvey.databinding.FragmentMapBinding

/** 退出导航操作 */
internal class ExitNavigationAction(
    private val fragment: MapFragment,
    private val binding: FragmentMapBinding
) : () -> Unit {

    override operator fun invoke() {
        // 实际的退出逻辑应由 mapManager 处理
        fragment.mapManager.exitGuidance()
        // 同时隐藏 UI 元素
        binding.cbvExitNav.visibility = View.GONE
    }
}
