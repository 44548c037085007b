/*
 * Lists the point-library sort choices, each tied to a display string resource. It can map a
 * displayed label back to its option.
 */
package com.valledor.rtksurvey.bean

import android.content.Context
import androidx.annotation.StringRes
import com.valledor.rtksurvey.R

/**
 * 点库数据的排序选项
 */
enum class CoordinatePointLibrarySortOption(
    @StringRes val stringResId: Int
) {
    ALL(R.string.coordinate_point_library_sort_option_all),
    NAME_ASCENDING(R.string.coordinate_point_library_sort_option_name_ascending),
    NAME_DESCENDING(R.string.coordinate_point_library_sort_option_name_descending),
    DISTANCE_ASCENDING(R.string.coordinate_point_library_sort_option_distance_ascending),
    DISTANCE_DESCENDING(R.string.coordinate_point_library_sort_option_distance_descending),
    TIME_ASCENDING(R.string.coordinate_point_library_sort_option_time_ascending),
    TIME_DESCENDING(R.string.coordinate_point_library_sort_option_time_descending);

    companion object {
        /**
         * Resolves each entry's string in declaration order and returns the first one equal to the
         * given text. The match therefore depends on the current locale's strings. Unmatched text
         * falls back to ALL.
         */
        fun fromStringRes(context: Context, stringRes: String): CoordinatePointLibrarySortOption {
            return entries.find {
                context.getString(it.stringResId) == stringRes
            } ?: ALL
        }
    }
}
