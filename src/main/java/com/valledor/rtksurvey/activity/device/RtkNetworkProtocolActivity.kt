package com.valledor.rtksurvey.activity.device

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.SpinnerItemAdapter
import com.valledor.rtksurvey.bean.MQTTConfigBean
import com.valledor.rtksurvey.bean.NtripConfigBean
import com.valledor.rtksurvey.bean.RtkBtClientReceivedPrefix
import com.valledor.common.bean.RtkCmd
import com.valledor.common.bean.RtkCmd.NetworkProtocolParam
import com.valledor.common.bean.RtkCmd.RadioAirRateParam
import com.valledor.common.bean.RtkCmd.RadioModuleParam
import com.valledor.common.bean.RtkCmd.RadioWorkModeParam
import com.valledor.rtksurvey.databinding.ActivityRtkNetworkProtocolBinding
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.helper.SpinnerHelper
import com.valledor.rtksurvey.utils.MultiLanguagesUtils
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.RtkDeviceCapabilitiesViewModel
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.regex.Pattern
import kotlin.math.roundToInt

class RtkNetworkProtocolActivity : BaseActivity<ActivityRtkNetworkProtocolBinding>() {
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    private val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)
    private val rtkDeviceCapabilitiesViewModel: RtkDeviceCapabilitiesViewModel by createViewModel(RtkDeviceCapabilitiesViewModel::class.java)

    /** The protocols the receiver's capability entry lists (enum names); null while its type or entry is unknown. */
    private val supportedProtocols: List<String>? by lazy {
        bluetoothConnectionViewModel.deviceType?.let { type ->
            rtkDeviceCapabilitiesViewModel.getDeviceCapabilities(type.type)?.networkProtocol?.takeIf { it.supported }
        }?.supportedNetworkProtocols
    }
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(WeakReference(binding.btnSave))
    }
    private lateinit var networkProtocolItemAdapter: SpinnerItemAdapter
    lateinit var baseStationSelectionItemAdapter: SpinnerItemAdapter
    val baseStations = mutableListOf<NtripBaseStationInfo>()
    private lateinit var mqttBaseStationSelectionItemAdapter: SpinnerItemAdapter
    private val mqttBaseStations = mutableListOf<MQTTBaseStationInfo>()
    private lateinit var radioWorkModeItemAdapter: SpinnerItemAdapter
    private lateinit var radioAirRateItemAdapter: SpinnerItemAdapter

    companion object {
        private const val BASE_STATION_MODE = "BASE_STATION_MODE"
    }

    override fun initData() {
        // Observe ViewModel data changes
        observeViewModel()

    }

    override fun initView() {
        initTitle()
        initAdapters()
        initListeners()
        configureSpinnerPopWindow()
    }

    private fun initTitle() {
        binding.tvTitle.visibility = if (MultiLanguagesUtils.isChinese(this)) View.VISIBLE else View.GONE
    }

    private fun initAdapters() {
        networkProtocolItemAdapter = SpinnerHelper.createAdapter(
            this,
            R.array.rtk_network_protocol_list
        )
        // The adapter starts empty with nothing selected (-1) until a station list arrives.
        baseStationSelectionItemAdapter = SpinnerHelper.createAdapter(emptyList(), -1)
        mqttBaseStationSelectionItemAdapter = SpinnerHelper.createAdapter(emptyList(), -1)
        radioWorkModeItemAdapter = SpinnerHelper.createAdapter(RadioWorkModeParam.entries.map { it.mode })
        radioAirRateItemAdapter = SpinnerHelper.createAdapter(RadioAirRateParam.entries.map { it.rate })
    }

    /**
     * The protocol at a position of rtk_network_protocol_list, whose items stand in the order of
     * NetworkProtocolParam.mode (QX SDK "0" ... radio "6"); NETWORK_PROTOCOL_NONE ("-1") has no item.
     */
    private fun protocolAt(position: Int): NetworkProtocolParam? =
        NetworkProtocolParam.entries.firstOrNull { it.mode == position.toString() }

    private fun initListeners() {
        // All setters run on every save. Each one returns early unless its own protocol is
        // selected, so only the matching command set is sent.
        binding.btnSave.setOnClickListener {
            setRtkNetworkProtocol()

            setIceCorsNtrip()

            setNtrip()

            setIceCorsMqtt()

            setMqtt()

            setRadio()
        }

        // The port and frequency fields show their error while typed; saving checks the config itself.
        binding.etNtripPort.addTextChangedListener(PortValidator(binding.etNtripPort, this))
        binding.etMqttPort.addTextChangedListener(PortValidator(binding.etMqttPort, this))
        binding.etRadioFrequency.addTextChangedListener(FrequencyValidator(binding.etRadioFrequency, this))
    }

    /**
     * Format the distance for display.
     */
    private fun formatDistance(value: Double, unit: UnitConverter.LengthUnit): String {
        return when {
            // Values below 1 show as "< 1". Other values are rounded to the nearest whole number
            // with ties going up, e.g. 2.5 → "3 km" and 1.4 → "1 km".
            value < 1.0 -> "< 1 ${unit.symbol}"
            else -> "${value.roundToInt()} ${unit.symbol}"
        }
    }

    private fun observeViewModel() {
        // Handler protocol data changes. The list's positions are the protocols' modes; an unknown
        // reply shows NTRIP.
        bluetoothConnectionViewModel.rtkProtocol.observe(lifecycleOwner) { rtkProtocol ->
            val position = NetworkProtocolParam
                .entries
                .firstOrNull {
                    it != NetworkProtocolParam.NETWORK_PROTOCOL_NONE && it.mode == rtkProtocol?.protocolMode
                }?.mode?.toInt() ?: NetworkProtocolParam.NETWORK_PROTOCOL_NTRIP.mode.toInt()

            SpinnerHelper.setSelected(
                binding.spinnerNetworkProtocol,
                networkProtocolItemAdapter,
                position
            )
        }

        // Handler rtk base station lists (ICE NTRIP mounts, ICE MQTT topics).
        bluetoothConnectionViewModel.rtkIceCorsNtrip.observe(lifecycleOwner) {
            updateBaseStationList(
                it, NtripCurrentHostGetter, NtripCurrentMountGetter, NtripCurrentStationInfoMapper,
                NtripStationInfoListMapper, NtripMountGetter, NtripSelectionChecker(this), baseStations,
                baseStationSelectionItemAdapter, binding.tvNtripBaseStationName, binding.tvNtripBaseStationDistance
            )
        }

        bluetoothConnectionViewModel.rtkIceCorsMQTT.observe(lifecycleOwner) {
            updateBaseStationList(
                it, MqttCurrentHostGetter, MqttCurrentTopicGetter, MqttCurrentStationInfoMapper,
                MqttStationInfoListMapper, MqttStationTopicGetter, MqttSelectionChecker(this), mqttBaseStations,
                mqttBaseStationSelectionItemAdapter, binding.tvMqttBaseStationName, binding.tvMqttBaseStationDistance
            )
        }

        // Handler ntrip data changes.
        bluetoothConnectionViewModel.rtkNtrip.observe(lifecycleOwner) { rtkNtrip ->
            binding.etNtripHost.setText(rtkNtrip?.host ?: "")
            binding.etNtripPort.setText(rtkNtrip?.port ?: "")
            binding.etNtripUserName.setText(rtkNtrip?.user ?: "")
            binding.etNtripPassword.setText(rtkNtrip?.password ?: "")
            binding.etNtripMountPoint.setText(rtkNtrip?.mount ?: "")
        }

        // Handler mqtt data changes.
        bluetoothConnectionViewModel.rtkMQTT.observe(lifecycleOwner) { rtkMqtt ->
            binding.etMqttHost.setText(rtkMqtt?.host ?: "")
            binding.etMqttPort.setText(rtkMqtt?.port ?: "")
            binding.etMqttUserName.setText(rtkMqtt?.user ?: "")
            binding.etMqttPassword.setText(rtkMqtt?.password ?: "")
            binding.etMqttSubscribeTopics.setText(rtkMqtt?.subscribeTopics ?: "")
            binding.etMqttPublishTopics.setText(rtkMqtt?.publishTopics ?: "")
        }

        // Handler radio data changes: the module decides which settings the receiver has, then
        // they are read from it.
        bluetoothConnectionViewModel.rtkRadioModule.observe(lifecycleOwner) { rtkRadioModule ->
            rtkRadioModule ?: return@observe
            val module = RadioModuleParam.fromMode(rtkRadioModule.module)
            val hx = module == RadioModuleParam.RADIO_MODULE_HX
            binding.tvRadioWorkMode.isVisible = hx
            binding.spinnerRadioWorkMode.isVisible = hx
            binding.tvRadioAirRate.isVisible = hx
            binding.spinnerRadioAirRate.isVisible = hx
            binding.tvRadioFrequency.isVisible = module != RadioModuleParam.RADIO_MODULE_P900
            binding.etRadioFrequency.isVisible = module != RadioModuleParam.RADIO_MODULE_P900
            bluetoothConnectionViewModel.btHandler?.sendCommands(
                when (module) {
                    RadioModuleParam.RADIO_MODULE_HX -> RtkCmd.getRadioHx()
                    RadioModuleParam.RADIO_MODULE_LORA -> RtkCmd.getRadioLora()
                    RadioModuleParam.RADIO_MODULE_P900 -> RtkCmd.getRadioP900()
                }
            )
        }

        bluetoothConnectionViewModel.rtkRadioHx.observe(lifecycleOwner) { rtkRadioHx ->
            rtkRadioHx ?: return@observe
            SpinnerHelper.setSelected(binding.spinnerRadioWorkMode, radioWorkModeItemAdapter, RadioWorkModeParam.fromMode(rtkRadioHx.workMode).ordinal)
            SpinnerHelper.setSelected(binding.spinnerRadioAirRate, radioAirRateItemAdapter, RadioAirRateParam.fromMode(rtkRadioHx.airRate).ordinal)
            binding.etRadioFrequency.setText(rtkRadioHx.frequency)
            binding.spinnerRadioNetworkId.text = rtkRadioHx.networkId
        }

        bluetoothConnectionViewModel.rtkRadioLora.observe(lifecycleOwner) { rtkRadioLora ->
            rtkRadioLora ?: return@observe
            binding.etRadioFrequency.setText(rtkRadioLora.frequency)
            binding.spinnerRadioNetworkId.text = rtkRadioLora.networkId
        }

        bluetoothConnectionViewModel.rtkRadioP900.observe(lifecycleOwner) { rtkRadioP900 ->
            binding.spinnerRadioNetworkId.text = rtkRadioP900?.networkId ?: return@observe
        }

        // These requests are sent only after the observers above are registered, so the replies
        // update the spinner and the NTRIP fields. Without a handler, nothing is requested.
        bluetoothConnectionViewModel.btHandler.let { handler ->
            handler?.sendCommands(RtkCmd.getProtocol())

            handler?.sendCommands(RtkCmd.getNtrip())

            // MQTT and radio settings are read only from a receiver that offers them.
            if (supportedProtocols?.contains(NetworkProtocolParam.NETWORK_PROTOCOL_MQTT.name) == true)
                handler?.sendCommands(RtkCmd.getMqtt())

            if (supportedProtocols?.contains(NetworkProtocolParam.NETWORK_PROTOCOL_RADIO.name) == true)
                handler?.sendCommands(RtkCmd.getRadioModule())
        }
    }

    /**
     * Shows the receiver's ICE CORS base stations (NTRIP mounts or MQTT topics): the current one
     * first and selected, then the other non-empty slots. In base-station mode the current list
     * and selection are left untouched; a list error or an empty list is told only while that
     * protocol is selected, so other protocols never see them.
     */
    private fun <D : Any, S : BaseStationInfo> updateBaseStationList(
        data: D?,
        currentHost: (D) -> String,
        currentKey: (D) -> String,
        currentStation: (D) -> S?,
        slots: (D) -> List<S>,
        key: (S) -> String,
        isSelected: () -> Boolean,
        stations: MutableList<S>,
        adapter: SpinnerItemAdapter,
        nameView: TextView,
        distanceView: TextView,
    ) {
        if (data == null) {
            SpinnerHelper.updateAdapter(emptyList(), adapter)
            SpinnerHelper.setSelected(nameView, distanceView, adapter, -1)
            return
        }

        if (currentHost(data) == BASE_STATION_MODE) return

        if (Pattern.compile(RtkBtClientReceivedPrefix.ERROR.pattern).matcher(currentHost(data)).find()) {
            if (isSelected()) Toaster.show(R.string.toast_get_base_station_list_failed)
            return
        }

        // The list is rebuilt from scratch on every update, so stations from an earlier response
        // never linger. The current station is added first, so it is at index 0.
        stations.clear()
        currentStation(data)?.let { stations.add(it) }
        // Empty slots and the current station are skipped, so it is not listed twice.
        slots(data).filterTo(stations) { key(it).isNotEmpty() && key(it) != currentKey(data) }

        if (stations.isEmpty()) {
            if (isSelected()) Toaster.show(R.string.toast_no_nearby_base_stations)
            SpinnerHelper.updateAdapter(emptyList(), adapter)
            SpinnerHelper.setSelected(nameView, distanceView, adapter, -1)
            return
        }

        val stationList = stations.map { SpinnerItemAdapter.SpinnerItem(key(it), convertDistance(it.distanceInMeters)) }
        SpinnerHelper.updateAdapterWithItems(stationList, adapter)
        // When a station is current, stationList[0] holds it, so it becomes the selection.
        // Otherwise nothing is selected.
        if (currentKey(data).isNotEmpty()) {
            SpinnerHelper.setSelected(nameView, distanceView, adapter, stationList[0].content, stationList[0].additionalInfo)
        } else {
            SpinnerHelper.setSelected(nameView, distanceView, adapter, -1)
        }

        if (isSelected()) Toaster.show(R.string.toast_get_base_station_list_successfully)
    }

    /**
     * This compares the selected entry's string, not its position, so it holds even though the
     * popup list is assembled separately.
     */
    fun isIceCorsNtripSelected(): Boolean
    {
        val networkProtocols = resources.getStringArray(R.array.rtk_network_protocol_list)

        val selectedPosition = networkProtocolItemAdapter.selectedPosition

        // Get the protocol as a string
        if (selectedPosition in networkProtocols.indices) {
            val selectedProtocol = networkProtocols[selectedPosition]
            return selectedProtocol == getString(R.string.rtk_np_ice_ntrip)
        }

        return false
    }

    fun isIceCorsMQTTSelected(): Boolean
    {
        val networkProtocols = resources.getStringArray(R.array.rtk_network_protocol_list)

        val selectedPosition = networkProtocolItemAdapter.selectedPosition

        if (selectedPosition in networkProtocols.indices) {
            return networkProtocols[selectedPosition] == getString(R.string.rtk_np_ice_mqtt)
        }

        return false
    }

    /**
     * Configure spinner pop-up window.
     */
    private fun configureSpinnerPopWindow() {
        // The popup lists the protocols the receiver's capability entry offers; without one, the
        // SDK protocols and ICE CORS (QX SDK, ICE Ntrip, ICE MQTT, CMCC). The other adapter items
        // are hidden.
        val spinnerItemSet = LinkedHashSet<NetworkProtocolParam>()
        spinnerItemSet.addAll(
            supportedProtocols?.mapNotNull { name -> NetworkProtocolParam.entries.firstOrNull { it.name == name } }
                ?: listOf(
                    NetworkProtocolParam.NETWORK_PROTOCOL_QX,
                    NetworkProtocolParam.NETWORK_PROTOCOL_ICE_NTRIP,
                    NetworkProtocolParam.NETWORK_PROTOCOL_ICE_MQTT,
                    NetworkProtocolParam.NETWORK_PROTOCOL_CMCC
                )
        )

        // Remove ICE Ntrip on CubeRtkAndroid
        if (bluetoothConnectionViewModel.isCubeRtkAndroid()) {
            spinnerItemSet.remove(NetworkProtocolParam.NETWORK_PROTOCOL_ICE_NTRIP)
        }

        // Offer the CMCC SDK only in non-Chinese locales.
        if (MultiLanguagesUtils.isChinese(context)) {
            spinnerItemSet.remove(NetworkProtocolParam.NETWORK_PROTOCOL_CMCC)
        }

        val networkProtocols = resources.getStringArray(R.array.rtk_network_protocol_list)
        SpinnerHelper.configureSpinnerPopWindow(
            context = this,
            contentTextView = binding.spinnerNetworkProtocol,
            adapter = networkProtocolItemAdapter,
            hiddenItems = networkProtocols.filterIndexed { position, _ -> protocolAt(position) !in spinnerItemSet }.toSet(),
            onSelectionChangedListener = { position ->
                // Each protocol shows its own form; an ICE CORS station panel shows once the
                // receiver has listed its stations.
                val protocol = protocolAt(position)
                binding.llNtrip.isVisible = protocol == NetworkProtocolParam.NETWORK_PROTOCOL_NTRIP
                binding.llMqtt.isVisible = protocol == NetworkProtocolParam.NETWORK_PROTOCOL_MQTT
                binding.llRadio.isVisible = protocol == NetworkProtocolParam.NETWORK_PROTOCOL_RADIO
                binding.llIceCorsNtrip.visibility = View.GONE
                binding.llIceCorsMqtt.visibility = View.GONE

                val stationListRequest: Pair<String, (String) -> Unit>? = when (protocol) {
                    NetworkProtocolParam.NETWORK_PROTOCOL_ICE_NTRIP ->
                        RtkCmd.getIceCorsNtrip() to NtripStationListUpdater(this, position, binding.llIceCorsNtrip)
                    NetworkProtocolParam.NETWORK_PROTOCOL_ICE_MQTT ->
                        RtkCmd.getIceCorsMQTT() to MqttStationListUpdater(this, position, binding.llIceCorsMqtt)
                    else -> null
                }
                val handler = bluetoothConnectionViewModel.btHandler
                if (stationListRequest != null && handler != null) {
                    // A fresh key per request ties this reply to this callback only.
                    val commandCallbackKey = UUID.randomUUID().toString()

                    handler.registerCommandCallback(commandCallbackKey, stationListRequest.second)

                    // 1500 × 10 = 15000 ms, the same timeout used for setProtocol.
                    handler.sendCommands(
                        command = stationListRequest.first,
                        commandCallbackKey = commandCallbackKey,
                        timeout = 1500L * 10
                    )
                }
            }
        )

        SpinnerHelper.configureSpinnerPopWindow(
            this,
            binding.spinnerNtripBaseStationSelection,
            binding.tvNtripBaseStationName,
            binding.tvNtripBaseStationDistance,
            baseStationSelectionItemAdapter
        )

        SpinnerHelper.configureSpinnerPopWindow(
            this,
            binding.spinnerMqttBaseStationSelection,
            binding.tvMqttBaseStationName,
            binding.tvMqttBaseStationDistance,
            mqttBaseStationSelectionItemAdapter
        )

        SpinnerHelper.configureSpinnerPopWindow(this, binding.spinnerRadioWorkMode, radioWorkModeItemAdapter)

        SpinnerHelper.configureSpinnerPopWindow(this, binding.spinnerRadioAirRate, radioAirRateItemAdapter)
    }

    private fun setRtkNetworkProtocol() {
        // Sending protocol instructions.
        protocolAt(networkProtocolItemAdapter.selectedPosition)
            ?.let {
                when(it) {
                    // QX and CMCC switch the protocol with a 15000 ms timeout and then request the
                    // expiration time.
                    NetworkProtocolParam.NETWORK_PROTOCOL_QX,
                    NetworkProtocolParam.NETWORK_PROTOCOL_CMCC -> {
                        // Without a handler, nothing is sent.
                        bluetoothConnectionViewModel.btHandler?.let { handler ->
                            handler.sendCommands(RtkCmd.setProtocol(it), null, false, 15000L)

                            handler.sendCommands(RtkCmd.getExpirationTime())
                        } ?: return
                    }
                    // These protocols are sent by setIceCorsNtrip(), setNtrip(), setIceCorsMqtt(),
                    // setMqtt() and setRadio(), each after its settings.
                    NetworkProtocolParam.NETWORK_PROTOCOL_ICE_NTRIP,
                    NetworkProtocolParam.NETWORK_PROTOCOL_NTRIP,
                    NetworkProtocolParam.NETWORK_PROTOCOL_ICE_MQTT,
                    NetworkProtocolParam.NETWORK_PROTOCOL_MQTT,
                    NetworkProtocolParam.NETWORK_PROTOCOL_RADIO -> {

                        // Nothing is sent here for these two protocols.
                        return
                    }
                    else -> {
                        // Any other protocol is switched with the default command options.
                        bluetoothConnectionViewModel.btHandler?.let { handler ->
                            handler.sendCommands(RtkCmd.setProtocol(it))
                        } ?: return
                    }
                }
            }
    }

    private fun setNtrip() {
        // Sending ntrip instructions.
        protocolAt(networkProtocolItemAdapter.selectedPosition)
            ?.let {
                when(it) {
                    // Only NTRIP is handled here. Any other selection returns without sending.
                    NetworkProtocolParam.NETWORK_PROTOCOL_NTRIP -> {
                        val host = binding.etNtripHost.text.toString()

                        // A port that does not parse becomes 0 and is left to checkNtripConfig to
                        // reject.
                        val port = binding.etNtripPort.text.toString().toIntOrNull() ?: 0

                        val user = binding.etNtripUserName.text.toString()

                        val password = binding.etNtripPassword.text.toString()

                        val mount = binding.etNtripMountPoint.text.toString()

                        // An invalid config shows a toast and sends nothing.
                        if (!bluetoothConnectionViewModel.checkNtripConfig(
                                NtripConfigBean(host, port, user, password, mount)
                            )
                        ) {
                            Toaster.show(R.string.toast_ntrip_configuration_error)
                            return
                        }

                        // The NTRIP settings are sent before the protocol switch, so the receiver
                        // already has them when it changes protocol.
                        bluetoothConnectionViewModel.btHandler?.let { handler ->
                            handler.sendCommands(
                                RtkCmd.setNtrip(host, port.toString(), user, password, mount)
                            )

                            handler.sendCommands(RtkCmd.setProtocol(it), null, false, 15000L)
                        }
                    }
                    else -> {
                        return
                    }
                }
            }
    }

    private fun setIceCorsNtrip() {
        // Send IceCorsNtrip instruction
        protocolAt(networkProtocolItemAdapter.selectedPosition)
            ?.let {
                when(it) {
                    // Only ICE Ntrip is handled here. Any other selection returns without sending.
                    NetworkProtocolParam.NETWORK_PROTOCOL_ICE_NTRIP -> {
                        bluetoothConnectionViewModel.btHandler?.let { handler ->
                            if (binding.llIceCorsNtrip.isVisible) {
                                // The station is matched by the mount name shown in the text view.
                                // If nothing matches, nothing is sent, not even the protocol.
                                val baseStation = baseStations.find { baseStationInfo: NtripBaseStationInfo ->
                                    baseStationInfo.mount == binding.tvNtripBaseStationName.text.toString()
                                } ?: run {
                                    Toaster.show(R.string.toast_please_select_the_base_station)

                                    return
                                }

                                handler.sendCommands(
                                    RtkCmd.setIceCorsNtrip(
                                        baseStation.host,
                                        baseStation.port.toString(),
                                        baseStation.mount,
                                        baseStation.distanceInMeters.toString()
                                    )
                                )
                            }

                            handler.sendCommands(RtkCmd.setProtocol(it), null, false, 15000L)
                        } ?: return
                    }
                    else -> {
                        return
                    }
                }
            }
    }

    private fun setMqtt() {
        if (protocolAt(networkProtocolItemAdapter.selectedPosition) != NetworkProtocolParam.NETWORK_PROTOCOL_MQTT) return

        val config = MQTTConfigBean(
            binding.etMqttHost.text.toString(),
            // A port that does not parse becomes 0 and is left to checkMQTTConfig to reject.
            binding.etMqttPort.text.toString().toIntOrNull() ?: 0,
            binding.etMqttUserName.text.toString(),
            binding.etMqttPassword.text.toString(),
            binding.etMqttSubscribeTopics.text.toString(),
            binding.etMqttPublishTopics.text.toString()
        )

        // An invalid config shows a toast and sends nothing.
        if (!bluetoothConnectionViewModel.checkMQTTConfig(config)) {
            Toaster.show(R.string.the_mqtt_configuration_is_invalid)
            return
        }

        // The MQTT settings are sent before the protocol switch, as for NTRIP.
        bluetoothConnectionViewModel.btHandler?.let { handler ->
            handler.sendCommands(
                RtkCmd.setMqtt(
                    config.host, config.port.toString(), config.user, config.password,
                    config.subscribeTopics, config.publishTopics
                )
            )

            handler.sendCommands(RtkCmd.setProtocol(NetworkProtocolParam.NETWORK_PROTOCOL_MQTT), null, false, 15000L)
        }
    }

    private fun setIceCorsMqtt() {
        if (protocolAt(networkProtocolItemAdapter.selectedPosition) != NetworkProtocolParam.NETWORK_PROTOCOL_ICE_MQTT) return

        bluetoothConnectionViewModel.btHandler?.let { handler ->
            if (binding.llIceCorsMqtt.isVisible) {
                // The station is matched by the topic shown in the text view. If nothing matches,
                // nothing is sent, not even the protocol.
                val station = mqttBaseStations.find { it.topic == binding.tvMqttBaseStationName.text.toString() } ?: run {
                    Toaster.show(R.string.toast_please_select_the_base_station)
                    return
                }

                handler.sendCommands(
                    RtkCmd.setIceCorsMQTT(station.host, station.port.toString(), station.topic, station.distanceInMeters.toString())
                )
            }

            handler.sendCommands(RtkCmd.setProtocol(NetworkProtocolParam.NETWORK_PROTOCOL_ICE_MQTT), null, false, 15000L)
        }
    }

    /**
     * Sends the settings of the receiver's radio module (HX: work mode, frequency, network ID and
     * air rate; LoRa: frequency and network ID; P900: network ID), then the protocol switch. The
     * network ID is the one the receiver reported.
     */
    private fun setRadio() {
        if (protocolAt(networkProtocolItemAdapter.selectedPosition) != NetworkProtocolParam.NETWORK_PROTOCOL_RADIO) return

        val handler = bluetoothConnectionViewModel.btHandler ?: return
        val module = RadioModuleParam.fromMode(bluetoothConnectionViewModel.rtkRadioModule.value?.module)
        val frequency = binding.etRadioFrequency.text.toString()
        val networkId = binding.spinnerRadioNetworkId.text.toString()

        // A frequency off the range or step keeps its error on the field and sends nothing.
        if (module != RadioModuleParam.RADIO_MODULE_P900 && (frequency.isEmpty() || binding.etRadioFrequency.error != null)) {
            Toaster.show(binding.etRadioFrequency.error ?: getString(R.string.net_device_wifi_error_freq_range))
            return
        }

        handler.sendCommands(
            when (module) {
                RadioModuleParam.RADIO_MODULE_HX -> RtkCmd.setRadioHx(
                    RadioWorkModeParam.entries[radioWorkModeItemAdapter.selectedPosition.coerceAtLeast(0)].mode,
                    frequency,
                    networkId,
                    RadioAirRateParam.entries[radioAirRateItemAdapter.selectedPosition.coerceAtLeast(0)].mode
                )
                RadioModuleParam.RADIO_MODULE_LORA -> RtkCmd.setRadioLora(frequency, networkId)
                RadioModuleParam.RADIO_MODULE_P900 -> RtkCmd.setRadioP900(networkId)
            }
        )

        handler.sendCommands(RtkCmd.setProtocol(NetworkProtocolParam.NETWORK_PROTOCOL_RADIO), null, false, 15000L)
    }

    /**
     * Converts a distance in meters to an appropriately formatted string for display.
     *
     * The method determines the unit based on the current user configuration
     * (metric → kilometers, imperial → miles).
     * It then formats the value with units (rounded to the nearest integer, or "< 1"),
     * and wraps it in different colors depending on the distance in kilometers:
     *
     * - Distance < 25 km: green
     * - Distance < 50 km: yellow
     * - Distance >= 50 km: red
     *
     * @param distanceInMeters The distance in meters.
     * @return The formatted distance string with HTML color tags according to the unit system.
     */
    fun convertDistance(distanceInMeters: Double): String {
        // 1. Read the user's unit-system setting (fallback to METRIC only if the value is null)
        val unitSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC

        // 2. Decide target unit + converted value
        val (value, targetUnit) = if (unitSystem == UnitConverter.UnitSystem.METRIC) {
            UnitConverter.convertLength(distanceInMeters, UnitConverter.LengthUnit.METER, UnitConverter.LengthUnit.KILOMETER) to UnitConverter.LengthUnit.KILOMETER
        } else {
            UnitConverter.convertLength(distanceInMeters, UnitConverter.LengthUnit.METER, UnitConverter.LengthUnit.MILE) to UnitConverter.LengthUnit.MILE
        }

        // 3. Convert to km for color-threshold comparison (always based on km)
        val kmValue = if (unitSystem == UnitConverter.UnitSystem.METRIC) value
        else UnitConverter.convertLength(value, UnitConverter.LengthUnit.MILE, UnitConverter.LengthUnit.KILOMETER)

        // 4. Assign color by km threshold
        val textColor = when {
            // Below 25 km is green, 25 up to 50 km is yellow, and 50 km and above is red.
            kmValue < 25 -> R.color._317827
            kmValue < 50 -> R.color._faad14
            else -> R.color._fe0000
        }

        // 5. Format and return HTML string
        return "<font color='${String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(this, textColor))}'>" +
                formatDistance(value, targetUnit) +
                "</font>"
    }

    override fun loadFeatures() {
        super.loadFeatures()

        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.rtk_network_protocol),
                onBindingReady = {
                    ImmersionBarFeature(null, R.color.white).onAttach(this)
                }
            ),
            InputManagerFeature(),
            BtStateDialogFeature(
                onBluetoothDisconnect = ActivityFinisher(this)
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Reset the RTK protocol if ICE Ntrip is in use.
        bluetoothConnectionViewModel.rtkProtocol.value.let { protocol ->
            if(protocol?.protocolMode == NetworkProtocolParam.NETWORK_PROTOCOL_ICE_NTRIP.mode)
                bluetoothConnectionViewModel.btHandler?.resetProtocol()
        }

        bluetoothConnectionViewModel.btHandler?.resetIceCorsNtrip()
    }
}
