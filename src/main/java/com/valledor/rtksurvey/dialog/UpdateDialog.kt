/*
 * Shows the details of a new app version and drives one button through the update flow: check,
 * then downloading, then install or completed. Callers set the version info and force flag before
 * show(), which writes them into the views. Later download reports go to setProgress, which
 * changes the button text, its enabled state and the fill of ProgressButtonBackground. Clicks are
 * dispatched by comparing the button's current text with string resources, so the text itself
 * holds the flow state. The force flag blocks every way of closing the dialog and hides the close
 * icon.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import com.valledor.appmodule.base.BaseDialog
import com.valledor.common.uiwidgets.ProgressButtonBackground
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.DialogUpdateBinding
import java.util.Locale

/**
 * 检测到新版本，显示更新内容，下载安装升级
 */
class UpdateDialog(context: Context, private val installImmediately: Boolean, private var onUpdateClickListener: OnUpdateClickListener? = null) :
    BaseDialog<DialogUpdateBinding>(context) {

    /**
     * Set only through setForceUpdate and read by dismiss and the close click; the false default
     * leaves the dialog closable.
     */
    private var isForceUpdate: Boolean = false
    private var appVersion: String = ""
    private var updateDetails: String = ""
    /**
     * Assigned in initProgressBackground; updateDialogContent and setProgress use it, so if either
     * runs before that assignment it throws UninitializedPropertyAccessException.
     */
    private lateinit var progressButtonBackground: ProgressButtonBackground

    /**
     * The empty default bodies let implementers override only the callbacks they need; with a null
     * listener, clicks do nothing.
     */
    interface OnUpdateClickListener {
        fun onUpdateConfirmed() {}
        fun onInstallNow() {}
        fun onUpdateCompleted() {}
    }

    /**
     * Because dismiss itself is overridden, even calls from code are ignored while forced, so
     * setForceUpdate(false) must come first.
     */
    override fun dismiss() {
        // 如果是强制更新，禁止关闭
        if (isForceUpdate) {
            return
        }
        super.dismiss()
    }

    override fun getLayoutParams(): Pair<Int, Int> {
        return Pair(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initView() {
        setCanceledOnTouchOutside(false)
        initListeners()
        initProgressBackground()
    }

    override fun initData() {
    }

    private fun initListeners() {
        binding.apply {
            // 根据按钮当前文字决定回调
            btnUpdate.setOnClickListener {
                // The match needs exact text equality, so the downloading text matches no branch
                // and a click there does nothing.
                when (btnUpdate.text) {
                    context.getString(R.string.check_update) -> onUpdateClickListener?.onUpdateConfirmed()
                    context.getString(R.string.install_immediately) -> onUpdateClickListener?.onInstallNow()
                    context.getString(R.string.update_completed) -> onUpdateClickListener?.onUpdateCompleted()
                }
            }
            ivClose.setOnClickListener {
                // 如果是强制更新，禁止关闭
                if (!isForceUpdate) {
                    dismiss()
                }
            }
        }
    }

    /**
     * 初始化进度条背景
     */
    private fun initProgressBackground() {
        progressButtonBackground = ProgressButtonBackground(
            context.getColor(R.color.color_255_109_0),
            context.getColor(R.color.color_239_240_243),
            context.resources.getDimension(R.dimen.progress_button_corner_radius)
        )
        binding.btnUpdate.background = progressButtonBackground
    }

    private fun updateDialogContent() {
        binding.apply {
            // For example, appVersion "2.1.0" gives the update_version string followed by "
            // V2.1.0".
            binding.tvVersion.text =
                String.format(Locale.CHINA, "%s V%s", context.getString(R.string.update_version), appVersion)
            binding.tvUpdateContent.apply {
                // Raw line breaks collapse in HTML, so each one becomes <br>; "a\nb" then shows on
                // two lines.
                text = Html.fromHtml(updateDetails.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY)
                movementMethod = ScrollingMovementMethod.getInstance()
                isVerticalScrollBarEnabled = true
            }
            binding.btnUpdate.apply {
                isEnabled = true
                text = context.getString(R.string.check_update)
            }
            // A full bar makes the idle button look completely filled.
            progressButtonBackground.setProgress(100)
        }
    }

    private fun updateForceUpdate() {
        safeBindingExecute { val binding = this
            binding.ivClose.visibility =
                if (isForceUpdate) View.GONE else View.VISIBLE
        }
    }

    /**
     * Only stores the values; they reach the views at the next show().
     */
    fun setUpdateInfo(version: String, content: String) {
        this.appVersion = version
        this.updateDetails = content
    }


    /**
     * 设置是否强制更新
     */
    fun setForceUpdate(force: Boolean) {
        this.isForceUpdate = force
        // Without cancelable, the back key cannot cancel the dialog.
        setCancelable(!force)
        setCanceledOnTouchOutside(!force)
    }

    /**
     * 更新下载进度
     */
    fun setProgress(progress: Int) {
        // Reports that arrive while the dialog is hidden are dropped, not queued.
        if (!isShowing) {
            return
        }
        safeBindingExecute { val binding = this
            binding.btnUpdate.apply {
                // For example, 42 disables the button, shows "downloading(42%)" and fills the bar
                // to 42. 100 re-enables it with the install or completed text. Any other value,
                // such as -1 or 150, resets it to check_update.
                when (progress) {
                    in 0 until 100 -> {
                        isEnabled = false
                        text = String.format(
                            Locale.CHINA, "%s(%s%s)",
                            context.getString(R.string.downloading),
                            progress,
                            context.getString(R.string.percent_sign)
                        )
                        progressButtonBackground.setProgress(progress)
                    }

                    100 -> {
                        isEnabled = true
                        text = if (installImmediately) {
                            context.getString(R.string.install_immediately)
                        } else {
                            context.getString(R.string.update_completed)
                        }
                        progressButtonBackground.setProgress(100)
                    }

                    else -> {
                        isEnabled = true
                        text = context.getString(R.string.check_update)
                        progressButtonBackground.setProgress(100)
                    }
                }
            }
        }
    }

    /**
     * Content and close-icon visibility are applied on every show, so earlier setUpdateInfo and
     * setForceUpdate calls take effect here.
     */
    override fun show() {
        super.show()
        updateDialogContent()
        updateForceUpdate()
    }
}
