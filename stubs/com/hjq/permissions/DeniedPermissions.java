// Part of the XXPermissions stand-in (com.github.getActivity:XXPermissions, served only on JitPack): the denied list handed to OnPermissionCallback.
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/** The denied permissions of one request, with whether one of them was denied for good. */
final class DeniedPermissions extends ArrayList<IPermission> {
    final boolean doNotAskAgain;

    DeniedPermissions(List<IPermission> denied, boolean doNotAskAgain) {
        super(denied);
        this.doNotAskAgain = doNotAskAgain;
    }

    static List<String> names(List<? extends IPermission> permissions) {
        List<String> names = new ArrayList<>();
        for (IPermission permission : permissions) {
            names.add(permission.getPermissionName());
        }
        return names;
    }
}
