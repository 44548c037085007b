/*
 * Creates a java.lang.reflect.Proxy implementing interface T, where a class instead of an
 * interface throws IllegalArgumentException, and sends every call to a shared handler that ignores
 * it.
 */
package com.valledor.common.delegate

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

val NO_OP_HANDLER =
    InvocationHandler { proxy: Any?, method: Method?, args: Array<Any?>? -> Unit }

inline fun <reified T : Any> noOpDelegate(): T {
    val javaClass = T::class.java
    @Suppress("UNCHECKED_CAST")
    return Proxy.newProxyInstance(
        javaClass.classLoader,
        arrayOf<Class<*>>(javaClass),
        NO_OP_HANDLER
    ) as T
}
