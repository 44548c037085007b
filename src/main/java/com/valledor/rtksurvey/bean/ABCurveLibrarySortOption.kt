/*
 * Lists the sort choices for the AB curve library, each tied to a string resource, and maps a
 * label shown on screen back to its choice.
 */
package com.valledor.rtksurvey.bean

import android.content.Context
import androidx.annotation.StringRes
import com.valledor.rtksurvey.R

/**
 * Labels are shared with GridLibrarySortOption; an unknown label falls back to ALL.
 */
enum class ABCurveLibrarySortOption(@StringRes val stringResId: Int) {
    /**
     * fromStringRes scans the entries in this order, so if two resources resolve to the same text,
     * the earlier entry wins.
     */
    ALL(R.string.grid_library_locations_option_all),
    NAME_ASCENDING(R.string.grid_library_locations_option_name_ascending),
    NAME_DESCENDING(R.string.grid_library_locations_option_name_descending),
    PRIORITY_UNSTAKED(R.string.grid_library_locations_option_priority_unstaked),
    PRIORITY_STAKED(R.string.grid_library_locations_option_priority_staked),
    DISTANCE_ASCENDING(R.string.grid_library_locations_option_distance_ascending),
    DISTANCE_DESCENDING(R.string.grid_library_locations_option_distance_descending),
    TIME_ASCENDING(R.string.grid_library_locations_option_time_ascending),
    TIME_DESCENDING(R.string.grid_library_locations_option_time_descending)
    ;

    companion object {
        fun fromStringRes(context: Context, stringRes: String): ABCurveLibrarySortOption {
            // Each entry's text is resolved through the given context at call time, in its current
            // language, so a label saved under another language matches nothing and yields ALL.
            return ABCurveLibrarySortOption.entries.firstOrNull { context.getString(it.stringResId) == stringRes } ?: ALL
        }
    }
}
