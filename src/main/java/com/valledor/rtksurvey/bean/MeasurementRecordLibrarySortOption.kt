/*
 * Names the record-library filter options, each holding a display string resource, and maps a
 * shown label back to its option.
 */
package com.valledor.rtksurvey.bean

import android.content.Context
import com.valledor.rtksurvey.R

enum class MeasurementRecordLibrarySortOption(val stringResId: Int) {
    ALL(R.string.record_sort_option_all),
    POINT_MEASUREMENT(R.string.record_sort_option_pnt_msrmt),
    LENGTH_MEASUREMENT(R.string.record_sort_option_length_msrmt),
    POINT_AREA_MEASUREMENT(R.string.record_sort_option_npnt_area_msrmt),
    SURROUND_AREA_MEASUREMENT(R.string.record_sort_option_trmbl_area_msrmt),
    TERRAIN_ANALYSIS_MEASUREMENT(R.string.record_sort_option_trrn_anls_msrmt);

    companion object {
        fun fromStringRes(context: Context, stringRes: String): MeasurementRecordLibrarySortOption {
            // Labels are compared in the current locale, so any unmatched label yields ALL, and
            // the first equal entry wins.
            return entries.find { context.getString(it.stringResId) == stringRes } ?: ALL
        }
    }
}
