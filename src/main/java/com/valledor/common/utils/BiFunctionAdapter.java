/*
 * Adapts a Kotlin two-argument function to java.util.function.BiFunction, and on each apply call
 * hands the function and both arguments to one of three static helpers chosen by the mode fixed at
 * construction.
 */
package com.valledor.common.utils;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.future.FutureKt;

public final class BiFunctionAdapter implements BiFunction {
    public final int mode;
    public final Function2 function;

    public BiFunctionAdapter(Function2 function2, int mode) {
        this.mode = mode;
        this.function = function2;
    }

    public final Object apply(Object first, Object second) {
        int i = this.mode;
        Function2 function2 = this.function;
        // Mode 0 passes both arguments through unchanged. Modes 1 and above, and negatives, cast
        // the second argument to Throwable, so any other type fails with ClassCastException.
        switch (i) {
            case 0:
                return WorkAreaCalculator.invokeCellCount(function2, first, second);
            case 1:
                return FutureKt.d(function2, first, (Throwable) second);
            default:
                return FutureKt.e(function2, first, (Throwable) second);
        }
    }
}
