/*
 * Shows one category of point symbols in a grid and returns the tapped symbol's ID to the calling
 * activity. newInstance stores the category in the arguments, and initData reads it back and
 * submits the matching items from PointIdentificationData. initView attaches the adapter and click
 * handling. A tap sets an OK result carrying the ID and finishes the host activity.
 */
package com.valledor.rtksurvey.fragment.measure

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.valledor.appmodule.base.BaseFragment
import com.valledor.rtksurvey.adapter.PointIdentificationAdapter
import com.valledor.rtksurvey.bean.PointIdentificationData
import com.valledor.rtksurvey.bean.PointIdentificationItem
import com.valledor.rtksurvey.databinding.FragmentPointIdentificationBinding

/**
 * 点符号库分类页面。
 *
 * 按 [newInstance] 传入的分类类型展示符号列表，
 * 点击后通过 [Activity.setResult] 返回选中符号 ID 并关闭页面。
 */
class PointIdentificationFragment : BaseFragment<FragmentPointIdentificationBinding>() {

    /** 符号库适配器。 */
    private val pointIdentificationAdapter by lazy { PointIdentificationAdapter() }

    /**
     * 根据分类类型从完整数据集中过滤目标列表。
     *
     * @param iconType 分类类型，传入 [TYPE_ALL] 时返回全部符号。
     * @return 对应分类的符号列表。
     */
    private fun getItemsForType(iconType: Int): List<PointIdentificationItem> {
        // Returns the shared list itself, not a filtered copy.
        if (iconType == TYPE_ALL) return PointIdentificationData.pointIdentificationItems
        // Builds a new list; a type that matches no item leaves the grid empty.
        return PointIdentificationData.pointIdentificationItems.filter { it.type == iconType }
    }

    /**
     * 从 Arguments 提取分类参数并加载对应列表，未传参数时显示全部。
     */
    private fun initPointIdentificationData() {
        // Bundle.getInt gives 0 for a missing key, which equals TYPE_ALL, so missing arguments and
        // a missing key both show every symbol.
        val iconType = arguments?.getInt(ARG_ICON_TYPE) ?: TYPE_ALL
        pointIdentificationAdapter.submitList(getItemsForType(iconType))
    }

    /**
     * 配置 RecyclerView 布局和点击监听，点击后返回选中符号。
     */
    private fun initRvPointIdentification() {
        binding.rvPointIdentification.run {
            adapter = pointIdentificationAdapter
            // TYPE_COUNT serves here as the number of grid columns.
            layoutManager = GridLayoutManager(context, TYPE_COUNT)
        }
        with(pointIdentificationAdapter) {
            // Repeat clicks within 50 ms are ignored; the ID is read from the adapter's current
            // list at the clicked position.
            setOnDebouncedItemClick(50L) { _, _, position ->
                returnSelectedItem(items[position].id)
            }
        }
    }

    /**
     * 将选中符号 ID 通过 [Activity.setResult] 返回给调用方，并关闭当前页面。
     *
     * @param itemId 用户选中的符号 ID。
     */
    private fun returnSelectedItem(itemId: Long) {
        _activity.run {
            // The caller receives RESULT_OK and reads the chosen ID under this extra key.
            setResult(Activity.RESULT_OK, Intent().putExtra("extra_point_identification_id", itemId))
            finish()
        }
    }

    override fun initData() {
        initPointIdentificationData()
    }

    override fun initView() {
        initRvPointIdentification()
    }

    companion object {
        /** 各符号分类类型。 */
        const val TYPE_BASIC = 1
        const val TYPE_BUILDING = 2
        const val TYPE_NATURAL = 3
        const val TYPE_ROAD = 4
        /** 全部符号。 */
        const val TYPE_ALL = 0

        const val TYPE_COUNT = 5
        private const val ARG_ICON_TYPE = "icon_type"

        /**
         * 工厂方法，按照分类类型创建 Fragment 实例。
         *
         * @param iconType [TYPE_ALL] 为全部；其他值只展示特定分类。
         */
        fun newInstance(iconType: Int): PointIdentificationFragment =
            PointIdentificationFragment().apply {
                // For example, newInstance(TYPE_ROAD) stores 4, and the page then lists only items
                // whose type is 4.
                arguments = Bundle().apply { putInt(ARG_ICON_TYPE, iconType) }
            }
    }
}
