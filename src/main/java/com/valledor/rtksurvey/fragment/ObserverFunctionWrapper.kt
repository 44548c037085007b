/*
 * Adapts a Kotlin function to a lifecycle Observer and exposes that function as its delegate, so
 * wrappers compare by the function they wrap.
 */
package com.valledor.rtksurvey.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer wrapper class
private class ObserverFunctionWrapper<T>(
    private val function: (T?) -> Unit
) : Observer<T?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T?) {
        function(value)
    }

    /**
     * Equality and hashing follow the wrapped function, so two wrappers of the same function are
     * equal.
     */
    override fun equals(other: Any?) =
        if (other is Observer<*> && other is FunctionAdapter) functionDelegate == other.functionDelegate else false
    override fun hashCode() = functionDelegate.hashCode()
}
