/*
 * Shows a bottom-anchored dialog where the user picks one string from a list with a scroll picker,
 * then reports the choice to a listener. The Builder gathers the title, options, initial index,
 * button texts and colors and the listener, then calls the private constructor. Fields are pushed
 * into the views by updateDialogContent after each super.show(), while setOptions and
 * setSelectedIndex also push into the picker at once through safeBindingExecute. Confirm reads the
 * picker's index, stores it, passes it with its option to onPositiveAction and dismisses; cancel
 * calls onNegativeAction and dismisses.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.valledor.appmodule.base.BaseDialog
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.DialogRadioBinding

/**
 * The constructor is private, so instances come only from Builder.build().
 */
class RadioDialog private constructor(
    context: Context,
    private var dialogTitle: String,
    private var options: List<String>,
    selectedIndex: Int = 0,
    private var negativeButtonText: String,
    private var positiveButtonText: String,
    private var negativeButtonTextColor: Int? = null,
    private var positiveButtonTextColor: Int? = null,
    private var onRadioDialogActionListener: OnRadioDialogActionListener? = null,
) : BaseDialog<DialogRadioBinding>(context) {

    interface OnRadioDialogActionListener {
        fun onPositiveAction(selectedIndex: Int, selectedOption: String)
        /**
         * Has an empty default body, so implementers need only override onPositiveAction.
         */
        fun onNegativeAction() {}
    }

    fun setOnRadioDialogActionListener(listener: OnRadioDialogActionListener) {
        this.onRadioDialogActionListener = listener
    }

    /**
     * The stored list is what confirm indexes into and what the next show() puts back into the
     * picker.
     */
    fun setOptions(datas: List<String>) {
        this.options = datas
        safeBindingExecute {
            vsScrollPicker.setDataList(datas)
        }
    }

    /**
     * Set from the constructor, changed by setSelectedIndex and by confirm, and applied to the
     * picker on each show().
     */
    private var currentSelectedIndex: Int = selectedIndex

    val selectedIndex: Int
        get() = currentSelectedIndex

    fun setSelectedIndex(index: Int) {
        // Only the lower bound is clamped, so -3 becomes 0 while 7 stays 7.
        val validIndex = index.coerceAtLeast(0)
        currentSelectedIndex = validIndex
        safeBindingExecute {
            vsScrollPicker.setSelected(validIndex)
        }
    }

    override fun initData() {}

    override fun initView() {
        initWindow()
        initListeners()
    }

    private fun initWindow() {
        window?.apply {
            // Together with the MATCH_PARENT by WRAP_CONTENT size from getLayoutParams, this
            // places a full-width panel at the bottom of the screen.
            setGravity(Gravity.BOTTOM)
            // Window animation style resource id
            setWindowAnimations(R.style.BottomSheetDialogAnimation)
        }
    }

    private fun initListeners() {
        binding.apply {
            tvCancel.setOnClickListener {
                onRadioDialogActionListener?.onNegativeAction()
                dismiss()
            }
            tvConfirm.setOnClickListener {
                // Takes the picker's current position at tap time, not currentSelectedIndex, so a
                // scroll made since the last setSelectedIndex wins.
                val index = vsScrollPicker.selectedIndex
                currentSelectedIndex = index
                onRadioDialogActionListener?.onPositiveAction(
                    index,
                    options[index]
                )
                dismiss()
            }
        }
    }

    override fun getLayoutParams(): Pair<Int, Int> =
        Pair(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    private fun updateDialogContent() {
        binding.run {
            tvTitle.apply {
                text = dialogTitle
                // INVISIBLE rather than GONE keeps the title's space in the layout when the title
                // is empty.
                visibility = if (dialogTitle.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
            vsScrollPicker.run {
                setDataList(options)
                setSelected(currentSelectedIndex)
            }
            tvCancel.text = negativeButtonText
            // Without an explicit color the cancel text keeps whatever color the view already has.
            if (null != negativeButtonTextColor) {
                tvCancel.setTextColor(negativeButtonTextColor!!)
            }
            tvConfirm.apply {
                text = positiveButtonText
                // Color resource ids, chosen by whether a title is shown
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (dialogTitle.isNotEmpty()) R.color.dialog_text_color else R.color.accent_color
                    )
                )
            }
            // Runs after the title-based default, so a color given to the Builder always replaces
            // it.
            if (null != positiveButtonTextColor) {
                tvConfirm.setTextColor(positiveButtonTextColor!!)
            }
        }
    }

    override fun show() {
        super.show()
        // Content is reapplied on every show, so options or an index changed while the dialog was
        // hidden appear on the next show.
        updateDialogContent()
    }

    /**
     * Defaults are an empty title, which hides the title view, no options, index 0, empty button
     * texts, no colors and no listener.
     */
    class Builder(private val context: Context) {
        private var dialogTitle: String = ""
        private var options: List<String> = emptyList()
        private var selectedIndex: Int = 0
        private var negativeButtonText: String = ""
        private var positiveButtonText: String = ""
        private var negativeButtonTextColor: Int? = null
        private var positiveButtonTextColor: Int? = null
        private var onRadioDialogActionListener: OnRadioDialogActionListener? = null

        fun setTitle(title: String) = apply { this.dialogTitle = title }
        fun setOptions(options: List<String>) = apply { this.options = options }
        fun setSelectedIndex(index: Int) = apply { this.selectedIndex = index }
        fun setNegativeButton(text: String) = apply { this.negativeButtonText = text }
        fun setPositiveButton(text: String) = apply { this.positiveButtonText = text }
        fun setNegativeButtonTextColor(color: Int) = apply { this.negativeButtonTextColor = color }
        fun setPositiveButtonTextColor(color: Int) = apply { this.positiveButtonTextColor = color }
        fun setOnRadioDialogActionListener(listener: OnRadioDialogActionListener) =
            apply { this.onRadioDialogActionListener = listener }

        /**
         * Each call makes a new dialog from the Builder's current values.
         */
        fun build(): RadioDialog = RadioDialog(
            context,
            dialogTitle,
            options,
            selectedIndex,
            negativeButtonText,
            positiveButtonText,
            negativeButtonTextColor,
            positiveButtonTextColor,
            onRadioDialogActionListener
        )
    }
}
