/*
 * Shows a live camera stream from a survey receiver: the user picks service discovery or a manual
 * host and port, a Netty client connects, and each received byte chunk is parsed into frames and
 * fed to an H.264 decoder drawing onto a TextureView. Bluetooth commands through the shared view
 * model fetch the receiver's network info and switch its AR camera mode on or off as the socket
 * connects or drops. The isConnected and isConnecting flags are changed by clicks and by
 * connection callbacks, and they drive the connect button and the preview's visibility. The
 * decoder exists only while the texture's surface does.
 */
package com.valledor.rtksurvey.activity.device

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.net.wifi.WifiManager
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.ARMeasurementFrame
import com.valledor.common.bean.H264Frame
import com.valledor.common.bean.RtkCmd
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.features.keyboardadjustment.KeyboardAdjustmentFeature
import com.valledor.common.helper.ARMeasurementFrameParser
import com.valledor.common.helper.DecoderInputFrame
import com.valledor.common.helper.FrameParser
import com.valledor.common.helper.H264DecoderHelper
import com.valledor.common.helper.H264FrameParser
import com.valledor.common.manager.DialogManager
import com.valledor.common.uiwidgets.AspectRatioTextureView
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityRtkCameraPreviewBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.DialogState.BT_QUERYING
import com.valledor.rtksurvey.dialog.DialogState.BT_SENDING
import com.valledor.rtksurvey.dialog.DialogState.BT_SETTINGS
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.manager.NettyClientManager
import com.valledor.rtksurvey.netty.NettyClientConnectionListener
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import java.lang.ref.WeakReference
import java.util.Locale

class RtkCameraPreviewActivity : BaseActivity<ActivityRtkCameraPreviewBinding>() {

    companion object {
        private const val DEFAULT_SERVICES_NAME = "CubeRTK-A1"
        private const val DEFAULT_PORT = 8088
        private const val CONNECTION_METHOD_RADIO_DIALOG = "CONNECTION_METHOD_RADIO_DIALOG"

        /**
         * Decoder settings passed unchanged to every H264DecoderHelper built here; the 1280 by 720
         * preview also sets the 16:9 aspect ratio of the texture view.
         */
        private const val BIT_RATE = 4644864
        private const val FRAME_RATE = 30 // FPS
        private const val PREVIEW_WIDTH = 1280
        private const val PREVIEW_HEIGHT = 720
        /**
         * Sentinel compared against rtkNetInfo.ip to detect a failed network-info reply.
         */
        private const val ERROR = "ERROR"
    }

