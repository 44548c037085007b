/*
 * Provides a screen for editing an NTRIP configuration with five fields: host, port, user,
 * password and mount. When the screen starts, the fields are filled from the view model's current
 * config, if it has one. The bottom bar's left action blanks every field. Its right action builds
 * an NtripConfigBean from the fields, passes it to the view model, stores it as JSON in MMKV,
 * calls reInitDiff, shows a toast and closes the screen. A Bluetooth disconnect also closes the
 * screen.
 */
package com.valledor.rtksurvey.activity.tool

import android.view.View

import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.BottomActionButtonsView
import com.valledor.common.base.ComponentFeature
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.NtripConfigBean
import com.valledor.rtksurvey.bean.toJson
import com.valledor.rtksurvey.databinding.ActivityNtripConfigBinding
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.features.btstate.ObserveState
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.NtripConfigViewModel
import com.tencent.mmkv.MMKV

import java.lang.ref.WeakReference

class NtripConfigActivity : BaseActivity<ActivityNtripConfigBinding>() {

    /**
     * Key-value store from App; saveConfig writes the JSON config here under "ntrip_config".
     */
    private var kv: MMKV = App.instance.getMMKV()
    private val ntripConfigViewModel by createViewModel(NtripConfigViewModel::class.java)
    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)

    override fun loadFeatures() {
        super.loadFeatures()
        // The Bluetooth dialog feature watches only ConnectState and finishes this screen on
        // disconnect. The status bar styling is applied only after the toolbar's binding is ready.
        addFeatures(
            *arrayOf<ComponentFeature<Any>>(
                ToolbarFeature(binding.root,
                    title = getString(R.string.rtk_np_ntrip_config),
                    onBindingReady = {
                        ImmersionBarFeature(null, R.color.white).onAttach(this)
                    }),
                InputManagerFeature(),
                BtStateDialogFeature(setOf(ObserveState.ConnectState), onBluetoothDisconnect = { finish() })
            )
        )
    }

    /**
     * Built lazily, so binding is read on first access rather than during construction.
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf<WeakReference<View>>(
            WeakReference(binding.babBtns)
        )
    }

    override fun initView() {
        initListeners()
        initValidator()
    }

    private fun initListeners() {
        binding.babBtns.setOnBottomActionClickListener(object : BottomActionButtonsView.OnBottomActionClickListener {
            override fun onNavigationClick() {
                resetFieldText()
            }

            override fun onPositionClick() {
                // Saving happens before finish, so the toast and the stored config come from the
                // fields as they are when the button is clicked.
                saveConfig()
                finish()
            }
        })
    }

    private fun initValidator() {
        binding.lfvPort.let {
            // Text that is not an integer parses to null and fails, as does an integer outside the
            // range. For example, "70000" is false, "abc" is false and "8080" is true.
            it.setValidator { text -> text.toIntOrNull()?.let { port -> port in 0..65535 } ?: false }
            it.setValidatorErrorText(getString(R.string.hint_please_enter_0_65535))
        }
    }

    override fun initData() {
        observeViewModel()
    }

    private fun observeViewModel() {
        // When the view model holds no config, the fields are left untouched.
        ntripConfigViewModel.ntripConfig.value?.also {
            binding.let { binding ->
                binding.lfvHost.fieldText = it.host
                // The integer port is shown as text, so a stored port of 0 appears as "0".
                binding.lfvPort.fieldText = it.port.toString()
                binding.lfvUser.fieldText = it.user
                binding.lfvPassword.fieldText = it.password
                binding.lfvMount.fieldText = it.mount
            }
        }
    }

    private fun resetFieldText() {
        binding.let {
            it.lfvHost.fieldText = ""
            it.lfvPort.fieldText = ""
            it.lfvUser.fieldText = ""
            it.lfvPassword.fieldText = ""
            it.lfvMount.fieldText = ""
        }
    }

    private fun saveConfig() {
        // Port text that does not parse as an Int, such as the blank left by resetFieldText, is
        // saved as 0.
        val ntripConfigBean = NtripConfigBean(
            binding.lfvHost.fieldText,
            binding.lfvPort.fieldText.toIntOrNull() ?: 0,
            binding.lfvUser.fieldText,
            binding.lfvPassword.fieldText,
            binding.lfvMount.fieldText
        )
        ntripConfigViewModel.setNtripConfig(ntripConfigBean)
        kv.encode("ntrip_config", ntripConfigBean.toJson())
        // Runs after the new config is set in the view model and written to MMKV.
        bluetoothConnectionViewModel.reInitDiff()
        Toaster.show(R.string.toast_save_successfully)
    }
}
