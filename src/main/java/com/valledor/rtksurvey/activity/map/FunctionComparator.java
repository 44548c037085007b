/*
 * Adapts a two-argument Kotlin function into a java.util.Comparator for sorting, with the type
 * code choosing which nested helper applies the function to each pair. Type 0 uses the
 * location-sharing helper, any other type the location-sharing map helper; both receive the stored
 * function and both operands unchanged.
 */
package com.valledor.rtksurvey.activity.map;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class FunctionComparator implements Comparator {
    public final int type;
    public final Function2 comparison;

    public FunctionComparator(Function2 function2, int type) {
        this.type = type;
        this.comparison = function2;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.type) {
            case 0:
                return LocationSharingActivity$processShareOperation$1.invokeComparator(this.comparison, left, right);
            default:
                return LocationSharingMapActivity$observeViewModel$6$2.invokeComparator(this.comparison, left, right);
        }
    }
}
