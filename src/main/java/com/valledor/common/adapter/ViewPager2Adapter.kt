package com.valledor.common.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2适配器，用于管理多个Fragment
 * 使用列表封装多个Fragment实例
 */
class ViewPager2Adapter : FragmentStateAdapter {
    companion object {
        const val UNIQUE_TAG_PREFIX = "fragment_"
        const val KEY_UNIQUE_TAG = "uniqueTag"
    }

    private var fragments: List<Fragment>

    /**
     * 构造函数接收Fragment列表
     */
    constructor(fragmentActivity: FragmentActivity, fragments: List<Fragment>) : super(fragmentActivity) {
        this.fragments = fragments
    }

    /**
     * 构造函数接收Fragment列表
     */
    constructor(fragment: Fragment, fragments: List<Fragment>) : super(fragment.childFragmentManager, fragment.lifecycle) {
        this.fragments = fragments
    }

    /**
     * 创建Fragment
     * @param position 位置索引
     * @return 对应的Fragment实例
     */
    override fun createFragment(position: Int): Fragment {
        // Returns the list's own instance, not a new one, so a recreated page gets the same object
        // back.
        return fragments[position].apply {
            val args = arguments ?: Bundle()
            // Position plus current millis, e.g. "fragment_2_1700", gives a different tag each
            // time a page is created, even at the same position.
            args.putString(KEY_UNIQUE_TAG, "$UNIQUE_TAG_PREFIX${position}_${System.currentTimeMillis()}")
            arguments = args
        }
    }

    /**
     * 获取Fragment数量
     * @return Fragment总数量
     */
    override fun getItemCount(): Int = fragments.size

    // Ids are the positions, moved on past the old ones each time updateFragments brings other
    // fragments, so the pager drops the pages it kept and shows the new ones.
    private var firstItemId = 0L

    override fun getItemId(position: Int): Long = firstItemId + position

    override fun containsItem(itemId: Long): Boolean = itemId - firstItemId in 0 until fragments.size

    /**
     * 更新Fragment列表数据
     * @param newFragments 新的Fragment列表
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateFragments(newFragments: List<Fragment>) {
        if (newFragments != fragments) firstItemId += fragments.size
        fragments = newFragments
        // Rebinds every page because no per-item change information is computed.
        notifyDataSetChanged()
    }
}
