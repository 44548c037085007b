/*
 * Shows a settings screen for a connected RTK device, with its IMEI, ICCID, account expiration
 * times, a product image and a list of setting entries that open other screens. initView sets up
 * the restart dialog, the click handlers and the list layout, and initData then calls
 * observeViewModel. If no Bluetooth device is connected, observeViewModel opens
 * BluetoothConnectionActivity and, when that screen returns, either finishes this screen or runs
 * again. Once a device is connected, LiveData observers on the two view models fill in the views.
 * Version and device-type commands are sent only when those values are missing, and a device-type
 * result for some models also triggers an expiration-time query.
 */
package com.valledor.rtksurvey.activity.tool

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.base.setHtmlText
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.TimeUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.RtkSettingAdapter
import com.valledor.common.bean.RtkCmd
import com.valledor.common.bean.RtkCmd.DeviceTypeEnum
import com.valledor.rtksurvey.bean.RtkSettingsItem
import com.valledor.rtksurvey.databinding.ActivityRtkSettingBinding
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.RtkSettingViewModel

class RtkSettingActivity : BaseActivity<ActivityRtkSettingBinding>() {

    /**
     * Stays null until the first item list arrives; setupRtkSettingAdapter creates it once and
     * reuses it after that.
     */
    private var rtkSettingAdapter: RtkSettingAdapter? = null

    private val dialogManager by lazy {
        DialogManager.create(this)
    }

