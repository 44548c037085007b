package com.valledor.rtksurvey.activity.device

import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
import com.valledor.rtksurvey.bean.NtripConfigBean
import com.valledor.rtksurvey.bean.RtkBtClientReceivedPrefix
import com.valledor.common.bean.RtkCmd
import com.valledor.common.bean.RtkCmd.NetworkProtocolParam
import com.valledor.rtksurvey.bean.RtkIceCorsNtrip
import com.valledor.rtksurvey.databinding.ActivityRtkNetworkProtocolBinding
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.helper.SpinnerHelper
import com.valledor.rtksurvey.utils.MultiLanguagesUtils
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.regex.Pattern
import kotlin.math.roundToInt

class RtkNetworkProtocolActivity : BaseActivity<ActivityRtkNetworkProtocolBinding>() {
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    private val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(WeakReference(binding.btnSave))
    }
    private lateinit var networkProtocolItemAdapter: SpinnerItemAdapter
    lateinit var baseStationSelectionItemAdapter: SpinnerItemAdapter
    val baseStations = mutableListOf<NtripBaseStationInfo>()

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
    }

    private fun initListeners() {
        // All three setters run on every save. Each one returns early unless its own protocol is
        // selected, so only the matching command set is sent.
        binding.btnSave.setOnClickListener {
            setRtkNetworkProtocol()

            setIceCorsNtrip()

            setNtrip()
        }

        binding.etNtripPort.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s ?: return

                val text = s.toString()
                // Empty or non-numeric text, or values outside 0..65535, show the error. Saving is
                // not blocked here; setNtrip checks the config itself.
                val isValid = text.toIntOrNull()?.takeIf { it in 0..65535 } != null
                binding.etNtripPort.error = if (isValid) null else getString(R.string.hint_please_enter_0_65535)
            }
        })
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
        // Handler protocol data changes.
        bluetoothConnectionViewModel.rtkProtocol.observe(lifecycleOwner) { rtkProtocol ->
            val position = NetworkProtocolParam
                .entries
                .indexOfFirst {
                    it.mode == rtkProtocol?.protocolMode
                }.takeIf { it != -1 } ?: NetworkProtocolParam.NETWORK_PROTOCOL_NTRIP.mode.toInt()

            SpinnerHelper.setSelected(
                binding.spinnerNetworkProtocol,
                networkProtocolItemAdapter,
                position
            )
        }

        // Handler rtk base station list.
        bluetoothConnectionViewModel.rtkIceCorsNtrip.observe(lifecycleOwner) {
            if (it != null) {
                // In base-station mode there is no station list to show, so the current list and
                // selection are left untouched.
                if (it.currentHost == BASE_STATION_MODE)  return@observe

                if (
                    Pattern.compile(RtkBtClientReceivedPrefix.ERROR.pattern)
                        .matcher(it.currentHost)
                        .find()
                ) {
                    // The toast is shown only while ICE Ntrip is selected, so other protocols
                    // never see list errors.
                    if (isIceCorsNtripSelected())
                        Toaster.show(R.string.toast_get_base_station_list_failed)
                    return@observe
                }

                // The list is rebuilt from scratch on every update, so stations from an earlier
                // response never linger.
                baseStations.clear()

                // The current mount is added first, so it is always at index 0 of stationList. The
                // selection below depends on that.
                if (it.currentMount.isNotEmpty()) {
                    val distance = it.currentDistanceInMeters.toDoubleOrNull() ?: 0.0

                    baseStations.add(
                        NtripBaseStationInfo(
                            it.currentHost,
                            it.currentPort.toIntOrNull() ?: 0,
                            it.currentMount,
                            when (it.currentMount) {
                                it.mount1 -> it.distanceInMeters1.toDoubleOrNull() ?: 0.0
                                it.mount2 -> it.distanceInMeters2.toDoubleOrNull() ?: 0.0
                                it.mount3 -> it.distanceInMeters3.toDoubleOrNull() ?: 0.0
                                it.mount4 -> it.distanceInMeters4.toDoubleOrNull() ?: 0.0
                                it.mount5 -> it.distanceInMeters5.toDoubleOrNull() ?: 0.0
                                it.mount6 -> it.distanceInMeters6.toDoubleOrNull() ?: 0.0
                                it.mount7 -> it.distanceInMeters7.toDoubleOrNull() ?: 0.0
                                it.mount8 -> it.distanceInMeters8.toDoubleOrNull() ?: 0.0
                                it.mount9 -> it.distanceInMeters9.toDoubleOrNull() ?: 0.0
                                it.mount10 -> it.distanceInMeters10.toDoubleOrNull() ?: 0.0
                                else -> distance
                            }
                        )
                    )
                }

                // There are ten fixed slots. Empty mounts and the current mount are skipped, so
                // unused slots add nothing and the current station is not listed twice.
                listOf(
                    NtripBaseStationInfo(
                        it.host1,
                        it.port1.toIntOrNull() ?: 0,
                        it.mount1,
                        it.distanceInMeters1.toDoubleOrNull() ?: 0.0
                    ),
                    NtripBaseStationInfo(
                        it.host2,
                        it.port2.toIntOrNull() ?: 0,
                        it.mount2,
                        it.distanceInMeters2.toDoubleOrNull() ?: 0.0
                    ),
                    NtripBaseStationInfo(
                        it.host3,
                        it.port3.toIntOrNull() ?: 0,
                        it.mount3,
                        it.distanceInMeters3.toDoubleOrNull() ?: 0.0
                    ),
                    NtripBaseStationInfo(
                        it.host4,
                        it.port4.toIntOrNull() ?: 0,
                        it.mount4,
                        it.distanceInMeters4.toDoubleOrNull() ?: 0.0
                    ),
                    NtripBaseStationInfo(
                        it.host5,
                        it.port5.toIntOrNull() ?: 0,
                        it.mount5,
                        it.distanceInMeters5.toDoubleOrNull() ?: 0.0
                    ),
                    NtripBaseStationInfo(
                        it.host6,
                        it.port6.toIntOrNull() ?: 0,
                        it.mount6,
                        it.distanceInMeters6.toDoubleOrNull() ?: 0.0
                    ),
                    NtripBaseStationInfo(
                        it.host7,
                        it.port7.toIntOrNull() ?: 0,
                        it.mount7,
                        it.distanceInMeters7.toDoubleOrNull() ?: 0.0
                    ),
                    NtripBaseStationInfo(
                        it.host8,
                        it.port8.toIntOrNull() ?: 0,
                        it.mount8,
                        it.distanceInMeters8.toDoubleOrNull() ?: 0.0
                    ),
                    NtripBaseStationInfo(
                        it.host9,
                        it.port9.toIntOrNull() ?: 0,
                        it.mount9,
                        it.distanceInMeters9.toDoubleOrNull() ?: 0.0
                    ),
                    NtripBaseStationInfo(
                        it.host10,
                        it.port10.toIntOrNull() ?: 0,
                        it.mount10,
                        it.distanceInMeters10.toDoubleOrNull() ?: 0.0
                    ),
                ).let { stations ->
                    stations.forEach { station: NtripBaseStationInfo ->
                        if (station.mount.isNotEmpty() && station.mount != it.currentMount) {
                            baseStations.add(station)
                        }
                    }
                }

                // With no stations, the adapter is emptied and the selection is cleared (-1), so
                // no stale name or distance stays on screen.
                if (baseStations.isEmpty()) {
                    if (isIceCorsNtripSelected())
                        Toaster.show(R.string.toast_no_nearby_base_stations)

                    SpinnerHelper.updateAdapter(emptyList(), baseStationSelectionItemAdapter)

                    SpinnerHelper.setSelected(
                        binding.tvNtripBaseStationName,
                        binding.tvNtripBaseStationDistance,
                        baseStationSelectionItemAdapter,
                        -1
                    )
                } else {
                    val stationList: List<SpinnerItemAdapter.SpinnerItem> = baseStations.map { baseStationInfo ->
                        SpinnerItemAdapter.SpinnerItem(
                            baseStationInfo.mount,
                            convertDistance(baseStationInfo.distanceInMeters)
                        )
                    }

                    SpinnerHelper.updateAdapterWithItems(
                        stationList,
                        baseStationSelectionItemAdapter
                    )

                    // When a mount is current, stationList[0] holds it (see above), so it becomes
                    // the selection. Otherwise nothing is selected.
                    val hasSelectedMount = it.currentMount.isNotEmpty()

                    if (hasSelectedMount) {
                        SpinnerHelper.setSelected(
                            binding.tvNtripBaseStationName,
                            binding.tvNtripBaseStationDistance,
                            baseStationSelectionItemAdapter,
                            stationList[0].content, stationList[0].additionalInfo
                        )
                    } else {
                        SpinnerHelper.setSelected(
                            binding.tvNtripBaseStationName,
                            binding.tvNtripBaseStationDistance,
                            baseStationSelectionItemAdapter,
                            -1
                        )
                    }

                    if (isIceCorsNtripSelected()) {

                        Toaster.show(R.string.toast_get_base_station_list_successfully)
                    }
                }
            } else {
                SpinnerHelper.updateAdapter(emptyList(), baseStationSelectionItemAdapter)

                SpinnerHelper.setSelected(
                    binding.tvNtripBaseStationName,
                    binding.tvNtripBaseStationDistance,
                    baseStationSelectionItemAdapter,
                    -1
                )
            }
        }


        // Handler ntrip data changes.
        bluetoothConnectionViewModel.rtkNtrip.observe(lifecycleOwner) { rtkNtrip ->
            binding.etNtripHost.setText(rtkNtrip?.host ?: "")
            binding.etNtripPort.setText(rtkNtrip?.port ?: "")
            binding.etNtripUserName.setText(rtkNtrip?.user ?: "")
            binding.etNtripPassword.setText(rtkNtrip?.password ?: "")
            binding.etNtripMountPoint.setText(rtkNtrip?.mount ?: "")
        }

        // These requests are sent only after the observers above are registered, so the replies
        // update the spinner and the NTRIP fields. Without a handler, nothing is requested.
        bluetoothConnectionViewModel.btHandler.let { handler ->
            handler?.sendCommands(RtkCmd.getProtocol())

            handler?.sendCommands(RtkCmd.getNtrip())
        }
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
        val itemSet = setOf(
            getString(R.string.rtk_np_qx_sdk),
            getString(R.string.rtk_np_ice_ntrip),
            getString(R.string.rtk_np_ice_mqtt)
        )

        // The popup lists only the items in this set (QX SDK, ICE Ntrip, ICE MQTT, and CMCC when it is
        // added); the other adapter items are hidden.
        val spinnerItemSet = LinkedHashSet<String>()
        spinnerItemSet.addAll(itemSet)

        // Remove ICE Ntrip on CubeRtkAndroid
        if (bluetoothConnectionViewModel.isCubeRtkAndroid()) {
            spinnerItemSet.remove(getString(R.string.rtk_np_ice_ntrip))
        }

        // Offer the CMCC SDK only in non-Chinese locales.
        if (!MultiLanguagesUtils.isChinese(context)) {
            spinnerItemSet.add(getString(R.string.rtk_np_cmcc_sdk))
        }

        SpinnerHelper.configureSpinnerPopWindow(
            context = this,
            contentTextView = binding.spinnerNetworkProtocol,
            adapter = networkProtocolItemAdapter,
            hiddenItems = resources.getStringArray(R.array.rtk_network_protocol_list).toSet() - spinnerItemSet,
            onSelectionChangedListener = { position ->
                // 更新 ntrip 显示
                binding.llIceCorsNtrip.visibility = View.GONE
                binding.llNtrip.visibility =
                    if (position == NetworkProtocolParam.NETWORK_PROTOCOL_NTRIP.mode.toInt())
                        View.VISIBLE else View.GONE
                        
                if (
                    bluetoothConnectionViewModel.isCubeRtkAndroid() &&
                    position == NetworkProtocolParam.NETWORK_PROTOCOL_ICE_NTRIP.mode.toInt()
                ) {
                    bluetoothConnectionViewModel.btHandler?.let {
                        // The panel is shown only when the reply is not in base-station mode and
                        // has at least one host.
                        val callback: (String) -> Unit = { response: String ->

                            runOnUiThread {
                                val rtkIceCorsNtripInstance = RtkIceCorsNtrip(response)

                                binding.llIceCorsNtrip.visibility = if (
                                    rtkIceCorsNtripInstance.currentHost == BASE_STATION_MODE ||
                                    rtkIceCorsNtripInstance.host1.isEmpty()
                                ) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            }
                        }

                        // A fresh key per request ties this reply to this callback only.
                        val commandCallbackKey = UUID.randomUUID().toString()

                        it.registerCommandCallback(commandCallbackKey, callback)

                        // 1500 × 10 = 15000 ms, the same timeout used for setProtocol.
                        it.sendCommands(
                            command = RtkCmd.getIceCorsNtrip(),
                            commandCallbackKey = commandCallbackKey,
                            timeout = 1500L * 10
                        )
                    }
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
    }

    private fun setRtkNetworkProtocol() {
        // Sending protocol instructions.
        NetworkProtocolParam.entries.getOrNull(networkProtocolItemAdapter.selectedPosition)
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
                    // These protocols are sent by setIceCorsNtrip() and setNtrip().
                    NetworkProtocolParam.NETWORK_PROTOCOL_ICE_NTRIP,
                    NetworkProtocolParam.NETWORK_PROTOCOL_NTRIP -> {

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
        NetworkProtocolParam.entries.getOrNull(networkProtocolItemAdapter.selectedPosition)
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
        NetworkProtocolParam.entries.getOrNull(networkProtocolItemAdapter.selectedPosition)
            ?.let {
                when(it) {
                    // Only ICE Ntrip is handled here. Any other selection returns without sending.
                    NetworkProtocolParam.NETWORK_PROTOCOL_ICE_NTRIP -> {
                        bluetoothConnectionViewModel.btHandler?.let { handler ->
                            if (binding.llIceCorsNtrip.isVisible) {
                                // The station is matched by the mount name shown in the text view.
                                // If nothing matches, nothing is sent, not even the protocol.
                                val icr = baseStations.find { baseStationInfo: NtripBaseStationInfo ->
                                    baseStationInfo.mount == binding.tvNtripBaseStationName.text.toString()
                                } ?: run {
                                    Toaster.show(R.string.toast_please_select_the_base_station)

                                    return
                                }

                                handler.sendCommands(
                                    RtkCmd.setIceCorsNtrip(
                                        icr.host,
                                        icr.port.toString(),
                                        icr.mount,
                                        icr.distanceInMeters.toString()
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
                onBluetoothDisconnect = ::finish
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
