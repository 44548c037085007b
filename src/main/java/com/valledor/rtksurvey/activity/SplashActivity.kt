/*
 * Acts as a launch gate: on view setup it checks whether every permission in the shared required
 * list is granted, then opens either the main activity or the explanation screen and finishes
 * itself.
 */
package com.valledor.rtksurvey.activity

import android.annotation.SuppressLint
import android.content.Intent
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.valledor.appmodule.base.BaseActivity
import com.valledor.rtksurvey.databinding.ActivitySplashBinding

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    companion object {
        /**
         * The explanation screen requests exactly this list, so both screens agree on what counts
         * as ready; background location is not in it and is requested separately there.
         */
        val REQUIRED_PERMISSIONS: MutableList<IPermission> = mutableListOf(
            PermissionLists.getBluetoothScanPermission(),
            PermissionLists.getBluetoothConnectPermission(),
            PermissionLists.getBluetoothAdvertisePermission(),
            PermissionLists.getAccessFineLocationPermission(),
            PermissionLists.getManageExternalStoragePermission()
        )
    }

    override fun initData() {
    }

    override fun initView() {
        checkRequiredPermissions()
    }

    private fun checkRequiredPermissions() {
        if (areAllPermissionsGranted()) {
            navigateToMainActivity()
        } else {
            navigateToPermissionExplanationActivity()
        }
    }

    private fun areAllPermissionsGranted(): Boolean {
        return XXPermissions.isGrantedPermissions(this, REQUIRED_PERMISSIONS)
    }

    private fun navigateToPermissionExplanationActivity() {
        startActivity(Intent(context, PermissionExplanationActivity::class.java))
        // Finishing keeps the splash screen out of the back stack.
        finish()
    }

    private fun navigateToMainActivity() {
        startActivity(Intent(context, MainActivity::class.java))
        finish()
    }

}
