/*
 * Pairs an app's name resource with its package name, resolving the label through a Context.
 */
package com.valledor.rtksurvey.bean

import android.content.Context

/**
 * 表示导航类应用
 */
data class NavigationApp(
    val nameResId: Int,
    val packageName: String
){
    fun getName(context: Context): String{
        return context.getString(nameResId)
    }
}
