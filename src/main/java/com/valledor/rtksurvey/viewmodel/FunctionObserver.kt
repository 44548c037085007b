/*
 * Adapts a plain function into a LiveData observer whose equality and hash follow the wrapped
 * function.
 */
package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 函数观察者
 * 
 * 将LiveData观察者包装为函数调用
 */
internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Equal only to another function-adapting observer with an equal delegate, so two wrappers
        // of one function count as the same observer.
        return if (other is Observer<*> && other is FunctionAdapter)
            functionDelegate == other.functionDelegate
        else
            false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }

}
