/*
 * Shows a dialog anchored to the bottom of the screen with a list of string options, and reports
 * either the picked index and text or a cancel to a listener. Callers create it through the nested
 * Builder, which collects the title, options and listener and passes them to the private
 * constructor. When the dialog is set up, initView positions the window, wires the cancel button
 * and attaches the list adapter. Each show() then writes the title and options into the views, and
 * a tap on either an option or cancel notifies the listener before the dialog closes.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.valledor.appmodule.base.BaseDialog
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.OptionAdapter
import com.valledor.rtksurvey.databinding.DialogOptionBinding

class OptionDialog private constructor(
    context: Context,
    private var dialogTitle: String,
    private var options: List<String>,
    private var onOptionDialogActionListener: OnOptionDialogActionListener? = null
) : BaseDialog<DialogOptionBinding>(context) {


    /**
     * Only onPositiveAction must be implemented, because onNegativeAction has an empty default
     * body.
     */
    interface OnOptionDialogActionListener {
        fun onPositiveAction(selectedIndex: Int, selectedOption: String)

        fun onNegativeAction() {}
    }

    class Builder(private val context: Context) {
        private var dialogTitle = ""
        private var options = listOf<String>()
        private var onOptionDialogActionListener: OnOptionDialogActionListener? = null

        fun setTitle(title: String) = apply { this.dialogTitle = title }
        fun setOptions(options: List<String>) = apply { this.options = options }
        fun setOnOptionDialogActionListener(listener: OnOptionDialogActionListener) =
            apply { this.onOptionDialogActionListener = listener }

        /**
         * If a setter is skipped, the dialog gets an empty title, an empty option list or no
         * listener, and none of these causes an error.
         */
        fun build() =
            OptionDialog(
                context = context,
                options = options,
                dialogTitle = dialogTitle,
                onOptionDialogActionListener = onOptionDialogActionListener
            )
    }

    private val optionAdapter by lazy { OptionAdapter() }

    override fun getLayoutParams(): Pair<Int, Int> {
        return ViewGroup.LayoutParams.MATCH_PARENT to ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun initView() {
        initWindow()
        initListeners()
        initOptionAdapter()
    }

    override fun initData() {
    }

    private fun initListeners() {
        binding.tvCancel.setOnClickListener {
            // The listener is called before dismiss(), so it runs while the dialog is still
            // showing.
            onOptionDialogActionListener?.onNegativeAction()
            dismiss()
        }
    }

    private fun initOptionAdapter() {
        binding.rvOptions.apply {
            adapter = optionAdapter
            layoutManager = LinearLayoutManager(context)
            with(optionAdapter) {
                // Item clicks go through the library's debounced click handler with an interval of
                // 50.
                setOnDebouncedItemClick(50) { _, _, position ->
                    onOptionDialogActionListener?.onPositiveAction(
                        selectedIndex = position,
                        selectedOption = items[position]
                    )
                    dismiss()
                }
            }
        }
    }

    private fun initWindow() {
        window?.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.BottomSheetDialogAnimation)
        }
    }

    override fun show() {
        super.show()
        // The title and options are written into the views on every show, after super.show() has
        // run.
        updateDialogContent()
    }

    fun setOnOptionDialogActionListener(listener: OnOptionDialogActionListener) {
        this.onOptionDialogActionListener = listener
    }

    private fun updateDialogContent() {
        binding.tvTitle.run {
            text = dialogTitle
            // INVISIBLE keeps the space the title takes up, so an empty title does not move the
            // list up.
            visibility = if (dialogTitle.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
        optionAdapter.submitList(options)
    }

    /**
     * Storing the list here as well means a later show() submits this list again instead of the
     * one given to the Builder.
     */
    fun setOptions(options: List<String>) {
        this.options = options
        optionAdapter.submitList(options)
    }
}
