/*
 * Lists the waypoint library's sort choices, each bound to a string resource, and maps a shown
 * label back to its choice.
 */
package com.valledor.rtksurvey.bean

import android.content.Context
import com.valledor.rtksurvey.R

/**
 * 点库排序选项
 */
enum class WaypointLibrarySortOption(val stringResId: Int) {
    ALL(R.string.waypoint_library_sort_all),
    NAME_ASCENDING(R.string.waypoint_library_sort_name_ascending),
    NAME_DESCENDING(R.string.waypoint_library_sort_name_descending),
    DISTANCE_ASCENDING(R.string.waypoint_library_sort_distance_ascending),
    DISTANCE_DESCENDING(R.string.waypoint_library_sort_distance_descending),
    TIME_ASCENDING(R.string.waypoint_library_sort_time_ascending),
    TIME_DESCENDING(R.string.waypoint_library_sort_time_descending);

    companion object {
        /**
         * 通过字符串资源查找对应的 Option
         * @param context Context 用于获取字符串资源
         * @param stringRes 字符串资源值（如 R.string.waypoint_library_sort_all 对应的文本）
         * @return 对应的 Option，找不到返回 ALL
         */
        fun fromStringRes(context: Context, stringRes: String): WaypointLibrarySortOption {
            // Compares the label with each entry's text resolved through the given Context, first
            // match winning; a label that matches none, such as one from another locale, gives
            // ALL.
            return entries.firstOrNull { context.getString(it.stringResId) == stringRes } ?: ALL
        }
    }
}
