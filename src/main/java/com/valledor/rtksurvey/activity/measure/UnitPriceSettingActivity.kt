/*
 * Lets the user view and edit the unit price kept in the global settings. On start it observes the
 * view model's global setting and writes the stored price into the input field. On save it parses
 * the field, sets the price on the view model, persists the setting through the app's MMKV store
 * and shows a toast. The toolbar, white immersive status bar and input manager are attached when
 * features load.
 */
package com.valledor.rtksurvey.activity.measure

import android.view.View
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.ComponentFeature
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.databinding.ActivityUnitPriceSettingBinding
import com.valledor.rtksurvey.viewmodel.GlobalSettingViewModel
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

class UnitPriceSettingActivity : BaseActivity<ActivityUnitPriceSettingBinding>() {

    private var kv: MMKV = App.instance.getMMKV()

    private val globalSettingViewModel: GlobalSettingViewModel by createViewModel(GlobalSettingViewModel::class.java)

    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(WeakReference(binding.btnSave))
    }

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        initListeners()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        val features = arrayOf<ComponentFeature<Any>>(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.function_unit_price_setting),
                onBindingReady = {
                    ImmersionBarFeature(null, R.color.white).onAttach(this@UnitPriceSettingActivity)
                }
            ),
            InputManagerFeature()
        )

        addFeatures(*features)
    }

    private fun initListeners() {
        binding.btnSave.setOnClickListener {
            // Text that does not parse as a number, including an empty field, saves 0.0: "12.5"
            // saves 12.5, while "abc" saves 0.0.
            val unitPrice = binding.etUnitPrice.text.toString().toDoubleOrNull() ?: 0.0
            globalSettingViewModel.setUnitPrice(unitPrice)
            // This runs after setUnitPrice and passes the MMKV instance taken from App at
            // construction.
            globalSettingViewModel.saveGlobalSetting(kv)
            Toaster.show(R.string.toast_save_successfully)
        }
    }

    private fun observeViewModel() {
        globalSettingViewModel.globalSetting.observe(lifecycleOwner) {
            binding.etUnitPrice.apply {
                setText(it.unitPrice.toString())
                // After the text is replaced, the cursor moves to its end, so typing continues
                // after the shown value.
                setSelection(text.length)
            }
        }
    }
}
