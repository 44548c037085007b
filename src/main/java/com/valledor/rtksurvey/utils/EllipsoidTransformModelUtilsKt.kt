/*
 * Wraps the lookups in EllipsoidTransformModelUtils as extension functions on String and the enum;
 * JvmName fixes the Java-visible class name for these top-level functions.
 */
@file:JvmName("EllipsoidTransformModelUtilsKt")

package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum

fun String.toEllipsoidTransformModelEnum(context: Context) =
    EllipsoidTransformModelUtils.getEllipsoidTransformModelFromString(context, this)

fun EllipsoidTransformModelEnum.toEllipsoidTransformModelString(context: Context) =
    EllipsoidTransformModelUtils.getEllipsoidTransformModelString(context, this)
