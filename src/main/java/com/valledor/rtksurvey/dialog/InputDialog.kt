/*
 * Shows a dialog with one or two input fields, each with its own input type, length limit,
 * maximum-value check and optional unit conversion chosen through InputMode. The Builder collects
 * settings and passes them to the private constructor. initView sets up the fields and then their
 * listeners, and show fills in the title, values and button labels after the base show. Every edit
 * runs the maximum check, which sets or clears the field error, and then updateConfirmButtonState,
 * which allows confirming only when required fields have text and neither field has an error.
 * Confirming, by button or by the keyboard's done or enter key, reads each value according to its
 * mode, reports it to both listeners and dismisses the dialog.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.valledor.appmodule.base.BaseDialog
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.uiwidgets.UnitEditText
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.DialogInputBinding

/**
 * 通用单位输入对话框
 * 建造者模式
 */
class InputDialog private constructor(
    context: Context,
    private val dialogMode: DialogMode = DialogMode.SINGLE_INPUT,

    //内容
    private var dialogTitle: String,
    private var dialogContent: Any,
    private var subDialogContent: Any, //双模式
    private var dialogHint: String,
    private var subDialogHint: String,

    //按钮文字
    private var negativeButtonText: String,
    private var positiveButtonText: String,
    private var customButtonText: String,

    //单位处理
    private var inputMode: InputMode = InputMode.TEXT,
    private var subInputMode: InputMode = InputMode.TEXT, //双模式
    private var inputMaxLength: Int? = null,
    private var subInputMaxLength: Int? = null, //双模式
    private var inputMaxValue: Double? = null,
    private var subInputMaxValue: Double? = null, //双模式
    private var inputMaxValueErrorMessage: String? = null,
    private var subInputMaxValueErrorMessage: String? = null, //双模式
    private var inputUnitConfig: UnitConfig? = null,
    private var subInputUnitConfig: UnitConfig? = null,
    private var displayUnitConfig: UnitConfig? = null,
    private var subDisplayUnitConfig: UnitConfig? = null,

    //是否
    private var requireContentForConfirm: Boolean = true,
    private var requireSubContentForConfirm: Boolean = false,

    private var onActionListener: DialogActionListener? = null,
    private var onInputActionListener: OnInputActionListener? = null
) : BaseDialog<DialogInputBinding>(context) {

    // 对话框模式枚举
    enum class DialogMode {
        SINGLE_INPUT,  // 单输入框模式
        DOUBLE_INPUT   // 双输入框模式
    }

    // 输入类型枚举
    enum class InputMode {
        TEXT,          // 普通文本
        NUMBER,        // 数字
        DECIMAL,       // 小数
        SIGNED_NUMBER, // 带符号数字
        UNIT_VALUE     // 带单位的数值
    }

    // 单位配置类
    data class UnitConfig(
        val valueInBaseUnit: Double = 0.0,
        val unitType: UnitConverter.UnitType,
        val baseUnit: Any,
        val targetMetricUnit: Any? = null,
        val targetImperialUnit: Any? = null,
        val formatter: ((Double, Any) -> String)? = null,
        val inputType: Int = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
    )

    // 输入回调接口
    interface OnInputActionListener {
        /**
         * 确认按钮点击回调（单输入框）
         * @param inputValue 输入的数值（可能是字符串、整数或浮点数）
         */
        fun onPositiveAction(inputValue: Any) {}

        /**
         * 确认按钮点击回调（双输入框）
         * @param inputValue 第一个输入框的值
         * @param subInputValue 第二个输入框的值
         */
        fun onPositiveAction(inputValue: Any, subInputValue: Any) {}
    }

    // ViewModel实例
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * 检查最大值限制
     */
    fun checkMaxValue(
        editText: UnitEditText,
        mode: InputMode,
        maxValue: Double,
        errorMessage: String?
    ) {
        // For TEXT the current value is the character count, so maxValue works as a length limit:
        // "abcdef" with a max of 5 gives 6 > 5 and sets the error.
        val currentValue = getCurrentValue(editText, mode)

        // The comparison is strict, so a value equal to the maximum (5.0 against 5.0) is accepted.
        if (currentValue > maxValue) {
            editText.error = errorMessage ?: "Value exceeds maximum"
        } else {
            // Clearing the error matters because updateConfirmButtonState enables the confirm
            // buttons only when both fields have a null error.
            editText.error = null
        }
    }

    /**
     * 获取当前值
     */
    private fun getCurrentValue(editText: UnitEditText, mode: InputMode): Double {
        // Numeric modes parse the text as Double, and empty or unparsable text becomes 0.0, so an
        // empty field never exceeds a maximum of zero or more.
        return when (mode) {
            InputMode.TEXT -> editText.text.toString().length.toDouble()
            InputMode.NUMBER,
            InputMode.DECIMAL,
            InputMode.SIGNED_NUMBER -> editText.text.toString().toDoubleOrNull() ?: 0.0

            // UNIT_VALUE compares the UnitEditText's own value property rather than its raw text.
            InputMode.UNIT_VALUE -> editText.value
        }
    }

    /**
     * 获取当前输入值（单位已转换）
     */
    private fun getInputValue(): Any {
        // Reads the first field according to inputMode and returns a String, Int or Double
        // depending on the mode.
        return getValueFromEditText(binding.uetContent, inputMode)
    }

    /**
     * 获取第二个输入值（单位已转换）
     */
    private fun getSubInputValue(): Any {
        // Reads the second field according to subInputMode; it is only called in DOUBLE_INPUT
        // mode.
        return getValueFromEditText(binding.uetSubContent, subInputMode)
    }

    /**
     * 根据输入模式获取值
     */
    private fun getValueFromEditText(editText: UnitEditText, mode: InputMode): Any {
        // NUMBER parses as Int, so text such as "3.5" or an empty field yields 0. Every numeric
        // mode therefore returns a non-empty toString(), and the emptiness check in
        // onPositiveAction can only reject a blank TEXT value.
        return when (mode) {
            InputMode.TEXT -> editText.text.toString().trim()
            InputMode.NUMBER -> editText.text.toString().toIntOrNull() ?: 0
            InputMode.DECIMAL,
            InputMode.SIGNED_NUMBER -> editText.text.toString().toDoubleOrNull() ?: 0.0

            InputMode.UNIT_VALUE -> editText.value
        }
    }

    /**
     * Unlike getValueFromEditText, this keeps UNIT_VALUE as the raw field text paired with the
     * unit label's text. Other modes return their parsed value with an empty unit string.
     */
    private fun getValueWithUnitFromEditText(
        editText: UnitEditText,
        unitTextView: UnitTextView,
        mode: InputMode
    ): Pair<Any, Any> { // 返回 Pair<值, 单位>
        return when (mode) {
            InputMode.TEXT -> Pair(editText.text.toString().trim(), "")
            InputMode.NUMBER -> Pair(editText.text.toString().toIntOrNull() ?: 0, "")
            InputMode.DECIMAL,
            InputMode.SIGNED_NUMBER -> Pair(editText.text.toString().toDoubleOrNull() ?: 0.0, "")

            InputMode.UNIT_VALUE -> {
                // The text is not trimmed here, unlike TEXT mode.
                Pair(editText.text.toString(), unitTextView.text.toString())
            }
        }
    }

    /**
     * 初始化监听器
     */
    private fun initListeners() {
        // Both button rows get the same handlers because updateDialogContent shows only one row at
        // a time, chosen by whether custom button text exists.
        binding.apply {
            listOf(tvHbCancel, tvVbCancel).forEach {
                it.setOnClickListener { onNegativeAction() }
            }

            listOf(tvHbConfirm, tvVbConfirm).forEach {
                it.setOnClickListener { onPositiveAction() }
            }

            tvVbCustom.setOnClickListener { onNeutralAction() }

            // 监听第一个输入框的单位变化
            utvContentUnit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // When the unit label's text changes, the end padding is recalculated so the
                    // typed text does not run under the label.
                    adjustEditTextPadding(uetContent, utvContentUnit)
                }
            })

            // 监听第二个输入框的单位变化（双模式）
            utvSubContentUnit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Same padding update for the second field's unit label.
                    adjustEditTextPadding(uetSubContent, utvSubContentUnit)
                }
            })

            // One listener serves both fields. It reacts to IME_ACTION_DONE or to an Enter key
            // press (ACTION_DOWN only). Other action ids, such as IME_ACTION_NEXT, return false
            // and are left to default handling.
            val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                    when (dialogMode) {
                        DialogMode.SINGLE_INPUT -> {
                            // 单输入框模式：第一个输入框动作 -> 模拟点击确认
                            simulateConfirmButtonClick()
                        }
                        DialogMode.DOUBLE_INPUT -> {
                            // The field is told apart by identity: the first field moves focus to
                            // the second, and any other field confirms.
                            if (v == binding.uetContent) {
                                // 双输入框模式：第一个输入框跳到第二个
                                binding.uetSubContent.requestFocus()
                            } else {
                                // 双输入框模式：第二个输入框动作 -> 模拟点击确认
                                simulateConfirmButtonClick()
                            }
                        }
                    }
                    // 消费掉事件（返回 true）
                    return@OnEditorActionListener true
                }
                // Unhandled actions, including Enter key-up events, return false so the field
                // handles them normally.
                false
            }

            uetContent.setOnEditorActionListener(editorActionListener)
            uetSubContent.setOnEditorActionListener(editorActionListener)
        }
    }

    /**
     * 初始化单位转换器显示
     */
    private fun initUnitDisplay(view: UnitTextView, unitConfig: UnitConfig) {
        // Binds the label to the shared unitViewModel with the config's base value and units. It
        // is then made visible, because the non-unit setups hide the label.
        view.init(
            context = view.context,
            unitViewModel = unitViewModel,
            valueInBaseUnit = unitConfig.valueInBaseUnit,
            unitType = unitConfig.unitType,
            baseUnit = unitConfig.baseUnit,
            targetMetricUnit = unitConfig.targetMetricUnit,
            targetImperialUnit = unitConfig.targetImperialUnit,
            formatter = unitConfig.formatter,
        )
        view.visibility = View.VISIBLE
    }

    /**
     * 初始化单位转换器输入
     */
    private fun initUnitInput(view: UnitEditText, unitConfig: UnitConfig) {
        // inputType comes from the config, which defaults to signed decimal numbers. It overrides
        // whatever the field had before.
        view.init(
            context = view.context,
            unitViewModel = unitViewModel,
            valueInBaseUnit = unitConfig.valueInBaseUnit,
            unitType = unitConfig.unitType,
            baseUnit = unitConfig.baseUnit,
            targetMetricUnit = unitConfig.targetMetricUnit,
            targetImperialUnit = unitConfig.targetImperialUnit,
            formatter = unitConfig.formatter
        )
        view.inputType = unitConfig.inputType
    }

    /**
     * 初始化单位相关视图
     */
    private fun initUnitViews() {
        // 第一个输入框
        binding.uetContent.apply {
            // The first field is always set up, whatever the dialog mode. The hint is applied
            // after setupInput.
            setupInput(
                editText = binding.uetContent,
                unitView = binding.utvContentUnit,
                inputMode = inputMode,
                maxLength = inputMaxLength,
                maxValue = inputMaxValue,
                maxValueErrorMessage = inputMaxValueErrorMessage,
                unitConfig = inputUnitConfig,
                displayUnitConfig = displayUnitConfig,
            )
            hint = dialogHint
        }

        // 根据模式配置界面
        when (dialogMode) {
            DialogMode.SINGLE_INPUT -> {
                // DONE makes the keyboard action reach the editor listener, which confirms the
                // dialog in single mode.
                binding.uetContent.imeOptions = EditorInfo.IME_ACTION_DONE
                binding.tvConnector.visibility = View.GONE
                binding.flSubInput.visibility = View.GONE
            }

            DialogMode.DOUBLE_INPUT -> {
                // NEXT plus nextFocusDownId lets the keyboard move from the first field to the
                // second.
                binding.uetContent.imeOptions = EditorInfo.IME_ACTION_NEXT
                binding.uetContent.nextFocusDownId = R.id.uet_sub_content

                binding.uetSubContent.apply {
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    // Only in DOUBLE_INPUT does the second field get an input type, length filter
                    // and text watcher. In single mode it is left unconfigured and hidden.
                    setupInput(
                        editText = binding.uetSubContent,
                        unitView = binding.utvSubContentUnit,
                        inputMode = subInputMode,
                        maxLength = subInputMaxLength,
                        maxValue = subInputMaxValue,
                        maxValueErrorMessage = subInputMaxValueErrorMessage,
                        unitConfig = subInputUnitConfig,
                        displayUnitConfig = subDisplayUnitConfig,
                    )
                    hint = subDialogHint
                }

                binding.tvConnector.visibility = View.VISIBLE
                binding.flSubInput.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 根据单位文本宽度动态调整输入框padding
     */
    private fun adjustEditTextPadding(editText: EditText, unitTextView: TextView) {
        // The measurement is posted so it runs later on the UI thread, after the label has had a
        // chance to be laid out with its new text; reading the width at once could give the old
        // size.
        unitTextView.post {
            val unitWidth = unitTextView.width

            // 获取单位TextView的边距
            val unitMarginStart = (unitTextView.layoutParams as? FrameLayout.LayoutParams)?.marginStart ?: 0

            val unitMarginEnd = (unitTextView.layoutParams as? FrameLayout.LayoutParams)?.marginEnd ?: 0

            // 计算总宽度（包括边距和内边距）
            val unitPaddingStart = unitTextView.paddingStart
            val unitPaddingEnd = unitTextView.paddingEnd
            // Example: width 40, margins 8 and 4, and paddings 2 and 2 give an end padding of 56
            // px on the input field.
            val totalUnitWidth = unitWidth + unitMarginStart + unitMarginEnd + unitPaddingStart + unitPaddingEnd

            // 设置输入框的右侧padding
            editText.setPadding(
                editText.paddingStart,
                editText.paddingTop,
                totalUnitWidth,
                editText.paddingBottom
            )
        }
    }

    /**
     * 负按钮点击处理
     */
    fun onNegativeAction() {
        // The listener is notified before dismiss. The cancel path never reads or checks the
        // input.
        onActionListener?.onNegativeAction()
        dismiss()
    }

    /**
     * 自定义按钮点击处理
     */
    fun onNeutralAction() {
        // Same as cancel: the neutral callback fires, then the dialog closes without reading the
        // input.
        onActionListener?.onNeutralAction()
        dismiss()
    }

    /**
     * 正按钮点击处理
     */
    fun onPositiveAction() {
        // Validity is judged on the parsed value's string form. A TEXT field holding only spaces
        // trims to "" and is invalid when content is required, while a numeric field parses to 0
        // and its string is never empty.
        val value1 = getInputValue()
        val isValid1 = !requireContentForConfirm || value1.toString().isNotEmpty()

        // 单输入模式只处理第一个值
        if (dialogMode == DialogMode.SINGLE_INPUT) {
            if (isValid1) {
                // 回调给单参数接口
                onInputActionListener?.onPositiveAction(value1)
                onActionListener?.onPositiveAction()
                dismiss()
            }
            // Single mode returns here, so the second field is never read and the two-argument
            // callback is never called.
            return
        }

        // 双输入模式下的处理
        val value2 = getSubInputValue()
        val isValid2 = !requireSubContentForConfirm || value2.toString().isNotEmpty()

        // If either required value is missing, nothing happens: no callback fires and the dialog
        // stays open.
        if (isValid1 && isValid2) {
            // 回调给双参数接口
            onInputActionListener?.onPositiveAction(value1, value2)
            // The generic listener is called after the input listener, and dismiss comes last.
            onActionListener?.onPositiveAction()
            dismiss()
        }
    }

    /**
     * 设置小数输入
     */
    private fun setupDecimalInput(editText: UnitEditText, unitView: UnitTextView) {
        // Allows decimals but no sign. Parsing happens later as Double in getValueFromEditText.
        editText.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        unitView.visibility = View.GONE
    }

    /**
     * 通用输入框设置方法
     */
    private fun setupInput(
        editText: UnitEditText,
        unitView: UnitTextView,
        inputMode: InputMode,
        maxLength: Int?,
        maxValue: Double?,
        maxValueErrorMessage: String?,
        unitConfig: UnitConfig?,
        displayUnitConfig: UnitConfig?,
    ) {
        // The mode sets the keyboard input type. Every mode except UNIT_VALUE hides the unit
        // label.
        when (inputMode) {
            InputMode.TEXT -> setupTextInput(editText, unitView)
            InputMode.NUMBER -> setupNumberInput(editText, unitView)
            InputMode.DECIMAL -> setupDecimalInput(editText, unitView)
            InputMode.SIGNED_NUMBER -> setupSignedNumberInput(editText, unitView)
            InputMode.UNIT_VALUE -> setupUnitValueInput(editText, unitView, unitConfig, displayUnitConfig)
        }

        // 应用最大长度限制
        maxLength?.let {
            // Assigning filters replaces the whole filter array with this single length filter.
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it))
        }

        // 监听最大值变化
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The maximum check runs before the button update, so a newly set or cleared error is
            // counted in the same pass.
            override fun afterTextChanged(s: Editable?) {
                maxValue?.let {
                    checkMaxValue(editText, inputMode, it, maxValueErrorMessage)
                }

                // Runs on every edit even when no maximum is configured, so the required-content
                // rule stays current.
                updateConfirmButtonState()
            }
        })

        // 初始检查最大值
        maxValue?.let {
            // Checks the text present when the field is set up. Values loaded later through
            // updateInputValue are checked by the watcher and by setInputValue.
            checkMaxValue(editText, inputMode, it, maxValueErrorMessage)
        }
    }

    /**
     * 设置数字输入
     */
    private fun setupNumberInput(editText: UnitEditText, unitView: UnitTextView) {
        // Whole numbers only. getValueFromEditText returns the value as Int.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        unitView.visibility = View.GONE
    }

    /**
     * 设置带符号数字输入
     */
    private fun setupSignedNumberInput(editText: UnitEditText, unitView: UnitTextView) {
        // Signed and decimal. Like DECIMAL, it is read back as Double.
        editText.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
        unitView.visibility = View.GONE
    }

    /**
     * 设置普通文本输入
     */
    private fun setupTextInput(editText: UnitEditText, unitView: UnitTextView) {
        // Plain text, returned trimmed on confirm.
        editText.inputType = InputType.TYPE_CLASS_TEXT
        unitView.visibility = View.GONE
    }

    /**
     * 设置单位值输入
     */
    private fun setupUnitValueInput(
        editText: UnitEditText,
        unitView: UnitTextView,
        unitConfig: UnitConfig?,
        displayUnitConfig: UnitConfig?,
    ) {
        // Both configs are optional. Without unitConfig the field keeps its existing input type,
        // and without displayUnitConfig the label's visibility is left unchanged here.
        unitConfig?.let { initUnitInput(editText, it) }
        displayUnitConfig?.let { initUnitDisplay(unitView, it) }
    }

    /**
     * 模拟点击确认按钮
     */
    private fun simulateConfirmButtonClick() {
        // 获取当前可见的确认按钮
        val confirmButtons = listOf(binding.tvHbConfirm, binding.tvVbConfirm)
        // Only an enabled button is clicked, so keyboard confirmation follows the same rules as
        // updateConfirmButtonState. performClick runs onPositiveAction through the click listener.
        val visibleButton = confirmButtons.firstOrNull {
            it.visibility == View.VISIBLE && it.isEnabled
        }

        // 模拟点击
        visibleButton?.performClick()
    }

    /**
     * 更新确认按钮状态
     */
    fun updateConfirmButtonState() {
        // Uses the raw trimmed text, not the parsed value. A required NUMBER field holding "abc"
        // therefore still counts as filled here, though it would be reported as 0.
        val value1 = binding.uetContent.text.toString().trim()
        val isValid1 = !requireContentForConfirm || value1.length > 0

        val value2 = if (dialogMode == DialogMode.SINGLE_INPUT) ""
                     else binding.uetSubContent.text.toString().trim()
        // In single mode the second field is ignored for content.
        val isValid2 = dialogMode == DialogMode.SINGLE_INPUT || !requireSubContentForConfirm || value2.length > 0

        // The errors of both fields are checked regardless of mode.
        val noError = binding.uetContent.error == null && binding.uetSubContent.error == null

        val shouldEnable = isValid1 && isValid2 && noError

        listOf(binding.tvHbConfirm, binding.tvVbConfirm).forEach {
            it.isEnabled = shouldEnable
            // Disabled buttons are drawn at half opacity as well as made unclickable.
            it.alpha = if (shouldEnable) 1.0f else 0.5f
        }
    }

    /**
     * 更新对话框内容
     */
    private fun updateDialogContent() {
        // Runs on every show, so the stored title, contents and button texts, including values
        // changed later through setInputValue or setCustomButtonText, are applied again each time.
        binding.apply {
            tvTitle.text = dialogTitle
            // An empty title hides the title view entirely.
            tvTitle.visibility = if (dialogTitle.isNotEmpty()) View.VISIBLE else View.GONE

            updateInputValue(uetContent, dialogContent)

            if (dialogMode == DialogMode.DOUBLE_INPUT) {
                updateInputValue(uetSubContent, subDialogContent)
            }

            // Non-empty custom text switches to the vertical row, which has the third button;
            // otherwise the horizontal row with cancel and confirm is used.
            llHorizontalBtn.visibility =
                if (customButtonText.isEmpty()) View.VISIBLE else View.GONE
            llVerticalBtn.visibility =
                if (customButtonText.isNotEmpty()) View.VISIBLE else View.GONE

            listOf(tvHbCancel, tvVbCancel).forEach {
                it.text = negativeButtonText
            }

            listOf(tvHbConfirm, tvVbConfirm).forEach {
                it.text = positiveButtonText
            }

            tvVbCustom.text = customButtonText
        }
    }

    /**
     * 根据输入模式更新输入值
     */
    private fun updateInputValue(editText: UnitEditText, value: Any) {
        // 第二个输入框使用其自身的输入模式
        val mode = if (editText == binding.uetSubContent) subInputMode else inputMode
        // The mode is chosen by which field is passed: the second field uses subInputMode and any
        // other field uses inputMode.
        when (mode) {
            InputMode.TEXT -> {
                editText.setText(value.toString())
                editText.setSelection(value.toString().length)
            }

            InputMode.NUMBER -> {
                // Accepts an Int or a String that parses as Int. "12" becomes "12", while "1.5" or
                // a Double such as 3.0 becomes an empty field.
                val intValue = when (value) {
                    is Int -> value.toString()
                    is String -> value.toIntOrNull()?.toString() ?: ""
                    else -> ""
                }
                editText.setText(intValue)
                editText.setSelection(intValue.length)
            }

            InputMode.DECIMAL,
            InputMode.SIGNED_NUMBER -> {
                // A String is rewritten through Double, so "5" shows as "5.0". An Int such as 5 is
                // neither Double nor String, so it leaves the field empty.
                val doubleValue = when (value) {
                    is Double -> value.toString()
                    is String -> value.toDoubleOrNull()?.toString() ?: ""
                    else -> ""
                }
                editText.setText(doubleValue)
                editText.setSelection(doubleValue.length)
            }

            InputMode.UNIT_VALUE -> {
                // Unparsable or other-typed values become 0.0 and are set through the value
                // property instead of the text.
                val doubleValue = when (value) {
                    is Double -> value
                    is String -> value.toDoubleOrNull() ?: 0.0
                    else -> 0.0
                }
                editText.value = doubleValue
            }
        }

        // Focus goes to the last field updated. In DOUBLE_INPUT, updateDialogContent updates the
        // second field last, so focus ends there.
        editText.requestFocus()
        // Refreshes the buttons after loading a value.
        updateConfirmButtonState()
    }

    /**
     * 初始化方法
     */
    override fun initView() {
        // Fields are configured, and their text watchers attached, before the button and keyboard
        // listeners are set.
        initUnitViews()
        initListeners()
    }

    /**
     * Builder模式构建对话框
     */
    @Suppress("unused")
    class Builder(private val context: Context) {
        /**
         * Holds every setting with its default until build() passes them to the dialog.
         */
        private var dialogMode: DialogMode = DialogMode.SINGLE_INPUT
        private var dialogTitle: String = ""

        private var dialogContent: Any = ""
        private var subDialogContent: Any = ""

        /**
         * The default hint is read from resources, which is why the Builder needs a Context.
         */
        private var dialogHint: String = context.getString(R.string.hint_input_content)
        private var subDialogHint: String = ""

        /**
         * All button texts default to empty, so without setCustomButton the horizontal two-button
         * row is shown.
         */
        private var negativeButtonText: String = ""
        private var positiveButtonText: String = ""
        private var customButtonText: String = ""

        private var onActionListener: DialogActionListener? = null
        private var onInputActionListener: OnInputActionListener? = null

        private var inputMode: InputMode = InputMode.TEXT
        private var subInputMode: InputMode = InputMode.TEXT

        private var inputMaxLength: Int? = null
        private var subInputMaxLength: Int? = null

        private var inputMaxValue: Double? = null
        private var subInputMaxValue: Double? = null

        private var inputMaxValueErrorMessage: String? = null
        private var subInputMaxValueErrorMessage: String? = null

        private var inputUnitConfig: UnitConfig? = null
        private var subInputUnitConfig: UnitConfig? = null

        private var displayUnitConfig: UnitConfig? = null
        private var subDisplayUnitConfig: UnitConfig? = null

        /**
         * By default only the first field must have content before confirming.
         */
        private var requireContentForConfirm: Boolean = true
        private var requireSubContentForConfirm: Boolean = false


        /**
         * Each setter returns the Builder itself so calls can be chained.
         */
        fun setDialogMode(mode: DialogMode) = apply {
            dialogMode = mode
        }

        fun setTitle(title: String) = apply {
            dialogTitle = title
        }

        fun setSubContent(content: Any) = apply {
            subDialogContent = content
        }

        fun setContent(content: Any) = apply {
            dialogContent = content
        }

        fun setSubHint(hint: String) = apply {
            this.subDialogHint = hint
        }

        fun setHint(hint: String) = apply {
            this.dialogHint = hint
        }

        fun setNegativeButton(text: String) = apply {
            this.negativeButtonText = text
        }

        fun setPositiveButton(text: String) = apply {
            this.positiveButtonText = text
        }

        fun setCustomButton(text: String) = apply {
            this.customButtonText = text
        }

        fun setOnActionListener(listener: DialogActionListener) = apply {
            this.onActionListener = listener
        }

        fun setOnInputActionListener(listener: OnInputActionListener) = apply {
            this.onInputActionListener = listener
        }

        fun setInputMode(mode: InputMode) = apply {
            this.inputMode = mode
        }

        fun setSubInputMode(mode: InputMode) = apply {
            subInputMode = mode
        }

        fun setInputMaxLength(length: Int) = apply {
            inputMaxLength = length
        }

        fun setSubInputMaxLength(length: Int) = apply {
            subInputMaxLength = length
        }

        fun setInputMaxValue(value: Double) = apply {
            inputMaxValue = value
        }

        fun setSubInputMaxValue(value: Double) = apply {
            subInputMaxValue = value
        }

        fun setInputMaxValueErrorMessage(message: String) = apply {
            inputMaxValueErrorMessage = message
        }

        fun setSubInputMaxValueErrorMessage(message: String) = apply {
            subInputMaxValueErrorMessage = message
        }

        fun setInputUnitConfig(config: UnitConfig) = apply {
            // Setting a unit config also switches the mode to UNIT_VALUE. A later
            // setInputMode(TEXT) would switch it back and leave the config unused.
            inputMode = InputMode.UNIT_VALUE
            inputUnitConfig = config
        }

        fun setSubInputUnitConfig(config: UnitConfig) = apply {
            // Same for the second field: subInputMode becomes UNIT_VALUE.
            subInputMode = InputMode.UNIT_VALUE
            subInputUnitConfig = config
        }

        fun setDisplayUnitConfig(config: UnitConfig) = apply {
            // The display config does not change the mode and is only applied when the field is in
            // UNIT_VALUE mode.
            displayUnitConfig = config
        }

        fun setSubDisplayUnitConfig(config: UnitConfig) = apply {
            subDisplayUnitConfig = config
        }

        fun requireContentForConfirm(require: Boolean) = apply {
            this.requireContentForConfirm = require
        }

        fun requireSubContentForConfirm(require: Boolean) = apply {
            this.requireSubContentForConfirm = require
        }

        fun build(): InputDialog {
            // Arguments are passed by position in constructor order, so a new constructor
            // parameter must be inserted at the same place here. Each call creates a new dialog.
            return InputDialog(
                context, dialogMode, dialogTitle, dialogContent, subDialogContent, dialogHint, subDialogHint,
                negativeButtonText, positiveButtonText, customButtonText, inputMode, subInputMode,
                inputMaxLength, subInputMaxLength, inputMaxValue, subInputMaxValue,
                inputMaxValueErrorMessage, subInputMaxValueErrorMessage, inputUnitConfig,
                subInputUnitConfig, displayUnitConfig, subDisplayUnitConfig,
                requireContentForConfirm, requireSubContentForConfirm, onActionListener,
                onInputActionListener
            )
        }
    }

    fun getCustomButtonText(): String {
        // Reads the label currently shown on the custom button, trimmed.
        return binding.tvVbCustom.text.toString().trim()
    }

    fun setCustomButtonText(text: String) {
        // Stored so the next show() applies the same text again.
        customButtonText = text
        safeBindingExecute {
            tvVbCustom.text = text
        }
    }

    fun getCustomButtonValue(): Double {
        // The value is kept in the button's tag. Anything that is not a Double, including no tag,
        // reads as 0.0.
        return binding.tvVbCustom.tag as? Double ?: 0.0
    }

    fun setCustomButtonValue(value: Double) {
        safeBindingExecute {
            // Kept only in the view tag, not in a field, so updateDialogContent does not restore
            // it.
            tvVbCustom.tag = value
        }
    }

    fun getInputValueWithUnit(): Pair<Any, Any> {
        // Returns the raw text and unit label of the first field, as built by
        // getValueWithUnitFromEditText.
        return getValueWithUnitFromEditText(binding.uetContent, binding.utvContentUnit, inputMode)
    }

    fun getSubInputValueWithUnit(): Pair<Any, Any> {
        // Same pair for the second field, using subInputMode.
        return getValueWithUnitFromEditText(binding.uetSubContent, binding.utvSubContentUnit, subInputMode)
    }

    /**
     * 初始化数据方法
     */
    override fun initData() {}

    /**
     * 设置表单值
     */
    fun setInputValue(inputValue: Any) {
        // The value is stored in dialogContent so the next show loads it again. The maximum check
        // is rerun after the new value is in place.
        safeBindingExecute {
            dialogContent = inputValue
            updateInputValue(uetContent, inputValue)
            inputMaxValue?.let { max ->
                checkMaxValue(uetContent, inputMode, max, inputMaxValueErrorMessage)
            }
        }
    }

    fun setSubInputValue(inputValue: Any) {
        // Same as setInputValue, for the second field and its own maximum and message.
        safeBindingExecute {
            subDialogContent = inputValue
            updateInputValue(uetSubContent, inputValue)
            subInputMaxValue?.let { max ->
                checkMaxValue(uetSubContent, subInputMode, max, subInputMaxValueErrorMessage)
            }
        }
    }

    /**
     * Lets callers replace the listener after build.
     */
    fun setOnActionListener(listener: DialogActionListener) {
        onActionListener = listener
    }

    fun setOnInputActionListener(listener: OnInputActionListener) {
        onInputActionListener = listener
    }

    /**
     * Content is filled in after the base show, so any stored values overwrite what the field held
     * before.
     */
    override fun show() {
        // 调用父类的show方法
        super.show()
        // 更新对话框内容
        updateDialogContent()
    }
}
