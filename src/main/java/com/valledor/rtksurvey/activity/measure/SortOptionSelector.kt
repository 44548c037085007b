/*
 * Adapts handleSortOptionSelected into a (String) -> Unit callback, passing each option unchanged.
 */
package com.valledor.rtksurvey.activity.measure

class SortOptionSelector(private val activity: MeasurementRecordLibraryActivity) : Function1<String, Unit> {
    override fun invoke(option: String) {
        activity.handleSortOptionSelected(option)
    }
}
