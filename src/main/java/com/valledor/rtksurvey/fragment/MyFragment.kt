package com.valledor.rtksurvey.fragment

import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.Target
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseFragment
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.network.api.LogoutApi
import com.valledor.network.exception.ResultException
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.AboutActivity
import com.valledor.rtksurvey.activity.my.CoordinateSystemActivity
import com.valledor.rtksurvey.activity.my.DataManagementActivity
import com.valledor.rtksurvey.activity.my.FontSizeActivity
import com.valledor.rtksurvey.activity.my.GlobalSettingsActivity
import com.valledor.rtksurvey.activity.my.LanguageSelectionActivity
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.activity.my.ScanQRCodeActivity
import com.valledor.rtksurvey.activity.my.UnitActivity
import com.valledor.rtksurvey.databinding.FragmentMyBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.viewmodel.LoginViewModel

class MyFragment : BaseFragment<FragmentMyBinding>() {
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    private val loginViewModel by createViewModel(LoginViewModel::class.java)

    companion object {
        private const val LOGIN_TIPS_DIALOG = "LOGIN_TIPS_DIALOG"
        private const val LOGIN_STATE_DIALOG = "LOGIN_STATE_DIALOG"
    }

    private fun initDialogs() {
        // 登录提示弹窗
        dialogManager.addDialog(
            LOGIN_TIPS_DIALOG, TipsDialog.Builder(
                _context
            )
                .setTitle(getString(R.string.common_tips))
                .setContent(getString(R.string.common_login_tips))
                .setNegativeButton(getString(R.string.common_cancel))
                .setPositiveButton(getString(R.string.lib_caiji_sure))
                .setOnActionListener(object : DialogActionListener {
                    override fun onPositiveAction() {
                        startActivity(Intent(_context, LoginActivity::class.java))
                    }
                })
                .build()
        )

        // 状态弹窗
        dialogManager.addDialog(LOGIN_STATE_DIALOG, StateDialog(_context, 0L))
    }

    override fun initView() {
        // Dialogs are registered before any listener is attached, because the cloud and logout
        // handlers look them up by key and cast the result.
        initDialogs()
        initListeners()
    }

    private fun initListeners() = with(binding) {
        binding.flLogin.setOnClickListener {
            // 判断当前登录状态
            if (loginViewModel.loginState.value == false) {
                startActivity(Intent(_context, LoginActivity::class.java))
            }
        }
        layoutSettings.apply {
            cvScanQrCode.setOnClickListener { startActivity(Intent(_context, ScanQRCodeActivity::class.java)) }
            llCoordinateSystem.setOnClickListener { startActivity(Intent(_context, CoordinateSystemActivity::class.java)) }
            llUnit.setOnClickListener { startActivity(Intent(_context, UnitActivity::class.java)) }
            llFontSize.setOnClickListener { startActivity(Intent(_context, FontSizeActivity::class.java)) }
            llLanguageSelection.setOnClickListener {
                // 跳转语言
                startActivity(Intent(_context, LanguageSelectionActivity::class.java))
            }
            cvGlobalSettings.setOnClickListener {
                startActivity(Intent(
                    _context,
                    GlobalSettingsActivity::class.java
                ))
            }
            llCloud.setOnClickListener {
                // Only prompts when logged out. With a null state or when logged in, the click
                // does nothing here.
                if (loginViewModel.loginState.value == false) {
                    dialogManager.showDialog(LOGIN_TIPS_DIALOG)
                }
            }
            llDataManagement.setOnClickListener {
                startActivity(Intent(
                    _context,
                    DataManagementActivity::class.java
                ))
            }
            cvAbout.setOnClickListener { startActivity(Intent(_context, AboutActivity::class.java)) }
            cvLogout.setOnClickListener { logout() }
        }
    }

    /**
     * 退出登录
     */
    private fun logout() {
        // Without user info there is nothing to log out, so no dialog is shown and no request is
        // sent.
        if (loginViewModel.userInfo.value == null) return
        // 显示登出弹窗
        dialogManager.showDialog(LOGIN_STATE_DIALOG)
        (dialogManager.getDialog(LOGIN_STATE_DIALOG) as StateDialog).setCurrentState(DialogState.LOGIN_LOGGING_OUT, false)
        EasyHttp.post(context as LifecycleOwner)
            .api(LogoutApi())
            .request(object : HttpCallbackProxy<HttpData<*>>(null) {
                override fun onHttpSuccess(data: HttpData<*>) {
                    // A successful HTTP response with null data still counts as a failed logout,
                    // and the local session is kept.
                    if (data.data != null) {
                        Toaster.show(R.string.common_logout_success)
                        // The local session is cleared only after the server confirms. The
                        // loginState observer then resets the header.
                        loginViewModel.logout();
                    } else {
                        Toaster.show(R.string.common_logout_failed)
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    // ResultException carries the server's response, so its own message is shown
                    // instead of the generic failure text.
                    if (throwable is ResultException) {
                        // 获取网络返回的数据
                        val data = throwable.httpData
                        Toaster.show(data.msg)
                    } else {
                        Toaster.show(R.string.common_logout_failed)
                    }
                }

                override fun onHttpEnd(api: IRequestApi) {
                    dialogManager.dismissDialog(LOGIN_STATE_DIALOG)
                }
            })
    }

    override fun initData() {
        observeViewModel()
    }

    private fun observeViewModel() {
        // 登录状态
        loginViewModel.loginState.observe(lifecycleOwner) { isLogin ->
            binding.apply {
                // Logging out resets avatar, name, cloud switch and logout button here. When
                // logged in, only the logout button is shown, and the other views are filled by
                // the userInfo observer.
                if (!isLogin) {
                    Glide.with(ivLoginAvatar)
                        .load(R.mipmap.ic_mine_default_avatar)
                        .circleCrop()
                        .into(ivLoginAvatar)
                    tvUserName.text = getString(R.string.common_please_login)
                    layoutSettings.apply {
                        sbCloud.isChecked = false
                        cvLogout.visibility = View.GONE
                    }
                } else {
                    binding.layoutSettings.cvLogout.visibility = View.VISIBLE
                }
            }
        }

        // 用户信息
        loginViewModel.userInfo.observe(lifecycleOwner) { userInfo ->
            userInfo?.let {
                binding.apply {
                    Glide.with(ivLoginAvatar)
                        .load(it.avatarUrl)
                        .placeholder(R.mipmap.ic_mine_default_avatar)
                        .error(R.mipmap.ic_mine_default_avatar)
                        .centerCrop()
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(ivLoginAvatar)
                    tvUserName.text = it.userName
                    layoutSettings.sbCloud.isChecked = it.cloudStorage
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the badge is refreshed after returning from another screen.
        refreshFeedbackUnreadCount()
    }

    private fun refreshFeedbackUnreadCount() {
        FeedbackAPI.getFeedbackUnreadCount(object :
            IUnreadCountCallback {
            override fun onSuccess(count: Int) {
                // The callback thread is not guaranteed, so the view change is posted to the UI
                // thread.
                _activity.runOnUiThread {
                    binding.layoutSettings.viewAboutUnread.visibility =
                        if (count > 0) View.VISIBLE else View.GONE
                }
            }

            // On error the badge keeps its previous visibility.
            override fun onError(code: Int, msg: String?) {}
        })
    }
}