    private val dialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }

    private val nettyClientManager by lazy {
        NettyClientManager.getInstance(applicationContext, lifecycleOwner)
    }

    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)

    //region Feature Config
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(WeakReference(binding.btnConnect))
    }
    //endregion

    //region Decoder configuration
    private var currentParserType: ParserType = ParserType.AR_MEASUREMENT
    /**
     * Null until the texture surface becomes available and again after release, so incoming frames
     * are dropped while no surface exists.
     */
    private var h264DecoderHelper: H264DecoderHelper<DecoderInputFrame>? = null
    /**
     * Built lazily on the first received message from the parser type current at that moment;
     * later changes to currentParserType would not replace it.
     */
    private val frameParser: FrameParser<*> by lazy { createFrameParser() }
    //endregion

    private val connectionMethodList by lazy {
        // Order matters: index 0 is service discovery and index 1 is manual setup, matching the
        // positions used by updateConnectionMethodUI and the radio dialog.
        listOf(
            getString(R.string.rtk_service_discovery),
            getString(R.string.manual_setup),
        )
    }

    private var textureViewH264: AspectRatioTextureView? = null

    private var isConnected = false
    private var isConnecting = false

    override fun initData() {
        // Defaults, including the Wi-Fi gateway as host, are filled before observeViewModel
        // queries the receiver, so a valid reply can overwrite them.
        initDefaultValues()

        initNettyClientManager()

        observeViewModel()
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
                binding.root,
                false,
                true,
                getString(R.string.camera_control),
                onBindingReady = { view ->
                    ImmersionBarFeature(
                        null,
                        R.color.color_black
                    ).onAttach(this)
                }
            ),
            InputManagerFeature(),
            KeyboardAdjustmentFeature(
                binding.nsvContent,
                R.dimen.keyboard_adjustment_offset,
                listOf(binding.btnConnect)
            ),
            BtStateDialogFeature(
                cancellableStates = setOf(
                    BT_SENDING,
                    BT_QUERYING,
                    BT_SETTINGS
                ),
                cancelButtonTexts = mapOf(
                    BT_SENDING to getString(R.string.sending_bluetooth_cmd),
                    BT_QUERYING to getString(R.string.querying_bluetooth_info),
                    BT_SETTINGS to getString(R.string.setting_bluetooth)
                ),
                onBluetoothDisconnect = ::finish,
                onStateDialogCancelButtonClick = { dialogState: DialogState ->
                    if (dialogState == BT_SENDING
                        || dialogState == BT_QUERYING
                        || dialogState == BT_SETTINGS
                    ) {
                        // Aborts every pending Bluetooth command when the user cancels one of the
                        // three cancellable progress dialogs listed above.
                        bluetoothConnectionViewModel.btHandler?.cancelAllCommands(true)
                    }
                },
            ),
        )
    }

    //region init functions
    private fun initListeners() = with(binding) {
        lfvConnectionMethod.setOnClickListener { view ->
            dialogManager.showDialog(CONNECTION_METHOD_RADIO_DIALOG)
        }

        lfvHost.setOnClickListener { view ->
            val btHandler = bluetoothConnectionViewModel.btHandler

            // Re-queries the receiver's address; the answer arrives through the rtkNetInfo
            // observer, which fills host and port.
            btHandler?.sendCommands(RtkCmd.getNetInfo())
        }

        // Acts as a toggle: when connected it asks for a disconnect, and the onDisconnected
        // callback then resets the flags; while a connect is pending, extra taps are ignored.
        btnConnect.setOnClickListener { view ->
            if (isConnected) {
                //Disconnected
                nettyClientManager.disconnect()
            } else {
                //Already connecting
                if (isConnecting) return@setOnClickListener

                //Connecting
                connect()
            }
        }
    }

    private fun initValidator() = with(binding) {
        // Accepts only integers in 0 to 65535; for example "8088" passes, while "abc" (null from
        // toIntOrNull) and "70000" fail.
        lfvPort.setValidator { content: String ->
            content.toIntOrNull()?.let { int ->
                int in 0..65535
            } ?: false
        }

        lfvPort.setValidatorErrorText(getString(R.string.please_enter_port))
    }

    private fun initRadioDialog() {
        dialogManager.addDialog(CONNECTION_METHOD_RADIO_DIALOG, createConnectionMethodDialog())
    }

    private fun initTextureView() {
        textureViewH264 = createAspectRatioTextureView()
        // Clears the container first so only one preview view is ever attached.
        binding.flCamera.removeAllViews()
        binding.flCamera.addView(textureViewH264, createLayoutParams())
    }

    private fun initH264Decoder() {
        textureViewH264?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(i_texture: SurfaceTexture, i_width: Int, i_height: Int) {
                // Releases any decoder bound to an earlier surface before building one for the new
                // texture, so two decoders never coexist.
                releaseH264Decoder()
                val surface = Surface(i_texture)
                h264DecoderHelper = createH264Decoder(surface)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                releaseH264Decoder()
                // Returning true tells the TextureView it may release the SurfaceTexture itself,
                // since the decoder drawing into it has just been released.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    @SuppressLint("MissingPermission")
    private fun initDefaultValues() = with(binding) {
        updateConnectionMethodUI(0)
        // Prefers the connected Bluetooth device's name as the discovery service name and falls
        // back to the default when no device or name is present.
        lfvServiceName.setFieldText((bluetoothConnectionViewModel.btConnectedDevice.value?.name
            ?: DEFAULT_SERVICES_NAME))
        lfvPort.setFieldText(DEFAULT_PORT.toString())

        initDefaultGateway()
    }

    private fun initDefaultGateway() {
        val wifiManager = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager

        // dhcpInfo.gateway packs the address with the first octet in the lowest byte, which
        // formatIpAddress unpacks.
        val ip = formatIpAddress(wifiManager.dhcpInfo.gateway)

        binding.lfvHost.setFieldText(ip)
    }

    private fun initNettyClientManager() = with(nettyClientManager) {
        setClientConnectionListener(object : NettyClientConnectionListener {
            // Besides updating the UI, tells the receiver over Bluetooth to turn AR camera mode on
            // once the socket is up; onDisconnected sends the matching off command.
            override fun onConnected() {
                updateConnectionState(true)

                bluetoothConnectionViewModel.btHandler?.sendCommands(
                    RtkCmd.setARCameraMode(RtkCmd.ARCameraModeEnum.AR_CAMERA_MODE_ON.mode)
                )

                Toaster.show(R.string.connection_successful)
            }

            override fun onDisconnected() {
                updateConnectionState(false)

                bluetoothConnectionViewModel.btHandler?.sendCommands(
                    RtkCmd.setARCameraMode(RtkCmd.ARCameraModeEnum.AR_CAMERA_MODE_OFF.mode)
                )
            }

            override fun onMessageReceived(msg: ByteArray) {
                processIncomingData(msg)
            }

            override fun onError(error: Throwable) {
                // Clears both flags so the connect button becomes usable again after a failed
                // attempt.
                updateConnectionState(false)

                Toaster.show(R.string.connection_failed)
            }
        })
    }

    private fun observeViewModel() = with(bluetoothConnectionViewModel) {
        // A null rtkNetInfo also takes the first branch, because null differs from ERROR, and then
        // blanks both host and port.
        rtkNetInfo.observe(lifecycleOwner) { rtkNetInfo ->
            if (rtkNetInfo?.ip != ERROR) {
                binding.lfvHost.setFieldText(rtkNetInfo?.ip ?: "")
                binding.lfvPort.setFieldText(rtkNetInfo?.port ?: "")
            } else {
                Toaster.show(R.string.server_info_error)
            }
        }

        val btHandler = bluetoothConnectionViewModel.btHandler

        // Sent after the observer is registered so the reply is handled by it.
        btHandler?.sendCommands(RtkCmd.getNetInfo())
    }
    //endregion

    //region UI helper functions
    private fun connect(): Unit = with(binding) {
        val currentConnectionMethod = lfvConnectionMethod.getFieldText()

        // Selects the mode by comparing the field's visible text with the localized option strings
        // set by updateConnectionMethodUI.
        when (currentConnectionMethod) {
            getString(R.string.rtk_service_discovery) -> {
                val serviceName = lfvServiceName.getFieldText()

                // Early returns here leave isConnecting false, so the button stays enabled for
                // another try.
                if (serviceName.isBlank()) {
                    Toaster.show(R.string.unable_to_connect_please)
                    return
                }

                nettyClientManager.connect(useNSD = true, nsdServiceName = serviceName)
            }

            getString(R.string.manual_setup) -> {
                val host = lfvHost.getFieldText()
                val port = lfvPort.getFieldText().toIntOrNull()

                // Repeats the port validator's range check, since the field text may be invalid
                // even though validation ran.
                if (host.isBlank() || (port == null || port !in 0..65535)) {
                    Toaster.show(R.string.unable_to_connect_please)
                    return
                }

                nettyClientManager.connect(useNSD = false, host = host, port = port)
            }
        }

        // Set after the connect request is issued; only updateConnectionState, called from the
        // connection callbacks, clears it again.
        isConnecting = true

        updateConnectButtonState()
    }

    /**
     * Posted to the UI thread so it can be called from connection callbacks as well as from click
     * handlers.
     */
    private fun updateConnectButtonState() = runOnUiThread {
        safeBindingExecute {
            binding.btnConnect.isEnabled = !isConnecting
            // isConnecting is checked first, so a pending attempt shows the connecting label even
            // if isConnected is still true.
            binding.btnConnect.text = when {
                isConnecting -> getString(R.string.btn_connecting)
                isConnected -> getString(R.string.btn_disconnect)
                else -> getString(R.string.btn_connect_now)
            }
        }
    }

    private fun updateTextureViewVisibility() = runOnUiThread {
        safeBindingExecute {
            // The preview is shown only while connected and removed from layout otherwise.
            textureViewH264?.visibility = if (isConnected) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Position 0 shows the service name field and position 1 the manual host and port block; any
     * other index makes connectionMethodList throw.
     */
    private fun updateConnectionMethodUI(position: Int) {
        with(binding) {
            lfvServiceName.isVisible = (position == 0)
            llManualSettings.isVisible = (position == 1)

            lfvConnectionMethod.setFieldText(connectionMethodList[position])
        }
    }

    /**
     * Every outcome of a connection attempt ends the connecting phase, whatever the new connected
     * state.
     */
    private fun updateConnectionState(connected: Boolean) {
        isConnected = connected
        isConnecting = false

        updateConnectButtonState()
        updateTextureViewVisibility()
    }
    //endregion

    private fun createLayoutParams() = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
        Gravity.CENTER
    )

    private fun createConnectionMethodDialog(): RadioDialog {
        return RadioDialog.Builder(this@RtkCameraPreviewActivity)
            .setOptions(connectionMethodList)
            .setNegativeButton(getString(R.string.btn_cancel))
            .setPositiveButton(getString(R.string.btn_select))
            .setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                // Only the positive button changes the method; cancelling keeps the current
                // selection.
                override fun onPositiveAction(position: Int, text: String) {
                    updateConnectionMethodUI(position = position)
                }
            }).build()
    }

    /**
     * Creates an AspectRatioTextureView with predefined aspect ratio.
     */
    private fun createAspectRatioTextureView(): AspectRatioTextureView {
        return AspectRatioTextureView(context).apply {
            setAspectRatio(PREVIEW_WIDTH, PREVIEW_HEIGHT)
        }
    }

    /**
     * Creates the appropriate frame parser based on current configuration.
     */
    private fun createFrameParser(): FrameParser<*> {
        return when (currentParserType) {
            ParserType.H264 -> H264FrameParser()
            ParserType.AR_MEASUREMENT -> ARMeasurementFrameParser()
        }
    }

    /**
     * Creates the appropriate decoder instance.
     */
    private fun createH264Decoder(surface: Surface): H264DecoderHelper<DecoderInputFrame> {
        // Both parser types build a decoder with the same settings and surface; the type only
        // changes how frames are wrapped in processIncomingData.
        return when (currentParserType) {
            ParserType.H264 -> {
                H264DecoderHelper(
                    previewWidth = PREVIEW_WIDTH,
                    previewHeight = PREVIEW_HEIGHT,
                    frameRate = FRAME_RATE,
                    bitRate = BIT_RATE,
                    decoderSurface = surface,
                    log = log
                )
            }

            ParserType.AR_MEASUREMENT -> {
                H264DecoderHelper(
                    previewWidth = PREVIEW_WIDTH,
                    previewHeight = PREVIEW_HEIGHT,
                    frameRate = FRAME_RATE,
                    bitRate = BIT_RATE,
                    decoderSurface = surface,
                    log = log
                )
            }
        }
    }

    /**
     * Processes incoming data frames and handles them according to parser type.
     */
    private fun processIncomingData(data: ByteArray) {
        // Each network message is pushed into the parser, which returns the frames it can produce
        // from the data so far; they are parsed even when no decoder exists, but then discarded.
        val frames = frameParser.addData(data)

        h264DecoderHelper?.let { decoder ->
            frames.forEach { frame ->
                when (currentParserType) {
                    ParserType.H264 -> {
                        // The cast relies on frameParser having been built for the same parser
                        // type, so the frame classes match.
                        decoder.processInputFrame(DecoderInputFrame.H264FrameInput(frame as H264Frame))
                    }

                    ParserType.AR_MEASUREMENT -> {
                        // After this cast the frame is smart-cast to ARMeasurementFrame, which is
                        // what makes fmiaData and fmicData reachable below.
                        decoder.processInputFrame(DecoderInputFrame.ARMeasurementFrameInput(frame as ARMeasurementFrame))

                        // Log additional AR measurement data
                        frame.fmiaData?.let { data ->
                            log.d("fmiaData: ${data.decodeToString()}")
                        }
                        // Both extra payloads are decoded as text only for the log; they are not
                        // passed to the decoder.
                        frame.fmicData?.let { info ->
                            log.d("fmicData: ${info.decodeToString()}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats an integer IP address into a dotted-decimal string.
     *
     * @param ipAddress Integer representation of the IP address
     * @return String in format "A.B.C.D"
     */
    private fun formatIpAddress(ipAddress: Int): String {
        return String.format(
            Locale.CHINA, "%d.%d.%d.%d",
            ipAddress and 0xff,
            (ipAddress shr 8) and 0xff,
            (ipAddress shr 16) and 0xff,
            (ipAddress shr 24) and 0xff
        )
    }

    /**
     * Safe to call repeatedly: the null check skips release when no decoder exists, and nulling
     * the field stops further frames from reaching a released decoder.
     */
    private fun releaseH264Decoder() {
        h264DecoderHelper?.release()
        h264DecoderHelper = null
    }

    override fun onDestroy() {
        super.onDestroy()

        // Covers the case where the activity is destroyed without the surface-destroyed callback
        // having released the decoder first.
        releaseH264Decoder()
    }

}
