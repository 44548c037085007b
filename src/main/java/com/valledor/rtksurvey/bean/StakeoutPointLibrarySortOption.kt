/*
 * Enumerates sort orders for a stakeout point library, each bound to the string resource of its
 * label, and maps a shown label back to its option.
 */
package com.valledor.rtksurvey.bean

import android.content.Context
import com.valledor.rtksurvey.R

enum class StakeoutPointLibrarySortOption(val stringResId: Int) {
    ALL(R.string.point_sort_all), // 全部
    NAME_ASCENDING(R.string.point_sort_name_asc), // 名称升序（A-Z）
    NAME_DESCENDING(R.string.point_sort_name_desc), // 名称降序（Z-A）
    PRIORITY_UNSTAKED(R.string.point_sort_unstaked_priority), // 未放样优先
    PRIORITY_STAKED(R.string.point_sort_staked_priority), // 已放样优先
    DISTANCE_ASCENDING(R.string.point_sort_distance_asc), // 距离从近到远
    DISTANCE_DESCENDING(R.string.point_sort_distance_desc), // 距离从远到近
    TIME_ASCENDING(R.string.point_sort_time_asc), // 时间从旧到新
    TIME_DESCENDING(R.string.point_sort_time_desc); // 时间从新到旧

    companion object {
        /**
         * 根据string resource title解析对应的枚举
         * @param context 上下文，用于获取string资源
         * @param stringRes 要匹配的字符串资源值
         * @return 匹配的枚举项，如果在枚举中找不到，则返回默认的"所有"（[ALL]）
         */
        fun fromStringRes(context: Context, stringRes: String): StakeoutPointLibrarySortOption {
            // Labels resolve in the current locale, so text from another locale yields ALL; if two
            // resources give the same text, the first declared entry wins.
            return entries.firstOrNull { context.getString(it.stringResId) == stringRes } ?: ALL
        }
    }

}
