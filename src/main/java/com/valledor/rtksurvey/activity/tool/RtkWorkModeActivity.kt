/*
 * Lets the user read and change the RTK receiver's work mode and base-station coordinates over
 * Bluetooth. On data init it asks the Bluetooth handler for both values, and the view model's live
 * data then selects the spinner entry and fills the three coordinate fields. Choosing the
 * specify-coordinate mode in the spinner reveals the coordinate block. Save runs setRtkWorkMode
 * then setBasePos: the first sends mode commands for every mode except specify-coordinate, and the
 * second handles that mode, sending coordinates and the mode only when all fields are filled. The
 * observers use the adapter built in initAdapters, so it must exist before rtkWorkMode first
 * emits.
 */
package com.valledor.rtksurvey.activity.tool

import android.view.View
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.ComponentFeature
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.SpinnerItemAdapter
import com.valledor.common.bean.RtkCmd
import com.valledor.rtksurvey.databinding.ActivityRtkWorkModeBinding
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.helper.SpinnerHelper
import com.valledor.rtksurvey.utils.MultiLanguagesUtils
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import java.lang.ref.WeakReference

/**
 * RTK 工作模式配置活动
 *
 * 此活动允许用户配置 RTK 设备的工作模式，以及指定坐标基准站的坐标。
 */
class RtkWorkModeActivity : BaseActivity<ActivityRtkWorkModeBinding>() {

