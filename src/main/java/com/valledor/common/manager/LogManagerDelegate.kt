/*
 * Property delegate that gives each read a DefaultLogManager tagged with the simple name of the
 * class holding the property. For a companion object, the tag is the enclosing class name.
 */
package com.valledor.common.manager

import kotlin.reflect.KProperty

class LogManagerDelegate(
    private val moduleName: String
) {
    operator fun getValue(thisRef: Any, property: KProperty<*>): LogManager {
        // 获取实际外层类名（处理Companion情况）
        val outerClassName = when {
            // 如果是Companion对象，获取外层类名
            thisRef::class.java.kotlin.isCompanion -> {
                thisRef::class.java.enclosingClass?.simpleName
                    ?: thisRef::class.java.simpleName
            }
            else -> {
                thisRef::class.java.simpleName
            }
        }

        // A new instance is built on every property read; nothing is cached.
        return DefaultLogManager(
            tag = outerClassName,
            moduleName = moduleName
        )
    }
}
