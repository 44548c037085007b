/*
 * Shows a live video preview streamed from a network peer. The user picks either automatic
 * discovery by service name or a manual host and port, and the connect button drives
 * NettyClientManager. Received bytes are split into frames by a parser and fed to an H.264 decoder
 * that renders onto a TextureView. The decoder exists only while the texture's surface is
 * available, so frames arriving before the surface appears or after it is destroyed are parsed but
 * dropped. The isConnected and isConnecting flags, changed by the connection listener callbacks,
 * decide the button's text, whether it is enabled, and whether the preview is shown.
 */
package com.valledor.rtksurvey.activity.tool

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.net.wifi.WifiManager
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.ARMeasurementFrame
import com.valledor.common.bean.H264Frame
import com.valledor.common.helper.ARMeasurementFrameParser
import com.valledor.common.helper.DecoderInputFrame
import com.valledor.common.helper.FrameParser
import com.valledor.common.helper.H264DecoderHelper
import com.valledor.common.helper.H264FrameParser
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.common.uiwidgets.AspectRatioTextureView
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityRtkCameraPreviewBinding
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.manager.NettyClientManager
import com.valledor.rtksurvey.netty.NettyClientConnectionListener
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import java.lang.ref.WeakReference
import java.util.Locale

class RtkCameraPreviewActivity : BaseActivity<ActivityRtkCameraPreviewBinding>() {

    private val dialogManager: DialogManager by lazy { DialogManager.create(this) }

    /**
     * Obtained lazily on first use, which is the listener registration in initNettyClientManager.
     */
    private val nettyClientManager by lazy {
        NettyClientManager.Companion.getInstance(applicationContext, lifecycleOwner)
    }

    private val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel(
        BluetoothConnectionViewModel::class.java
    )

    /**
     * Kept so the visibility updates and the surface listener act on the same view that
     * initTextureView adds to flCamera.
     */
    private var textureViewH264: AspectRatioTextureView? = null

    /**
     * Null until the surface texture becomes available and again after release;
     * processIncomingData skips decoding while it is null.
     */
    private var h264DecoderHelper: H264DecoderHelper<DecoderInputFrame>? = null

    // 当前选择的解析器类型
    private var currentParserType: ParserType = ParserType.AR_MEASUREMENT

    // 帧解析器（根据类型自动创建）
    private val frameParser: FrameParser<*> by lazy { createFrameParser() }

    // 创建帧解析器
    private fun createFrameParser(): FrameParser<*> {
        // Because frameParser is lazy, the parser type is fixed at its first access; with the
        // default AR_MEASUREMENT an ARMeasurementFrameParser is built.
        return when (currentParserType) {
            ParserType.H264 -> H264FrameParser()
            ParserType.AR_MEASUREMENT -> ARMeasurementFrameParser()
        }
    }

    // 连接方式
    private val connectionMethodList by lazy {
        // The order is significant: index 0 is automatic discovery and index 1 is manual setting,
        // matching updateConnectionMethodUI and the dialog's selectedIndex.
        listOf(
            getString(R.string.rtk_cp_automatic_discovery), getString(R.string.rtk_cp_manual_setting)
        )
    }

