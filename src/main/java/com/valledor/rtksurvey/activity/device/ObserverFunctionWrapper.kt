/*
 * Adapts a Kotlin function to a LiveData Observer, passing each value, null included, straight to
 * the function.
 */
package com.valledor.rtksurvey.activity.device

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionWrapper<T>(
    private val function: Function1<T?, Unit>
) : Observer<T?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(value: T?) {
        function.invoke(value)
    }

    /**
     * Equality and hashCode follow the wrapped function, so two wrappers around one function match
     * in equality and hash lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
