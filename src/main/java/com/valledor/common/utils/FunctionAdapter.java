/*
 * Adapts a Kotlin one-argument function to java.util.function.Function, passing the value and
 * function to a WorkAreaCalculator helper picked by the constructor's mode.
 */
package com.valledor.common.utils;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements Function {
    public final int mode;
    public final Function1 function;

    public FunctionAdapter(int mode, Function1 function1) {
        this.mode = mode;
        this.function = function1;
    }

    public final Object apply(Object value) {
        int i = this.mode;
        Function1 function1 = this.function;
        // Only mode 0 selects invokeEffectiveArea. Every other value, negatives included, takes
        // the default branch.
        switch (i) {
            case 0:
                return WorkAreaCalculator.invokeEffectiveArea(value, function1);
            default:
                return WorkAreaCalculator.invokeRepeatedArea(value, function1);
        }
    }
}
