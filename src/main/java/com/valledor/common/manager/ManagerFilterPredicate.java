/*
 * java.util.function.Predicate that pairs a Kotlin Function1 filter with an operation code, so one
 * class can serve the activity manager's filter and several MapSettingsDialog list filters. test
 * passes each item and the filter to the chosen static method and returns its answer unchanged.
 */
package com.valledor.common.manager;

import com.valledor.rtksurvey.dialog.MapSettingsDialog;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class ManagerFilterPredicate implements Predicate {
    public final Function1 filter;
    public final int operation;

    public ManagerFilterPredicate(int operation, Function1 filter) {
        this.operation = operation;
        this.filter = filter;
    }

    @Override
    public final boolean test(Object item) {
        int operation = this.operation;
        Function1 filter = this.filter;
        switch (operation) {
            case 0:
                return ActivityManager.testActivityFilter(item, filter);
            case 1:
                return MapSettingsDialog.testSourceFilter(item, filter);
            case 2:
                return MapSettingsDialog.testEngineFilter(item, filter);
            case 3:
                return MapSettingsDialog.testLayerFilter(item, filter);
            // Codes other than 0 to 3 use the item filter.
            default:
                return MapSettingsDialog.testItemFilter(item, filter);
        }
    }
}