    // 排除输入管理器处理的视图
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(
            WeakReference<View>(binding.btnConnect)
        )
    }

    override fun initData() {
        initDefaultValues()
        // Registers the listener so that connection callbacks and incoming data reach this
        // activity.
        initNettyClientManager()
    }

    override fun initView() {
        initListeners()
        initValidator()
        initRadioDialog()
        initTextureView()
        initH264Decoder()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.rtk_atm_camera_preview),
                onBindingReady = { ImmersionBarFeature(null, R.color.white).onAttach(this) }
            ), InputManagerFeature(), BtStateDialogFeature(onBluetoothDisconnect = ::finish)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseH264Decoder()
    }

    // 初始化默认值
    @SuppressLint("MissingPermission")
    private fun initDefaultValues() {
        // Starts in automatic discovery mode: index 0 shows the service name field and hides the
        // manual host and port block.
        updateConnectionMethodUI(0)
        // Uses the connected Bluetooth device's name, or DEFAULT_SERVICES_NAME when there is no
        // device or its name is null.
        binding.lfvServiceName.setFieldText(
            bluetoothConnectionViewModel.btConnectedDevice.value?.name ?: DEFAULT_SERVICES_NAME
        )
        binding.lfvPort.setFieldText(DEFAULT_PORT.toString())
        initDefaultGateway()
    }

    // 初始化默认网关
    private fun initDefaultGateway() {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Fills the host field with the current Wi-Fi DHCP gateway; tapping the host field repeats
        // this.
        binding.lfvHost.setFieldText(formatIpAddress(wifiManager.dhcpInfo.gateway))
    }

    private fun formatIpAddress(ipAddress: Int): String {
        return String.Companion.format(
            Locale.CHINA, "%d.%d.%d.%d", (ipAddress and 0xff), (ipAddress shr 8 and 0xff), (ipAddress shr 16 and 0xff), (ipAddress shr 24 and 0xff)
        )
    }

    private fun initListeners() {
        // 连接方式选择
        binding.lfvConnectionMethod.setOnClickListener {
            dialogManager.showDialog(CONNECTION_METHOD_RADIO_DIALOG)
        }

        // 默认网关获取
        binding.lfvHost.setOnClickListener {
            initDefaultGateway()
        }
        // 连接按钮
        binding.btnConnect.setOnClickListener {
            handleConnectButtonClick()
        }
    }

    private fun initValidator() {
        // Non-numeric text gives null, and null is not in the range, so only whole numbers from 0
        // to 65535 pass.
        binding.lfvPort.setValidator { it.toIntOrNull() in 0..65535 }
        binding.lfvPort.setValidatorErrorText(getString(R.string.hint_please_enter_0_65535))
    }

    private fun initRadioDialog() {
        dialogManager.addDialog(
            CONNECTION_METHOD_RADIO_DIALOG, RadioDialog.Builder(this)
                .setOptions(connectionMethodList)
                .setNegativeButton(getString(R.string.btn_cancel))
                .setPositiveButton(getString(R.string.btn_confirm))
                .setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                        // Only the confirm action applies a new method; cancelling keeps the
                        // current one.
                        updateConnectionMethodUI(selectedIndex)
                    }
                }).build()
        )
    }

    // 连接方式选择
    private fun updateConnectionMethodUI(selectedIndex: Int) {
        binding.lfvServiceName.visibility = if (selectedIndex == 0) View.VISIBLE else View.GONE
        // The manual block holding host and port is shown only for index 1.
        binding.llManualSettings.visibility = if (selectedIndex == 1) View.VISIBLE else View.GONE
        binding.lfvConnectionMethod.setFieldText(connectionMethodList[selectedIndex])
    }

    // 处理连接按钮点击
    private fun handleConnectButtonClick() {
        // While connected, a tap disconnects; while connecting, taps are ignored; otherwise a new
        // connection starts.
        when {
            isConnected -> nettyClientManager.disconnect()
            !isConnecting -> connect()
        }
    }

    private var isConnected = false
    private var isConnecting = false
    private fun connect() {
        val selectedMethod = binding.lfvConnectionMethod.getFieldText()
        // The method is identified by comparing the displayed text with the same string resources,
        // so these labels must match connectionMethodList.
        when (selectedMethod) {
            getString(R.string.rtk_cp_automatic_discovery) -> {
                val serviceName = binding.lfvServiceName.getFieldText()
                if (serviceName.isBlank()) {
                    Toaster.show(R.string.toast_connection_configuration_error)
                    return
                }
                // The two branches differ in the boolean they pass: true here with nsdServiceName,
                // false below with host and port.
                nettyClientManager.connect(true, nsdServiceName = serviceName)
            }

            getString(R.string.rtk_cp_manual_setting) -> {
                val host = binding.lfvHost.getFieldText()
                val port = binding.lfvPort.getFieldText().toIntOrNull()
                // Host and port are checked here as well: an empty or non-numeric port gives null,
                // and the method stops with a toast before isConnecting is set.
                if (host.isBlank() || port == null || port !in 0..65535) {
                    Toaster.show(R.string.toast_connection_configuration_error)
                    return
                }
                nettyClientManager.connect(false, host = host, port = port)
            }
        }
        // Cleared only by updateConnectionState, which runs when a connect, disconnect or error
        // callback arrives.
        isConnecting = true
        updateConnectButtonState()
    }

    private fun updateConnectButtonState() {
        // Posted to the UI thread so the same method can serve click handlers and connection
        // callbacks.
        runOnUiThread {
            safeBindingExecute {
                btnConnect.apply {
                    isEnabled = !isConnecting
                    text = getString(
                        when {
                            isConnecting -> R.string.btn_connecting
                            isConnected -> R.string.btn_disconnect
                            else -> R.string.btn_connect
                        }
                    )
                }
            }
        }
    }

    // 初始化Netty客户端
    private fun initNettyClientManager() {
        nettyClientManager.setClientConnectionListener(object : NettyClientConnectionListener {

            override fun onConnected() {
                updateConnectionState(true)
                Toaster.show(R.string.toast_connect_successfully)
            }

            override fun onDisconnected() {
                updateConnectionState(false)
            }

            override fun onError(error: Throwable) {
                // An error is handled like a disconnect, with an extra failure toast.
                updateConnectionState(false)
                Toaster.show(R.string.toast_connect_failed)
            }

            override fun onMessageReceived(msg: ByteArray) {
                // Each received chunk goes to the parser as is; addData returns the frames it
                // yields from it, possibly none.
                processIncomingData(msg)
            }
        })
    }

    // 更新连接状态
    private fun updateConnectionState(connected: Boolean) {
        isConnected = connected
        // Any outcome ends the connecting phase, which enables the button again.
        isConnecting = false
        updateConnectButtonState()
        updateTextureViewVisibility()
    }

    private fun updateTextureViewVisibility() {
        runOnUiThread {
            safeBindingExecute {
                textureViewH264?.visibility = if (isConnected) View.VISIBLE else View.GONE
            }
        }
    }

    // 处理接收到的数据
    private fun processIncomingData(data: ByteArray) {
        // Parsing happens even when no decoder exists, so the parser keeps up with the stream, and
        // the frames are then discarded.
        val frames = frameParser.addData(data)

        h264DecoderHelper?.let { decoder ->
            frames.forEach { frame ->
                when (currentParserType) {
                    ParserType.H264 -> decoder.processInputFrame(
                        DecoderInputFrame.H264FrameInput(frame as H264Frame)
                    )

                    ParserType.AR_MEASUREMENT -> {
                        decoder.processInputFrame(
                            DecoderInputFrame.ARMeasurementFrameInput(frame as ARMeasurementFrame)
                        )
                        // When present, the fmia and fmic payloads are decoded as UTF-8 text and
                        // logged.
                        frame.fmiaData?.decodeToString()?.let { log.d("fmiaData: $it") }
                        frame.fmicData?.decodeToString()?.let { log.d("fmicData: $it") }
                    }
                }
            }
        }
    }

    // 初始化本地TextureView
    private fun initTextureView() {
        textureViewH264 = createAspectRatioTextureView()
        binding.flCamera.apply {
            // Clears the container so it holds only this texture view.
            removeAllViews()
            addView(textureViewH264, createLayoutParams())
        }
    }

    private fun createAspectRatioTextureView(): AspectRatioTextureView {
        return AspectRatioTextureView(context).apply {
            // Fixes the view to the same 1280 by 720 ratio that the decoder is configured with.
            setAspectRatio(PREVIEW_WIDTH, PREVIEW_HEIGHT)
        }
    }

    private fun createLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
    }

    // 初始化H264解码器
    private fun initH264Decoder() {
        textureViewH264?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture, width: Int, height: Int
            ) {
                // Each time the surface becomes available, a new decoder is built on a Surface
                // wrapping that texture.
                h264DecoderHelper = createH264Decoder(Surface(surface))
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture, width: Int, height: Int
            ) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // The decoder is released first so nothing renders into the texture; returning
                // true lets the TextureView release the SurfaceTexture.
                releaseH264Decoder()
                return true
            }
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    private fun createH264Decoder(surface: Surface): H264DecoderHelper<DecoderInputFrame> {
        // Dimensions, frame rate and bit rate come from the companion constants, and the decoder
        // logs through the activity's logger.
        return H264DecoderHelper(
            PREVIEW_WIDTH, PREVIEW_HEIGHT, FRAME_RATE, BIT_RATE, surface, log
        )
    }

    private fun releaseH264Decoder() {
        h264DecoderHelper?.release()
        // Clearing the field makes a second call, for example surface destruction followed by
        // onDestroy, release nothing twice.
        h264DecoderHelper = null
    }

    companion object {
        /**
         * A single logger tagged with the class name, shared with each decoder instance.
         */
        private val log: LogManager by logManager(RtkCameraPreviewActivity::class.java.simpleName)

        // 常量定义
        private const val CONNECTION_METHOD_RADIO_DIALOG = "CONNECTION_METHOD_RADIO_DIALOG"
        /**
         * Default port placed in the manual port field.
         */
        private const val DEFAULT_PORT = 8088
        private const val DEFAULT_SERVICES_NAME = "CubeRTK-A1"

        // 视频参数
        private const val PREVIEW_WIDTH = 1280
        private const val PREVIEW_HEIGHT = 720
        private const val FRAME_RATE = 30
        /**
         * Passed to the decoder along with the other video parameters.
         */
        private const val BIT_RATE = 4644864
    }
}
