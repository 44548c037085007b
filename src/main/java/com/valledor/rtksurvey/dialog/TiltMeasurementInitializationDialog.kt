/*
 * Non-cancelable dialog whose only listener, on llHide, runs the optional onHideButtonClick
 * callback and then dismisses; the empty onBackPressed ignores the back key.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import com.valledor.appmodule.base.BaseDialog
import com.valledor.rtksurvey.databinding.DialogTiltMeasurementInitializationBinding

class TiltMeasurementInitializationDialog(
    context: Context,
    private val onHideButtonClick: (() -> Unit)? = null,
) : BaseDialog<DialogTiltMeasurementInitializationBinding>(context)
{
    
    override fun initView() {
        setCancelable(false)
        initListeners()
    }
    
    private fun initListeners() {
        binding.llHide.setOnClickListener {
            // The callback runs before dismiss, so it fires while the dialog is still showing.
            onHideButtonClick?.invoke()
            dismiss()
        }
    }
    
    override fun initData() {
    
    }
    
    override fun onBackPressed() {
    
    }
}
