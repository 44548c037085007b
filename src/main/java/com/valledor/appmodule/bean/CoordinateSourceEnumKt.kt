/*
 * Treats only GPS and external-device coordinate sources as trusted; manual, restored and unknown
 * sources are not.
 */
@file:JvmName("CoordinateSourceEnumKt")

package com.valledor.appmodule.bean

// 来源是否可信
fun CoordinateSourceEnum.isTrusted(): Boolean = when (this) {
    CoordinateSourceEnum.GPS -> true
    CoordinateSourceEnum.EXTERNAL_DEVICE -> true
    else -> false
}
