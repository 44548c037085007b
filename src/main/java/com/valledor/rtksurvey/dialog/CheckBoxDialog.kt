/*
 * Shows a titled dialog with one checkbox per option string, laid out in a flexbox, and reports
 * the ticked items when confirmed. The Builder collects title, options and listener and calls the
 * private constructor; setOptions and setSelectedItems change options and selection on a built
 * dialog. The selection lives in two parallel lists, indices and option texts, which each box's
 * change listener keeps in step and which outlive every rebuild of the views. show rebuilds the
 * boxes after the base show, and cancel and confirm call the listener before dismissing.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.valledor.appmodule.base.BaseDialog
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.DialogCheckboxBinding
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout

class CheckBoxDialog private constructor(
    context: Context,
    private var dialogTitle: String,
    private var options: List<String>,
    private var onCheckBoxDialogActionListener: OnCheckBoxDialogActionListener? = null
) : BaseDialog<DialogCheckboxBinding>(context) {

    // 存储所有CheckBox的列表
    private val checkBoxes = ArrayList<CheckBox>()
    // 用于存储选中项的索引和内容
    private val selectedIndices = ArrayList<Int>()
    /**
     * Parallel to selectedIndices and kept in tick order, not index order: ticking option 2 then
     * option 0 gives [2, 0] and [options[2], options[0]].
     */
    private val selectedOptions = ArrayList<String>()

    /**
     * 初始化CheckBox列表
     */
    private fun initCheckBoxes() {
        // 清空原有CheckBox列表和视图
        binding.flContent.removeAllViews()
        // Clearing both the views and checkBoxes lets this run repeatedly from initView, show and
        // setOptions while keeping one box per option, so checkBoxes[i] always belongs to
        // options[i].
        checkBoxes.clear()

        // 为每个选项创建一个CheckBox
        options.forEachIndexed { index, option ->
            // 创建CheckBox并应用样式
            val checkBox = CheckBox(context).apply {
                id = View.generateViewId()
                text = option
                // The checked state is restored before the change listener below is attached, so
                // this assignment adds nothing to the selection lists.
                isChecked = selectedIndices.contains(index)

                // 用代码设置样式
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.checkbox_text_size))
                setTextColor(ContextCompat.getColor(context, R.color.dialog_text_color))
                buttonDrawable = ContextCompat.getDrawable(context, R.drawable.checkbox_button)
                gravity = Gravity.CENTER
                setPadding(context.resources.getDimensionPixelSize(R.dimen.dialog_top_corner_radius), 0, 0, 0)

                // 设置布局参数
                layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                ).apply {
                    order = 1
                    flexGrow = 0f
                    flexShrink = 1f
                    alignSelf = -1
                    flexBasisPercent = -1f
                    minWidth = -1
                    minHeight = -1
                    maxWidth = 16777215
                    maxHeight = 16777215
                    setMargins(
                        0,
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.checkbox_margin_end),
                        context.resources.getDimensionPixelSize(R.dimen.checkbox_margin_bottom)
                    )
                }

                // 设置状态变化监听
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // 添加到选中列表
                        if (!selectedIndices.contains(index)) {
                            // The contains check stops repeats when setSelectedItems has already
                            // recorded the index before ticking the box.
                            selectedIndices.add(index)
                            selectedOptions.add(option)
                        }
                    } else {
                        // 从选中列表移除
                        selectedIndices.remove(index)
                        // On the Int list, remove takes a value, not a position, so unticking
                        // option 2 in [2, 0] leaves [0].
                        selectedOptions.remove(option)
                    }
                }
            }

            // 添加到列表和布局
            checkBoxes.add(checkBox)
            binding.flContent.addView(checkBox)
        }
    }

    /**
     * 初始化事件监听器
     */
    private fun initListeners() {
        binding.tvCancel.setOnClickListener {
            onCheckBoxDialogActionListener?.onNegativeAction()
            dismiss()
        }

        binding.tvConfirm.setOnClickListener {
            // The dialog's own lists are passed, not copies, so they track any later change to the
            // selection.
            onCheckBoxDialogActionListener?.onPositiveAction(
                selectedIndices, selectedOptions
            )
            dismiss()
        }
    }

    /**
     * 更新对话框内容
     */
    private fun updateDialogContent() {
        binding.tvTitle.apply {
            // 设置标题
            text = dialogTitle
            // INVISIBLE rather than GONE keeps the title's space in the layout when the title is
            // empty.
            visibility = if (dialogTitle.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }

        // 初始化CheckBox选项
        initCheckBoxes()
    }

    /**
     * 重写显示方法以更新内容
     */
    override fun show() {
        // Rebuilding after the base show applies options or a selection set before showing each
        // time the dialog appears.
        super.show()
        updateDialogContent()
    }

    override fun initData() {
        // 初始化数据
    }

    override fun initView() {
        // 初始化视图
        initListeners()
        initCheckBoxes()
    }

    /**
     * Builder类用于构建CheckBoxDialog实例
     */
    class Builder(private val context: Context) {
        // 用于存储对话框选择决策的监听器
        private var onCheckBoxDialogActionListener: OnCheckBoxDialogActionListener? = null
        // 对话框要显示的标题
        private var dialogTitle: String = ""
        // CheckBox要显示的选项
        private var options: List<String> = listOf()

        /**
         * 构建CheckBoxDialog实例
         * @return CheckBoxDialog 一个新的CheckBoxDialog实例
         */
        fun build(): CheckBoxDialog = CheckBoxDialog(
            context, dialogTitle, options, onCheckBoxDialogActionListener
        )

        /**
         * 设置对话框的选择决策监听器
         * @param listener 对话框的选择决策监听器
         * @return Builder 返回当前对象以支持链式调用
         */
        fun setOnCheckBoxDialogActionListener(listener: OnCheckBoxDialogActionListener) = apply {
            this.onCheckBoxDialogActionListener = listener
        }

        /**
         * 设置要显示的CheckBox选项
         * @param options 选项列表
         * @return Builder 返回当前对象以支持链式调用
         */
        fun setOptions(options: List<String>) = apply {
            this.options = options
        }

        /**
         * 设置对话框要显示的标题
         * @param title 标题字符串
         * @return Builder 返回当前对象以支持链式调用
         */
        fun setTitle(title: String) = apply {
            this.dialogTitle = title
        }

    }

    /**
     * 设置选择决策监听器
     * @param listener 选择决策监听器
     */
    fun setOnCheckBoxDialogActionListener(listener: OnCheckBoxDialogActionListener) {
        this.onCheckBoxDialogActionListener = listener
    }

    /**
     * 设置新的CheckBox选项
     * @param options 选项列表
     */
    fun setOptions(options: List<String>) {
        this.options = options
        // The old selection is dropped because its indices refer to the previous option list.
        selectedIndices.clear()
        selectedOptions.clear()
        // 重新初始化CheckBox
        initCheckBoxes()
    }

    /**
     * 设置初始选中项
     * @param selectedIndices 选中项的索引列表
     */
    fun setSelectedItems(selectedIndices: List<Int>) {
        // Unticking every box fires each listener's removal path; the lists are then cleared
        // anyway.
        checkBoxes.forEach { it.isChecked = false }
        this.selectedIndices.clear()
        this.selectedOptions.clear()

        // Indices outside the option range are skipped: with three options, [0, 5] selects only
        // option 0.
        selectedIndices.forEach { index ->
            if (index >= 0 && index < options.size) {
                this.selectedIndices.add(index)
                this.selectedOptions.add(options[index])

                // With no boxes built yet, getOrNull returns null and the recorded selection is
                // applied when initCheckBoxes next runs.
                checkBoxes.getOrNull(index)?.isChecked = true
            }
        }
    }

    /**
     * onNegativeAction has an empty default body, so implementers need only supply
     * onPositiveAction.
     */
    interface OnCheckBoxDialogActionListener {
        /**
         * 负面决策回调方法
         */
        fun onNegativeAction() {}

        /**
         * 正面决策回调方法
         * @param selectedIndices 选中的选项索引列表
         * @param selectedOptions 选中的选项内容列表
         */
        fun onPositiveAction(selectedIndices: List<Int>, selectedOptions: List<String>)
    }
}
