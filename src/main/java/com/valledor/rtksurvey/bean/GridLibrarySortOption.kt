/*
 * Lists the sort options for grid library locations, each tied to a string resource, and maps a
 * displayed label back to its option.
 */
package com.valledor.rtksurvey.bean

import android.content.Context
import androidx.annotation.StringRes
import com.valledor.rtksurvey.R

enum class GridLibrarySortOption(@StringRes val stringResId: Int) {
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
        /**
         * Resolves each option's label in the current locale and compares it exactly with
         * stringRes, so callers must pass the localized text, not a resource name; the first match
         * wins, and no match returns ALL.
         */
        fun fromStringRes(context: Context, stringRes: String): GridLibrarySortOption {
            return GridLibrarySortOption.entries.firstOrNull { context.getString(it.stringResId) == stringRes } ?: ALL
        }
    }
}
