/*
 * Shows a permission explanation screen and drives the request flow. Declining finishes the
 * activity. Agreeing requests the splash screen's required permissions, and when the GPS mode is
 * persistent a second request for background location follows before the main activity opens. A
 * denial at either step shows a failure toast and leaves the user on this screen, so tapping agree
 * again restarts the flow.
 */
package com.valledor.rtksurvey.activity

import android.content.Intent
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.GpsModeEnum
import com.valledor.rtksurvey.databinding.ActivityPermissionExplanationBinding
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import java.util.Locale

class PermissionExplanationActivity : BaseActivity<ActivityPermissionExplanationBinding>() {

    private val globalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)

    override fun initData() {
    }

    override fun initView() {
        initContent()
        initListeners()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(ImmersionBarFeature(null))
    }

    private fun initContent() {
        // Locale.CHINA fixes the formatting locale, and the app name is substituted into the
        // explanation string.
        binding.tvContent.text = String.format(Locale.CHINA, getString(R.string.permission_explanation_content), getString(R.string.app_name))
    }

    private fun initListeners() {
        binding.btnNotAgree.setOnClickListener { finish() }
        binding.btnAgree.setOnClickListener {
            XXPermissions.with(context)
                .permissions(SplashActivity.REQUIRED_PERMISSIONS)
                .request(object : OnPermissionCallback {
                    override fun onResult(grantedList: MutableList<IPermission?>, deniedList: MutableList<IPermission?>) {
                        if (deniedList.isNotEmpty()) {
                            Toaster.show(R.string.permission_grant_failure)
                            return
                        }

                        val globalSettings = globalSettingsViewModel.globalSettings.value
                        // A null settings value compares unequal to PERSISTENT, so the background
                        // step is skipped and navigation goes ahead.
                        if (globalSettings?.gpsMode == GpsModeEnum.PERSISTENT) {
                            // Background location is requested on its own, only after every
                            // foreground permission has been granted.
                            XXPermissions.with(context)
                                .permission(PermissionLists.getAccessBackgroundLocationPermission())
                                .request(object : OnPermissionCallback {
                                    override fun onResult(grantedList: MutableList<IPermission?>, deniedList: MutableList<IPermission?>) {
                                        if (deniedList.isNotEmpty()) {
                                            Toaster.show(R.string.permission_grant_failure)
                                            return
                                        }
                                        navigateToMainActivity()
                                    }
                                })
                        } else {
                            navigateToMainActivity()
                        }
                    }
                })
        }
    }

    private fun navigateToMainActivity() {
        val intent = Intent(context, MainActivity::class.java)
        startActivity(intent)
        // Finishing takes the explanation screen off the back stack, so Back from the main
        // activity does not return here.
        finish()
    }

}