    private lateinit var workingModeItemAdapter: SpinnerItemAdapter // 工作模式适配器
    private val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)

    private fun configureSpinnerPopWindow() {
        SpinnerHelper.configureSpinnerPopWindow(
            this,
            binding.spinnerWorkMode,
            workingModeItemAdapter
        ) { position ->
            binding.llSpecifyCoordinateReferenceStation.visibility = if (position == RtkCmd.WorkModeParam.WORK_MODE_SPECIFY_COORDINATE_REFERENCE_STATION.mode.toInt()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * 获取用户输入的基站坐标值。
     *
     * @return 三元素的 [Triple] 其中包含经度、纬度、高度。
     */
    private fun getCoordinates(): Triple<String, String, String> {
        // Text is taken raw and untrimmed, so a field holding only spaces counts as filled in
        // setBasePos.
        val longitude = binding.etScrsLongitude.text.toString()
        val latitude = binding.etScrsLatitude.text.toString()
        val height = binding.etScrsHeight.text.toString()
        return Triple(longitude, latitude, height)
    }

    /**
     * 初始化适配器
     */
    private fun initAdapters() {
        workingModeItemAdapter = SpinnerHelper.createAdapter(
            this,
            R.array.rtk_working_mode_list
        )
    }

    /**
     * 设置点击监听器
     */
    private fun initListeners() {
        // setRtkWorkMode returns early for the specify-coordinate mode, so that mode is only ever
        // sent by setBasePos.
        binding.btnSave.setOnClickListener {
            setRtkWorkMode()
            setBasePos()
        }
    }

    /**
     * 根据当前语言设置显示标题
     */
    private fun initTitle() {
        // The extra title is shown only when the app language is Chinese.
        binding.tvTitle.visibility = if (MultiLanguagesUtils.isChinese(this)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * 观察 ViewModel 数据变化
     */
    private fun observeViewModel() {
        bluetoothConnectionViewModel.rtkWorkMode.observe(lifecycleOwner) {
            // Finds the enum index whose mode equals the reported one; a null reading or unknown
            // mode gives -1, which falls back to the measurement station's mode value used as a
            // position.
            val spinnerSelectedPosition = RtkCmd.WorkModeParam.entries.indexOfFirst { param ->
                param.mode == it?.workMode
            }.takeIf { it != -1 } ?: RtkCmd.WorkModeParam.WORK_MODE_MEASUREMENT_STATION.mode.toInt()
            SpinnerHelper.setSelected(binding.spinnerWorkMode, workingModeItemAdapter, spinnerSelectedPosition)
        }

        bluetoothConnectionViewModel.rtkBasePos.observe(lifecycleOwner) {
            binding.apply {
                // A null base position clears all three fields rather than keeping old text.
                etScrsLatitude.setText(it?.latitude ?: "")
                etScrsLongitude.setText(it?.longitude ?: "")
                etScrsHeight.setText(it?.height ?: "")
            }
        }

        // With no handler nothing is requested, so the spinner and fields keep their defaults.
        bluetoothConnectionViewModel.btHandler?.run {
            sendCommands(RtkCmd.getWorkMode())
            sendCommands(RtkCmd.getBasePos())
        }
    }

    /**
     * 设置基准站位置
     */
    private fun setBasePos() {
        // An out-of-range selection gives null, and then nothing is sent.
        val workingMode = RtkCmd.WorkModeParam.entries.getOrNull(workingModeItemAdapter.selectedPosition)
        if (workingMode == RtkCmd.WorkModeParam.WORK_MODE_SPECIFY_COORDINATE_REFERENCE_STATION) {
            val (longitude, latitude, height) = getCoordinates()

            // Any empty field aborts with a toast, and the device stays in its previous mode
            // because setRtkWorkMode skipped this mode.
            if (longitude.isEmpty() || latitude.isEmpty() || height.isEmpty()) {
                Toaster.show(R.string.toast_configuration_value_cannot_be_empty)
                return
            }

            bluetoothConnectionViewModel.btHandler?.run {
                // Coordinates go out before the mode switch, so the receiver already holds them
                // when it becomes a specified-coordinate base.
                sendCommands(RtkCmd.setBasePos(latitude, longitude, height))
                sendCommands(RtkCmd.setWorkMode(workingMode))
            }
        }
    }

    /**
     * 设置 RTK 工作模式
     */
    private fun setRtkWorkMode() {
        // An out-of-range selection is treated as measurement station.
        val workingMode = RtkCmd.WorkModeParam.entries.getOrNull(workingModeItemAdapter.selectedPosition)
            ?: RtkCmd.WorkModeParam.WORK_MODE_MEASUREMENT_STATION

        bluetoothConnectionViewModel.btHandler?.run {
            when (workingMode) {
                // Measurement station needs no setup and only gets the mode command below.
                RtkCmd.WorkModeParam.WORK_MODE_MEASUREMENT_STATION -> {}
                // 指定坐标基准站的工作模式由 setBasePos 发送
                RtkCmd.WorkModeParam.WORK_MODE_SPECIFY_COORDINATE_REFERENCE_STATION -> return
                RtkCmd.WorkModeParam.WORK_MODE_STATIC_MEASUREMENT, RtkCmd.WorkModeParam.WORK_MODE_PPK -> {
                    // Static and PPK modes turn data logging on before switching.
                    sendCommands(RtkCmd.setLog(RtkCmd.DataStorageModeParam.DATA_STORAGE_MODE_ON.mode))
                }
                else -> {
                    // Any other mode turns tilt measurement off, with "0" as its second value,
                    // before switching.
                    sendCommands(
                        RtkCmd.setTilt(
                            RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_OFF.mode,
                            "0"
                        )
                    )
                }
            }
            sendCommands(RtkCmd.setWorkMode(workingMode))
        }
    }

    override fun loadFeatures() {
        super.loadFeatures()
        val features = arrayOf<ComponentFeature<Any>>(
            ToolbarFeature(
                binding.root,
                title = getString(R.string.rtk_working_mode),
            ) {
                ImmersionBarFeature(
                    null,
                    R.color.white
                ).onAttach(this)
            },
            InputManagerFeature(),
            BtStateDialogFeature(onBluetoothDisconnect = {
                finish()
            }),
        )
        addFeatures(*features)
    }

    override fun initView() {
        initTitle()
        // The adapter must be created before configureSpinnerPopWindow, which passes it to the
        // spinner.
        initAdapters()
        initListeners()
        configureSpinnerPopWindow()
    }

    override fun initData() {
        observeViewModel()
    }

    /**
     * Built lazily from binding, so it must not be read before the binding exists.
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf<WeakReference<View>>(
            WeakReference(binding.btnSave)
        )
    }
}
