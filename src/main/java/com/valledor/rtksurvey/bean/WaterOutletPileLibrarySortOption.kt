/*
 * Lists the water outlet pile library's sort choices, each bound to a string resource, and turns a
 * shown label back into its choice by resolving every entry's text.
 */
package com.valledor.rtksurvey.bean

import android.content.Context
import com.valledor.rtksurvey.R

/**
 * 出水口桩库排序选项
 */
enum class WaterOutletPileLibrarySortOption(val stringResId: Int) {
    ALL(R.string.water_outlet_pile_library_sort_all),
    NAME_ASCENDING(R.string.water_outlet_pile_library_sort_name_ascending),
    NAME_DESCENDING(R.string.water_outlet_pile_library_sort_name_descending),
    PRIORITY_UNSTAKED(R.string.water_outlet_pile_library_sort_priority_unstaked),
    PRIORITY_STAKED(R.string.water_outlet_pile_library_sort_priority_staked),
    DISTANCE_ASCENDING(R.string.water_outlet_pile_library_sort_distance_ascending),
    DISTANCE_DESCENDING(R.string.water_outlet_pile_library_sort_distance_descending),
    TIME_ASCENDING(R.string.water_outlet_pile_library_sort_time_ascending),
    TIME_DESCENDING(R.string.water_outlet_pile_library_sort_time_descending);

    companion object {
        /**
         * 通过字符串资源查找对应的 Option
         * @param context Context 用于获取字符串资源
         * @param stringRes 字符串资源值（如 R.string.water_outlet_pile_library_sort_all 对应的文本）
         * @return 对应的 Option，找不到返回 ALL
         */
        fun fromStringRes(context: Context, stringRes: String): WaterOutletPileLibrarySortOption {
            // Scans entries in declaration order and returns the first whose text equals the label
            // exactly; no match gives ALL, so callers cannot tell a failed lookup from a real ALL
            // choice.
            return entries.firstOrNull { context.getString(it.stringResId) == stringRes } ?: ALL
        }
    }
}
