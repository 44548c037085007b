// Stand-in for XXPermissions' IPermission (com.github.getActivity:XXPermissions, served only on JitPack): one permission and how to check it.
package com.hjq.permissions.permission.base

import android.content.Context

interface IPermission {
    /** The android.permission.* name. */
    fun getPermissionName(): String

    fun isGranted(context: Context): Boolean
}
