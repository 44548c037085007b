// Stand-in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions, served only on JitPack): the result of a request, as lists of permissions or as names.
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {

    /** Called once per request; by default it reports through {@link #onGranted} and {@link #onDenied}. */
    default void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
        if (!grantedList.isEmpty()) {
            onGranted(DeniedPermissions.names(grantedList), deniedList.isEmpty());
        }
        if (!deniedList.isEmpty()) {
            boolean doNotAskAgain = deniedList instanceof DeniedPermissions && ((DeniedPermissions) deniedList).doNotAskAgain;
            onDenied(DeniedPermissions.names(deniedList), doNotAskAgain);
        }
    }

    /** Names of the granted permissions; allGranted when none was denied. */
    default void onGranted(List<String> permissions, boolean allGranted) {
    }

    /** Names of the denied permissions; doNotAskAgain when the system will no longer show its dialog for one of them. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
