/*
 * Tips dialog with confirm and cancel buttons that can only be created through its Builder. The
 * Builder collects title, content, button texts and a listener, defaulting to empty strings and
 * null. The texts are written to the views in show(), right after the base show, and an empty
 * title or button text hides that view. Each button reports to the listener, if any, and then
 * dismisses. The divider and the single-button background are chosen from which buttons end up
 * visible.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.valledor.appmodule.base.BaseDialog
import com.valledor.common.listener.DialogActionListener
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.DialogTipsBinding

/**
 * 提示对话框
 * 支持标题、内容、确定、取消按钮，使用建造者模式
 *
 * @property dialogTitle 对话框标题
 * @property dialogContent 对话框内容
 * @property negativeButtonText 取消按钮文本
 * @property positiveButtonText 确定按钮文本
 */
class TipsDialog private constructor(
    context: Context,
    private var dialogTitle:String,
    private var dialogContent:String,
    private var negativeButtonText:String,
    private var positiveButtonText:String,
    private var onActionListener: DialogActionListener? = null,
) : BaseDialog<DialogTipsBinding>(context)
{
    
    override fun initView() {
        initListeners()
    }
    
    private fun initListeners() {
        binding.tvCancel.setOnClickListener {
            // The listener is optional; the dialog dismisses whether or not one is set.
            onActionListener?.onNegativeAction()
            dismiss()
        }
        
        binding.tvConfirm.setOnClickListener {
            onActionListener?.onPositiveAction()
            dismiss()
        }
    }
    
    /** 设置按钮点击监听器 */
    fun setOnActionListener(listener: DialogActionListener) {
        // Replaces any listener given through the Builder; the click handlers read this field at
        // click time, so a change also works after show.
        onActionListener = listener
    }
    
    /** 更新对话框内容 */
    private fun updateDialogContent() {
        with(binding) {
            // 设置标题
            tvTitle.text = dialogTitle
            // An empty title hides the title view, while the content view is always shown, even
            // when empty.
            tvTitle.visibility = if (dialogTitle.isNotEmpty()) View.VISIBLE else View.GONE
            
            // 设置内容
            tvContent.text = dialogContent
            
            // 设置取消按钮
            tvCancel.text = negativeButtonText
            tvCancel.visibility = if (negativeButtonText.isNotEmpty()) View.VISIBLE else View.GONE
            
            // 设置确定按钮
            tvConfirm.text = positiveButtonText
            tvConfirm.visibility = if (positiveButtonText.isNotEmpty()) View.VISIBLE else View.GONE
            
            // 更新按钮样式
            updateButtonsVisibility()
        }
    }
    
    /** 更新按钮可见性和样式 */
    private fun updateButtonsVisibility() {
        val isCancelVisible = binding.tvCancel.isVisible
        val isConfirmVisible = binding.tvConfirm.isVisible
        // True only when both buttons are visible, and the divider between them is shown only
        // then.
        val hasButtons = isCancelVisible && isConfirmVisible
        
        // 设置分隔线可见性
        binding.verticalLine.visibility = if (hasButtons) View.VISIBLE else View.GONE
        
        // 当只有一个按钮时，设置按钮背景
        if(!hasButtons) {
            // Example: negative text "" and positive "OK" hide tvCancel, so tvConfirm gets the
            // all-corners background; if both are hidden, tvConfirm still gets it.
            val view = if (binding.tvCancel.isVisible) binding.tvCancel else binding.tvConfirm
            view.setBackgroundResource(R.drawable.bg_white_corner_all)
        }
    }
    
    override fun show() {
        super.show()
        // Views are refreshed on every show, after the base show, so the current field values are
        // applied each time the dialog appears.
        updateDialogContent()
    }
    
    override fun initData() {
    }
    
    class Builder(private val context: Context) {
        /**
         * Empty defaults mean any part not set through the builder stays hidden, except the
         * content view.
         */
        private var dialogTitle: String = ""
        private var dialogContent: String = ""
        private var negativeButtonText: String = ""
        private var positiveButtonText: String = ""
        private var onActionListener: DialogActionListener? = null
        
        /** 设置对话框标题 */
        fun setTitle(title: String): Builder {
            this.dialogTitle = title
            return this
        }
        
        /** 设置对话框内容 */
        fun setContent(content: String): Builder {
            this.dialogContent = content
            return this
        }
        
        /** 设置取消按钮文本 */
        fun setNegativeButton(text: String): Builder {
            this.negativeButtonText = text
            return this
        }
        
        /** 设置确定按钮文本 */
        fun setPositiveButton(text: String): Builder {
            this.positiveButtonText = text
            return this
        }
        
        /** 设置按钮点击监听器 */
        fun setOnActionListener(listener: DialogActionListener): Builder {
            this.onActionListener = listener
            return this
        }
        
        /**
         * 构建对话框对象
         */
        fun build(): TipsDialog {
            // Each build creates a new dialog from the builder's current values, so the builder
            // can be reused.
            return TipsDialog(
                context = context,
                dialogTitle = dialogTitle,
                dialogContent = dialogContent,
                negativeButtonText = negativeButtonText,
                positiveButtonText = positiveButtonText,
                onActionListener = onActionListener,
            )
        }
    }
}
