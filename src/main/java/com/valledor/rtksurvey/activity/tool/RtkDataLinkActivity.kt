/*
 * Lets the user read and change the receiver's data link mode and Wi-Fi credentials over the
 * Bluetooth handler held by BluetoothConnectionViewModel. initData registers observers on
 * rtkDataLink and rtkWifi and then requests both values, so the spinner and text fields fill in
 * whenever those values change. Spinner positions map to DataLinkParam entries by index, and the
 * Wi-Fi fields show only for the Wi-Fi position. Save sends the chosen link, and for Wi-Fi the
 * link plus credentials; a Bluetooth disconnect finishes the screen.
 */
package com.valledor.rtksurvey.activity.tool

import android.view.View
import androidx.core.view.isVisible
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.SpinnerItemAdapter
import com.valledor.common.bean.RtkCmd
import com.valledor.rtksurvey.databinding.ActivityRtkDataLinkBinding
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.helper.SpinnerHelper
import com.valledor.rtksurvey.utils.MultiLanguagesUtils
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import java.lang.ref.WeakReference

class RtkDataLinkActivity : BaseActivity<ActivityRtkDataLinkBinding>() {

    private lateinit var dataLinkItemAdapter: SpinnerItemAdapter

    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)

    /**
     * Built lazily, so binding is first read when BaseActivity accesses this set rather than at
     * construction.
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf<WeakReference<View>>(WeakReference(binding.btnSave))
    }

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {

        initTitle()

        initAdapters()

        initListeners()

        configureSpinnerPopWindow()

    }

    override fun loadFeatures() {
        super.loadFeatures()

        addFeatures(
            ToolbarFeature(binding.root, title = getString(R.string.rtk_data_link)) {
                ImmersionBarFeature(null, R.color.white).onAttach(this@RtkDataLinkActivity)
            },
            InputManagerFeature(),
            BtStateDialogFeature(onBluetoothDisconnect = {
                finish()
            })
        )
    }

    /**
     * The callback compares the raw position with DATA_LINK_WIFI's mode parsed as Int, so llWifi
     * is visible only when those two numbers are equal.
     */
    private fun configureSpinnerPopWindow() {
        SpinnerHelper.configureSpinnerPopWindow(
            this,
            binding.spinnerDataLink,
            dataLinkItemAdapter,
            setOf(
                getString(R.string.rtk_dl_lora),
                getString(R.string.rtk_dl_P900)
            ),
        ) { position ->
            binding.llWifi.isVisible = (position == RtkCmd.DataLinkParam.DATA_LINK_WIFI.mode.toInt())
        }
    }

    /**
     * Text is taken as typed, with no trimming; first is the SSID, second the password.
     */
    private fun getWifiConfig(): Pair<String, String> {
        return binding.etWifiSsid.text.toString() to binding.etWifiPassword.text.toString()
    }

    private fun initAdapters() {
        dataLinkItemAdapter = SpinnerHelper.createAdapter(this, R.array.rtk_data_link_list)
    }

    private fun initListeners() {
        // For the Wi-Fi entry, setRtkDataLink returns without sending, so only setWifi sends
        // anything; for other entries setWifi returns at its guard.
        binding.btnSave.setOnClickListener {
            setRtkDataLink()
            setWifi()
        }

    }

    private fun initTitle() {
        binding.tvTitle.isVisible = (MultiLanguagesUtils.isChinese(this))
    }


    private fun observeViewModel() {
        bluetoothConnectionViewModel.run {
            // indexOfFirst compares each entry's mode with linkMode, so a null link also gives -1.
            // If linkMode matches the third entry, pos becomes 2.
            rtkDataLink.observe(lifecycleOwner) { link ->
                // Spinner position follows the enum order; unknown modes fall back to 4G
                val pos = RtkCmd.DataLinkParam.entries.indexOfFirst { dl -> dl.mode == link?.linkMode }
                    .takeIf { it != -1 } ?: RtkCmd.DataLinkParam.DATA_LINK_4G.mode.toInt()

                SpinnerHelper.setSelected(
                    binding.spinnerDataLink,
                    dataLinkItemAdapter,
                    pos
                )
            }
            rtkWifi.observe(lifecycleOwner) {
                binding.etWifiSsid.setText(it?.ssid ?: "")
                binding.etWifiPassword.setText(it?.password ?: "")
            }

            // With no handler, no queries are sent and the fields keep whatever they last showed.
            btHandler?.run {
                sendCommands(RtkCmd.getDataLink())
                sendCommands(RtkCmd.getWIFI())
            }
        }
    }


    private fun setRtkDataLink() {
        // A selectedPosition of -1 or past the last entry is treated as 4G.
        val id = RtkCmd.DataLinkParam.entries.getOrNull(dataLinkItemAdapter.selectedPosition) ?: RtkCmd.DataLinkParam.DATA_LINK_4G

        when (id) {
            RtkCmd.DataLinkParam.DATA_LINK_BT -> {
                val bt = bluetoothConnectionViewModel.btHandler ?: return
                bt.sendCommands(
                    command = RtkCmd.setDataLink(id)
                )
                // Only when isHandheld660V3RTK() returns true is setProtocol("7") sent after the
                // Bluetooth link command.
                if (!bluetoothConnectionViewModel.isHandheld660V3RTK()) return
                bt.sendCommands(
                    command = RtkCmd.setProtocol("7")
                )
            }
            RtkCmd.DataLinkParam.DATA_LINK_4G -> {
                val bt = bluetoothConnectionViewModel.btHandler ?: return
                // 4G is sent with a 15000 timeout, while the Bluetooth and else branches use
                // sendCommands' default.
                bt.sendCommands(
                    command = RtkCmd.setDataLink(id),
                    timeout = 15000
                )
            }
            // WIFI is switched in setWifi() together with its credentials
            RtkCmd.DataLinkParam.DATA_LINK_WIFI -> { return }
            else -> {
                // A null handler makes every branch return silently, with no toast.
                val bt = bluetoothConnectionViewModel.btHandler ?: return
                bt.sendCommands(
                    command = RtkCmd.setDataLink(id)
                )
            }
        }
    }

    private fun setWifi() {
        if (RtkCmd.DataLinkParam.entries.getOrNull(dataLinkItemAdapter.selectedPosition) != RtkCmd.DataLinkParam.DATA_LINK_WIFI) return
        val config = getWifiConfig()
        // Both fields must be non-empty: an SSID with a blank password shows the toast and sends
        // nothing.
        if (config.first.isNotEmpty() && config.second.isNotEmpty()) {
            val bt = bluetoothConnectionViewModel.btHandler ?: return
            // The link switch goes first and the credentials second, each with a 15000 timeout.
            bt.sendCommands(
                command = RtkCmd.setDataLink(RtkCmd.DataLinkParam.DATA_LINK_WIFI),
                timeout = 15000
            )
            bt.sendCommands(
                command = RtkCmd.setWIFI(config.first, config.second),
                timeout = 15000
            )
        } else {
            Toaster.show(R.string.toast_configuration_value_cannot_be_empty)
        }
    }
}