    private val rtkSettingViewModel by viewModels<RtkSettingViewModel>()

    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)

    companion object {
        // The same key registers the dialog in initDialogs and shows it in initListeners, so the
        // two must match.
        private const val RESTART_TIPS_DIALOG = "RESTART_TIPS_DIALOG"
    }

    /**
     * 检查是否有已连接的设备
     */
    private fun checkConnectedDevice() : Boolean {
        // isInitialized only tells whether a value was ever set, and that value may be null, so
        // both checks are needed to confirm a device is present.
        return bluetoothConnectionViewModel.btConnectedDevice.isInitialized
                && bluetoothConnectionViewModel.btConnectedDevice.value != null
    }

    private fun initDialogs() {
        dialogManager.addDialog(
            RESTART_TIPS_DIALOG,
            TipsDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title_please_note))
                .setContent(getString(R.string.dialog_content_confirm_to_restart_rtk))
                .setNegativeButton(getString(R.string.btn_cancel))
                .setPositiveButton(getString(R.string.btn_confirm))
                .setOnActionListener(object : DialogActionListener {
                    override fun onPositiveAction() {
                        // The restart command is sent only after the user confirms, with a 15
                        // second timeout (15 * 1000 ms); if btHandler is null, nothing is sent.
                        bluetoothConnectionViewModel.btHandler?.sendCommands(
                            command = RtkCmd.getRestart(),
                            timeout = 15 * 1000L
                        )
                    }
                })
                .build()
        )
    }

    /**
     * 初始化事件监听器
     */
    private fun initListeners() {
        binding.apply {
            // 复制IMEI
            tvImei.setOnClickListener {
                bluetoothConnectionViewModel.copyToClipboard(context, tvImei)
            }
            // 复制ICCID
            tvIccid.setOnClickListener {
                bluetoothConnectionViewModel.copyToClipboard(context, tvIccid)
            }
            // 重启RTK设备
            btnRestartRtk.setOnClickListener {
                dialogManager.showDialog(RESTART_TIPS_DIALOG)
            }
            // 蓝牙断连
            btnDisconnectBt.setOnClickListener {
                bluetoothConnectionViewModel.cleanUp()
            }
            // rtk产品图
            ivProducts.post {
                // Runs after the view is laid out; with WRAP_CONTENT width and adjustViewBounds,
                // the image scales between the dp_110 minimum and the dp_206 maximum.
                ivProducts.minimumWidth = ivProducts.resources.getDimensionPixelSize(R.dimen.dp_110)
                ivProducts.maxWidth = ivProducts.resources.getDimensionPixelSize(R.dimen.dp_206)
                val layoutParams = ivProducts.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                ivProducts.layoutParams = layoutParams
                ivProducts.adjustViewBounds = true
            }
        }
    }

    /**
     * 初始化RtkSetting Rv
     */
    private fun initRvRtkSetting() {
        binding.apply {
            rvRtkSetting.layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * 观察ViewModel中的数据变化. 未连接设备时, 先跳转到蓝牙连接界面
     */
    private fun observeViewModel() {
        // Returns early when no device is connected, so no observer is attached and no command is
        // sent until a device exists.
        if (!checkConnectedDevice()) {
            Toaster.show(R.string.toast_please_connect_your_device_first)
            // The connection screen opens with RETURN_AFTER_CONNECTED set. On return, the check
            // runs again: with still no device the screen finishes, and with a device this method
            // runs again and now gets past the guard.
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                if (!checkConnectedDevice()) {
                    finish()
                }else {
                    observeViewModel()
                }
            }.launch(Intent(this, BluetoothConnectionActivity::class.java).putExtra(
                "RETURN_AFTER_CONNECTED", true))
            return
        }

        // Each new list is passed to setupRtkSettingAdapter, which replaces the items the adapter
        // shows.
        rtkSettingViewModel.rktSettingItems.observe(this) {
            setupRtkSettingAdapter(it)
        }

        bluetoothConnectionViewModel.rtkVer.observe(lifecycleOwner) {
            binding.apply {
                // If the version is null or has no IMEI, the text becomes an empty string instead
                // of a formatted line.
                tvImei.setHtmlText(
                    it?.imei?.let { getString(R.string.rtk_device_imei, it) } ?: ""
                )
                tvIccid.setHtmlText(
                    it?.iccid?.let { getString(R.string.rtk_device_iccid, it) } ?: ""
                )
            }
        }

        bluetoothConnectionViewModel.rtkDType.observe(lifecycleOwner) {
            // Picks the product image from the device name. A name that matches none of the three
            // groups, or a null value, leaves the current image unchanged.
            when(it?.deviceName) {
                DeviceTypeEnum.CUBERTK.type,
                DeviceTypeEnum.CUBERTK_LINUX.type,
                DeviceTypeEnum.CUBERTK_ANDROID.type -> {
                    Glide.with(context).
                    load(R.mipmap.ic_rtk_lf)
                        .into(binding.ivProducts)
                }

                DeviceTypeEnum.ROUNDRTK.type -> {
                    Glide.with(context).
                    load(R.mipmap.ic_rtk_yf)
                        .into(binding.ivProducts)
                }

                DeviceTypeEnum.HANDHELD660V2RTK.type,
                DeviceTypeEnum.HANDHELD660V3RTK.type,
                DeviceTypeEnum.HANDHELD660V4RTK.type -> {
                    Glide.with(context).
                    load(R.mipmap.ic_rtk_scj)
                        .into(binding.ivProducts)
                }
            }
            // The expiration time is requested only for the Linux and Android cube models, and
            // only while no expiration value is held, so later device-type updates do not ask
            // again.
            if ((bluetoothConnectionViewModel.isCubeRtkLinux() || bluetoothConnectionViewModel.isCubeRtkAndroid())
                && (!bluetoothConnectionViewModel.rtkExpTime.isInitialized || bluetoothConnectionViewModel.rtkExpTime.value == null)) {
                bluetoothConnectionViewModel.btHandler?.sendCommands(RtkCmd.getExpirationTime())
            }
        }

        bluetoothConnectionViewModel.rtkExpTime.observe(lifecycleOwner) {
            binding.apply {
                tvQxAccountExpirationTime.apply {
                    // Each expiration line is shown only when its string is not empty, so the !!
                    // below runs only after that check. return@apply skips the GONE assignment.
                    if (!it?.qxExpTime.isNullOrEmpty()) {
                        visibility = View.VISIBLE
                        setHtmlText(
                            getString(
                                R.string.rtk_device_qx_expiration_time,
                                TimeUtils.convertUtcToLocalTime(it?.qxExpTime!!)
                            )
                        )
                        return@apply
                    }
                    visibility = View.GONE
                }
                tvCmccAccountExpirationTime.apply {
                    // Follows the same rule as the line above: an empty or missing cmccExpTime
                    // hides this view.
                    if (!it?.cmccExpTime.isNullOrEmpty()) {
                        visibility = View.VISIBLE
                        setHtmlText(
                            getString(
                                R.string.rtk_device_cmcc_expiration_time,
                                TimeUtils.convertUtcToLocalTime(it?.cmccExpTime!!)
                            )
                        )
                        return@apply
                    }
                    visibility = View.GONE
                }
            }
        }

        // 首次进入此界面时, 获取rtk设备信息
        if (!bluetoothConnectionViewModel.rtkVer.isInitialized
            || bluetoothConnectionViewModel.rtkVer.value == null) {
            // Queried only when no version value is held yet; an existing value is shown by the
            // observer above without a new request.
            bluetoothConnectionViewModel.btHandler?.sendCommands(RtkCmd.getVer())
        }

        if (!bluetoothConnectionViewModel.rtkDType.isInitialized
            || bluetoothConnectionViewModel.rtkDType.value == null) {
            // Same rule as the version query. When a value already exists, the rtkDType observer
            // can still send the expiration query.
            bluetoothConnectionViewModel.btHandler?.sendCommands(RtkCmd.getDType())
        }
    }

    private fun setupRtkSettingAdapter(rktSettingItems: List<RtkSettingsItem>) {
        // The first call creates the adapter, attaches its click handler and binds it to the
        // RecyclerView; later calls only submit the new list.
        if (rtkSettingAdapter == null) {
            rtkSettingAdapter = RtkSettingAdapter().apply {
                submitList(rktSettingItems)
                // Clicks are debounced by 50 ms. An item with a clazz starts that Activity, and an
                // item with a null clazz shows the not-developed toast.
                setOnDebouncedItemClick(50L) { adapter, _, position ->
                    adapter.items[position].clazz?.let {
                        startActivity(Intent(context, it))
                    } ?: Toaster.show(R.string.toast_undeveloped)
                }
            }
            binding.rvRtkSetting.adapter = rtkSettingAdapter
        }else {
            rtkSettingAdapter?.submitList(rktSettingItems)
        }
    }

    override fun initData() {
        // 获取设置选型数据
        observeViewModel()
    }

    override fun initView() {
        // Registers the restart dialog before the listeners are set, so the restart button can
        // find it by its key.
        initDialogs()
        initListeners()
        initRvRtkSetting()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // In the toolbar's callback, the immersive status bar is attached. The Bluetooth state
        // feature finishes this screen when it reports a disconnect.
        addFeatures(
            ToolbarFeature(
                binding.root,
                title = getString(R.string.function_rtk_configuration)
            ) {
                ImmersionBarFeature(it).onAttach(this)
            },

            BtStateDialogFeature(onBluetoothDisconnect = {
                finish()
            })
        )
    }
}
