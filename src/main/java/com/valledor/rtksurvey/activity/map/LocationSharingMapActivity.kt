/*
 * Shows a shared-location map for one share topic: the user's own position is published over MQTT
 * and drawn as a track, and other members' positions are drawn as markers and tracks as their
 * messages arrive. Coroutines started in observeViewModel drive most of the work: coordinate flows
 * trigger publishing, topic payloads are decoded and fed both to the presence manager and to the
 * map, and presence changes restyle members who dropped out in grey. Push-to-talk voice uses a
 * publisher and a player on the "<topic>/voice" subtopic, driven by touches on the microphone
 * button. A coordinate panel shows the target coordinate in a cycling display format.
 * mapViewManager stays null until the layout is ready, so map calls made before that are dropped
 * through the safe calls.
 */
package com.valledor.rtksurvey.activity.map

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.delegate.DynamicProperty
import com.valledor.common.manager.DialogManager
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.bean.GeodeticCoordinateAngleFormatEnum
import com.valledor.coordsys.bean.ProjectionTypeEnum
import com.valledor.coordsys.manager.CartesianCoordinate
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.ProjectedCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.LocationSharingItemAdapter
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean
import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean.Companion.toByteArray
import com.valledor.rtksurvey.bean.LocationSharingVoiceBean
import com.valledor.rtksurvey.bean.LocationSharingVoiceStatus
import com.valledor.rtksurvey.databinding.ActivityLocationSharingMapBinding
import com.valledor.rtksurvey.dialog.CheckBoxDialog
import com.valledor.rtksurvey.features.mqttstate.MqttStateDialogFeature
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.LocationSharingPresenceManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.manager.MemberPresence
import com.valledor.rtksurvey.manager.MqttManager
import com.valledor.rtksurvey.manager.PingResult
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.utils.MapViewUtils
import com.valledor.rtksurvey.utils.PttPlayer
import com.valledor.rtksurvey.utils.PttPublisher
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import com.valledor.rtksurvey.visualization.CoordinateDisplayManager
import com.valledor.rtksurvey.visualization.CoordinateRowType
import com.valledor.rtksurvey.visualization.CoordinateUtils
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Screen state is shared across the flow collectors launched in lifecycleScope; release() tears
 * down voice, MQTT and presence, and may be reached from both the MQTT state dialog and destroy().
 */
class LocationSharingMapActivity : BaseActivity<ActivityLocationSharingMapBinding>() {

    /**
     * Read from the intent once, on first use, and used as the MQTT topic for location messages
     * and as the base of the voice topic; falls back to an empty string when the extra is absent.
     */
    private val sharedIdTopic by lazy { intent.getStringExtra("EXTRA_SHARE_ID_TOPIC") ?: "" }
    //用户Id
    internal val userId by lazy { intent.getStringExtra("EXTRA_USER_ID") ?: "" }
    //当前用户的颜色
    private val currentUserColor by lazy { intent.getStringExtra("EXTRA_USER_COLOR") ?: "" }

    /**
     * Key-value store handed to saveGlobalSettings when the element-control dialog is confirmed.
     */
    private val kv = App.getInstance().mmkv

    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    private val loginViewModel: LoginViewModel by createViewModel(LoginViewModel::class.java)

    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)

    private val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)

    /**
     * The lambda derives the value from the current coordinate system's display format, with
     * GEODETIC_DEGREES when no system is loaded; assignments in setCurrentCoordinateDisplayFormat
     * go through the same delegate.
     */
    private var currentCoordinateDisplayFormat: CoordinateDisplayFormatEnum by DynamicProperty {
        coordinateSystemBoxViewModel.currentCoordinateSystem.value?.coordinateDisplayFormat ?: CoordinateDisplayFormatEnum.GEODETIC_DEGREES
    }

    //获取 用户在线状态
    internal val presenceManager by lazy { LocationSharingPresenceManager(lifecycleScope) }

    //成员在线状态列表 Adapter
    internal lateinit var locationSharingItemAdapter: LocationSharingItemAdapter

    /**
     * Created in initPtt and set back to null in releaseVoice, so a second release call finds it
     * null and skips it.
     */
    private var pttPublisher: PttPublisher? = null

    private var pttPlayer: PttPlayer? = null

    /**
     * Time in milliseconds of the last press that was let through; starting at 0 means the first
     * press always passes the 1500 ms check.
     */
    private var lastValidActionDownTime = 0L

    /**
     * Null until initMapWebViewManager runs after layout; every map call uses a safe call, so
     * updates arriving earlier are silently skipped.
     */
    private var mapViewManager: MapViewManager? = null

    private var mapDrawingOptions: MapDrawingOptions? = null

    // 坐标值显示管理器
    private lateinit var valueCoordinateDisplayManager: CoordinateDisplayManager

    /**
     * Voice objects are created before the observers start, because the voice collector and the
     * touch handler use them; the coordinate collector publishes a location as soon as it receives
     * the current StateFlow values.
     */
    override fun initData() {
        initPtt()
        initMqtt()
        observeViewModel()
    }

    /**
     * initDialogs must run before initListeners, since the element-control click fetches and casts
     * the dialog registered under its tag; the display manager is created before
     * refreshCoordinateDisplay uses it.
     */
    override fun initView() {
        // 初始化地图
        initMap()
        initDialogs()
        initAdapters()
        initListeners()
        initCoordinateDisplayManagers()
        updateMapElement()
    }

    override fun loadFeatures() {
        addFeature(ToolbarFeature(binding.root, showBackButton = true, title = getString(R.string.location_sharing), onBindingReady = {
            ImmersionBarFeature(it).onAttach(this@LocationSharingMapActivity)
        }))
        // 添加MQTT状态对话框功能
        addFeatures(
            MqttStateDialogFeature({
                release()
                finish()
            })
        )
    }

    override fun onResume() {
        super.onResume() // 必须调用父类的 onResume()
        // Login is checked again on every resume, so a session that ended while the screen was in
        // the background closes the screen.
        checkLoginState()
    }

    override fun destroy() {
        super.destroy()
        release()
    }

    /**
     * Voice is stopped first, then all MQTT connections are released and the presence state is
     * cleared.
     */
    private fun release() {
        releaseVoice()
        MqttManager.releaseAll()
        presenceManager.clear()
    }

    private fun releaseVoice() {
        pttPublisher?.stop(true)
        pttPublisher = null
        pttPlayer?.release()
        pttPlayer = null
    }

    private fun checkLoginState() {
        // 若未登录，则提示并关闭页面
        if (!loginViewModel.isLoggedIn()) {
            Toaster.show(R.string.user_not_logged_in_please_log_in_again)
            finish()
        }
    }

    private fun initAdapters() {
        locationSharingItemAdapter = LocationSharingItemAdapter().apply {
            itemAnimation = null
            animationEnable = false
            setOnItemVoiceClickListener(object : LocationSharingItemAdapter.OnItemVoiceClickListener {
                override fun onViewMoveToUserLocation(clickUserId: String) {
                    // Looks up the clicked member's last known position in the latest cached
                    // members map; nothing happens if the map is not ready, the cache is empty or
                    // the member has no bean.
                    mapViewManager?.executeMapController { controller ->
                        presenceManager.members.replayCache.lastOrNull()?.get(clickUserId)?.bean?.let { bean ->
                            controller.moveMapCenterTo(bean.latitude, bean.longitude, animateDuration = MOVE_TO_USER_LOCATION_ANIMATE_DURATION)
                        }
                    }
                }
                // Muting adds the member to the player's exclusion list and unmuting removes it,
                // except for the user's own id, which initPtt places there so the user never hears
                // their own voice.
                override fun onVoiceClick(clickUserId: String, isMute: Boolean) {
                    if (isMute) {
                        pttPlayer?.let { it.excludeUserIds += clickUserId }
                    } else {
                        // 自己的语音始终不播放
                        if (clickUserId != userId) {
                            pttPlayer?.let { it.excludeUserIds -= clickUserId }
                        }
                    }
                }
            })
        }.also { adapter ->
            binding.rvUsers.apply {
                this.adapter = adapter
                // Members are laid out three per row.
                layoutManager = GridLayoutManager(this.context, 3)
            }
        }
    }

    private fun initCoordinateDisplayManagers() {
        valueCoordinateDisplayManager = CoordinateDisplayManager(
            binding.llValueColumn,
            resources.getDimensionPixelSize(R.dimen.coordinate_display_visible_rows)
        )
        refreshCoordinateDisplay()
        // Any emission from the three target-coordinate flows triggers a refresh, but
        // updateCoordinateValues reads only the flow that matches the current display type.
        lifecycleScope.launch {
            combine(
                GlobalCoordinateManager.targetGeodeticCoordinate,
                GlobalCoordinateManager.targetCartesianCoordinate,
                GlobalCoordinateManager.targetProjectedCoordinate
            ) { _, _, _ -> Unit }
                .collect { updateCoordinateValues() }
        }
    }

    /**
     * 初始化对话框
     */
    private fun initDialogs() {
        // 添加要素控制复选框对话框，通过 tag 显示/隐藏
        dialogManager.addDialog(
            ELEMENT_CONTROL_CHECKBOX_DIALOG,
            createElementControlCheckboxDialog()
        )
    }

    /**
     * 创建要素控制复选框对话框
     */
    private fun createElementControlCheckboxDialog(): CheckBoxDialog {
        // The options' order defines their indices: index 0 is the map info bar, which
        // onPositiveAction and the click listener both rely on.
        return CheckBoxDialog.Builder(this)
            .setTitle(getString(R.string.element_control)) // 对话框标题
            .setOptions(
                listOf<String>(
                    getString(R.string.map_info_bar)
                )
            ) // 初始化选项列表，注意顺序对应！
            .setOnCheckBoxDialogActionListener(object : CheckBoxDialog.OnCheckBoxDialogActionListener {
                override fun onPositiveAction(selectedIndices: List<Int>, selectedOptions: List<String>) {
                    // The setting is updated, persisted to the key-value store, and then applied
                    // to the layout through updateMapElement.
                    globalSettingsViewModel.setMapInfoBarVisible(selectedIndices.contains(0))
                    globalSettingsViewModel.saveGlobalSettings(kv)
                    updateMapElement()
                }
            })
            .build()
    }

    /**
     * The rows are laid out for the current coordinate type first, then the angle format is set,
     * and only then are values written, so values land in rows that match the format.
     */
    private fun refreshCoordinateDisplay() {
        updateDisplayManagersLayout()
        updateGeodeticCoordinateAngleFormatIfNeeded()
        updateCoordinateValues()
    }

    /**
     * Advances to the next enum entry and wraps around: with N entries, the entry at ordinal N-1
     * goes back to ordinal 0.
     */
    private fun cycleToNextDisplayFormat() {
        val formats = CoordinateDisplayFormatEnum.entries
        setCurrentCoordinateDisplayFormat(
            formats.toTypedArray()[(currentCoordinateDisplayFormat.ordinal + 1) % formats.size]
        )
        refreshCoordinateDisplay()
    }

    private fun updateDisplayManagersLayout() {
        valueCoordinateDisplayManager.setupColumn(
            CoordinateUtils.getRowDataForCoordinateType(getCurrentCoordinateType())
        )
    }

    private fun getCurrentCoordinateType(): CoordinateTypeEnum {
        return CoordinateUtils.getCoordinateTypeFromDisplayFormat(currentCoordinateDisplayFormat)
    }

    /**
     * Only the three geodetic formats map to an angle format; for any other format the method
     * returns early and the display manager keeps its previous angle format.
     */
    private fun updateGeodeticCoordinateAngleFormatIfNeeded() {
        val geodeticAngleFormat = when (currentCoordinateDisplayFormat) {
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES -> GeodeticCoordinateAngleFormatEnum.DEGREES
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES -> GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS -> GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES_SECONDS
            else -> null
        } ?: return

        valueCoordinateDisplayManager.setGeodeticCoordinateAngleFormat(geodeticAngleFormat)
    }

    /**
     * The JvmName avoids a platform declaration clash with the JVM setter of
     * currentCoordinateDisplayFormat, which would otherwise have the same name and parameter type.
     */
    @JvmName("applyCurrentCoordinateDisplayFormat")
    private fun setCurrentCoordinateDisplayFormat(format: CoordinateDisplayFormatEnum) {
        currentCoordinateDisplayFormat = format
    }

    private fun updateCoordinateValues() {
        // Each type reads the current value of its own target flow; any other coordinate type
        // leaves the panel unchanged.
        when (getCurrentCoordinateType()) {
            CoordinateTypeEnum.GEODETIC -> updateGeodeticCoordinate(GlobalCoordinateManager.targetGeodeticCoordinate.value)
            CoordinateTypeEnum.CARTESIAN -> updateCartesianCoordinate(GlobalCoordinateManager.targetCartesianCoordinate.value)
            CoordinateTypeEnum.PROJECTED -> updateProjectedCoordinate(GlobalCoordinateManager.targetProjectedCoordinate.value)
            else -> Unit
        }
    }

    /**
     * Fills the B, L and H_GEO rows for the panel; this overload only displays values, while the
     * two-argument overload publishes and draws.
     */
    private fun updateGeodeticCoordinate(coordinate: GeodeticCoordinate) {
        updateCoordinateValues(
            arrayOf(
                CoordinateRowType.B to coordinate.latitude,
                CoordinateRowType.L to coordinate.longitude,
                CoordinateRowType.H_GEO to coordinate.height
            )
        )
    }

    /**
     * Called on every azimuth or position change: it publishes the user's location to the share
     * topic and extends the user's own track on the map.
     */
    internal fun updateGeodeticCoordinate(coordinate: GeodeticCoordinate, azimuth: Double) {
        uploadLocationToMqtt(coordinate, azimuth)
        updateMapLocation(coordinate)
    }

    private fun updateCartesianCoordinate(coordinate: CartesianCoordinate) {
        updateCoordinateValues(
            arrayOf(
                CoordinateRowType.X to coordinate.x,
                CoordinateRowType.Y to coordinate.y,
                CoordinateRowType.Z to coordinate.z
            )
        )
    }

    private fun updateProjectedCoordinate(coordinate: ProjectedCoordinate) {
        val currentCoordinateSystem = coordinateSystemBoxViewModel.currentCoordinateSystem.value
        // 投影带信息显示在第二行
        val zoneInfo = if (currentCoordinateSystem != null && currentCoordinateSystem.isZoneVisible) {
            when (currentCoordinateSystem.projectionType) {
                ProjectionTypeEnum.UTM -> "${coordinate.zone}${coordinate.latitudeBand}"
                ProjectionTypeEnum.MGRS -> "${coordinate.zone}${coordinate.latitudeBand} ${coordinate.mgrsGridSquare}"
                else -> coordinate.zone.toString()
            }
        } else {
            null
        }
        updateCoordinateValues(
            arrayOf(
                CoordinateRowType.N to coordinate.northing,
                CoordinateRowType.E to coordinate.easting,
                CoordinateRowType.H to coordinate.height
            ),
            zoneInfo
        )
    }

    /**
     * The extra text is attached only to the entry at index 1, which for projected coordinates is
     * the E row; all other rows get just their value.
     */
    private fun updateCoordinateValues(values: Array<Pair<CoordinateRowType, Double>>, additionalInfo: String? = null) {
        values.forEachIndexed { index, (type, value) ->
            if (index == 1 && additionalInfo != null) {
                valueCoordinateDisplayManager.updateValue(type, value, additionalInfo)
            } else {
                valueCoordinateDisplayManager.updateValue(type, value)
            }
        }
    }

    private fun initMap() {
        /**
         * 使用 runWhenLayoutReady 确保布局就绪后再初始化地图。
         */
        runWhenLayoutReady {
            initMapWebViewManager()
        }
    }

    private fun initListeners() {
        binding.apply {
            // 设置要素控制按钮点击事件
            layoutMapElementControl.flMapElementControl.setOnClickListener {
                // Preselects index 0 only when the saved settings explicitly say the info bar is
                // visible; a null settings value counts as hidden.
                val selectedItems = ArrayList<Int>()
                if (globalSettingsViewModel.globalSettings.value?.isMapInfoBarVisible == true) {
                    selectedItems.add(0)
                }
                // The dialog is shown before its selection is set, and the cast assumes
                // initDialogs registered a CheckBoxDialog under this tag.
                dialogManager.showDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG)
                (dialogManager.getDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG) as CheckBoxDialog).setSelectedItems(selectedItems)
            }
            // 麦克风说话
            cvMicrophoneSpeak.setOnTouchListener { _, event ->
                onSpeakTouch(event)
                // Returning true consumes the touch, so ACTION_UP and ACTION_CANCEL keep arriving
                // after ACTION_DOWN and can stop the talk.
                true
            }
            // 切换坐标显示格式
            llValueColumn.setOnClickListener {
                cycleToNextDisplayFormat()
            }
        }
    }

    /**
     * 更新地图元素
     * 根据全局设置控制地图信息栏的显示
     */
    private fun updateMapElement(){
        // When no settings have been loaded, the member bar keeps its current visibility.
        globalSettingsViewModel.globalSettings.value?.let {
            binding.llUsers.visibility = if (it.isMapInfoBarVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 初始化 WebView 管理器
     */
    private fun initMapWebViewManager() {
        // 创建地图视图管理器
        mapViewManager = MapViewManagerFactory.createManager(
            this, binding.flMap, lifecycleOwner,
            mapElementControl = binding.layoutMapElementControl.ivMapElementControl,
            mapElementControlContainer = binding.layoutMapElementControl.flMapElementControl,
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
        )
        mapDrawingOptions = MapDrawingOptions(resources, this)
        // The loading overlay is hidden only once the map manager has been created.
        hideLoadingLayout()
    }

    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    private fun initMqtt() {
        MqttManager.subscribe(sharedIdTopic)
    }

    private fun initPtt() {
        // The publisher and player share the same voice topic; the player starts listening
        // immediately, with the user's own id excluded from playback.
        pttPublisher = PttPublisher(userId, voiceTopic(sharedIdTopic), lifecycleScope)
        pttPlayer = PttPlayer(context, mutableListOf(userId), voiceTopic(sharedIdTopic), lifecycleScope).apply { start() }
    }

    private fun voiceTopic(room: String): String {
        // For example, room "abc" gives "abc/voice".
        return String.format("%s/voice", room)
    }

    private fun onSpeakTouch(motionEvent: MotionEvent) {
        // Without recording permission, the press only starts a permission request and returns, so
        // talking begins only on a later press once permission is granted.
        if (!XXPermissions.isGrantedPermission(context, PermissionLists.getRecordAudioPermission())) {
            XXPermissions.with(context).permission(PermissionLists.getRecordAudioPermission())
                .request { _, deniedList ->
                    if (deniedList.isNotEmpty()) {
                        Toaster.show(getString(R.string.unable_to_speak_without_recording_permission))
                    }
                }
            return
        }
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val currentTimeMillis = System.currentTimeMillis()
                // 限制按下的频率
                if (currentTimeMillis - lastValidActionDownTime < 1500L) {
                    Toaster.show(getString(R.string.use_microphone_too_frequently))
                    return
                }
                lastValidActionDownTime = currentTimeMillis
                startPtt()
            }
            // ACTION_UP and ACTION_CANCEL both stop talking, so a gesture cancelled by the system
            // does not leave the microphone open.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopPtt()
        }
    }

    private fun startPtt() {
        // Once the publisher reports that it has started, the icon switches to pressed and a fresh
        // location is published so others see where the speaker is.
        pttPublisher?.start {
            binding.ivMicrophoneSpeak.setImageResource(R.drawable.ic_microphone_pressed)
            val azimuth = GlobalCoordinateManager.currentAzimuth.value
            uploadLocationToMqtt(GlobalCoordinateManager.currentGeodeticCoordinate.value, azimuth)
        }
    }

    private fun stopPtt() {
        // Stopping also publishes the current location, so members get an update when the talk
        // ends.
        pttPublisher?.stop()
        val azimuth = GlobalCoordinateManager.currentAzimuth.value
        uploadLocationToMqtt(GlobalCoordinateManager.currentGeodeticCoordinate.value, azimuth)
    }

    internal fun microphoneStateChange(voiceBean: LocationSharingVoiceBean) {
        // Only status messages for the user's own id change the icon: START shows the speaking
        // icon and every other status shows the idle icon.
        if (userId == voiceBean.userId) {
            binding.ivMicrophoneSpeak.setImageResource(
                if (voiceBean.status == LocationSharingVoiceStatus.START) R.drawable.ic_microphone_speaking else R.drawable.ic_microphone_idle
            )
        }
    }

    internal fun onProcessMessage(payload: ByteArray) {
        // Payloads that fail to decode are dropped; the user's own echoed messages still update
        // presence but are not drawn, since updateMapLocation already draws the own track.
        val bean = LocationSharingInteractiveBean.fromByteArray(payload) ?: return
        presenceManager.onLocation(bean)
        if (bean.userId != userId) {
            updateLocationSharingToMap(bean)
        }
    }

    private fun uploadLocationToMqtt(coordinate: GeodeticCoordinate, azimuth: Double) {
        // Nothing is published until login user info is available.
        val userInfo = loginViewModel.userInfo.value ?: return
        MqttManager.publish(
            sharedIdTopic,
                LocationSharingInteractiveBean(
                    userInfo.avatarUrl,
                    userInfo.userId,
                    userInfo.userName,
                    currentUserColor,
                    coordinate.longitude,
                    coordinate.latitude,
                    coordinate.height,
                    azimuth,
                    System.currentTimeMillis()
                ).toByteArray()
        )
    }

    private fun updateMapLocation(coordinate: GeodeticCoordinate) {
        // Extends the user's own track, keyed by userId, in the color passed in through the
        // intent.
        mapViewManager?.executePolylineController { controller ->
            controller.addPointToTrackLine(
                userId,
                GeoJson.Point(LatLonBean(coordinate.latitude, coordinate.longitude)),
                PolylineOptions(
                    currentUserColor,
                    MapViewUtils.convertPixelForMapEngineFloat(context, resources.getDimension(R.dimen.track_line_width))
                )
            )
        }
    }

    /**
     * Moves the sender's marker and extends the sender's track, keyed by the sender's id and drawn
     * in the color carried in the message.
     */
    private fun updateLocationSharingToMap(bean: LocationSharingInteractiveBean) {
        mapViewManager?.let { manager ->
            manager.executeMarkerController { controller ->
                updateLocationMarker(controller, bean, this)
            }
            manager.executePolylineController { controller ->
                controller.addPointToTrackLine(
                    bean.userId,
                    GeoJson.Point(LatLonBean(bean.latitude, bean.longitude)),
                    PolylineOptions(
                        bean.color,
                        MapViewUtils.convertPixelForMapEngineFloat(context, resources.getDimension(R.dimen.track_line_width))
                    )
                )
            }
        }
    }

    /**
     * For each dropped member except the user, the last known bean from the previous presence map
     * is used to redraw the marker and track in grey; ids with no bean are skipped.
     */
    internal fun updateDisconnectUsersStyle(disUserIds: Set<String>, userMap: Map<String, MemberPresence>) {
        for (disUserId in disUserIds) {
            val bean = userMap[disUserId]?.bean?.takeIf { it.userId != userId } ?: continue
            mapViewManager?.let { manager ->
                // 离线用户统一显示为灰色
                val disconnectColor = String.format(Locale.CHINA, "#%06X", getColor(R.color.grey) and 0xffffff)
                manager.executePolylineController { controller ->
                    controller.addPointToTrackLine(
                        bean.userId,
                        GeoJson.Point(LatLonBean(bean.latitude, bean.longitude)),
                        PolylineOptions(
                            disconnectColor,
                            MapViewUtils.convertPixelForMapEngineFloat(context, resources.getDimension(R.dimen.track_line_width))
                        )
                    )
                }
                manager.executeMarkerController { controller ->
                    updateDisconnectMarker(controller, bean, disconnectColor, this)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun updatePing(pingResult: PingResult) {
        val tvPing = binding.tvPing
        // For example, a ping of 42 is shown as "42ms".
        tvPing.text = String.format(Locale.CHINA, "%sms", pingResult.pingMs)
        // The ranges share their end points and the first match wins: 100 is green, 300 is amber,
        // 500 is orange, and anything above 500 or below 0 is red.
        tvPing.setTextColor(
            getColor(
                when (pingResult.pingMs) {
                    in 0L..100L -> R.color.green
                    in 100L..300L -> R.color.amber
                    in 300L..500L -> R.color.orange
                    else -> R.color.red
                }
            )
        )
    }

    private fun observeViewModel() {
        // Each new azimuth or position, paired with the latest value of the other flow, publishes
        // and draws the user's location.
        lifecycleScope.launch {
            combine(
                GlobalCoordinateManager.currentAzimuth,
                GlobalCoordinateManager.currentGeodeticCoordinate
            ) { azimuth, coordinate -> azimuth to coordinate }
                .collect { (azimuth, coordinate) ->
                    // ✅ 此处会立即收到 StateFlow 的当前值，无需额外操作
                    updateGeodeticCoordinate(coordinate, azimuth)
                }
        }
        // 监听共享位置消息
        lifecycleScope.launch {
            // Null topic states are ignored; every non-null payload goes through onProcessMessage.
            MqttManager.observeTopicState(sharedIdTopic).collect { topicState ->
                topicState?.let { onProcessMessage(it.payload) }
            }
        }
        //Ping
        lifecycleScope.launch {
            // Null ping results are skipped, so the label keeps showing its last value.
            MqttManager.observePingInfo().filterNotNull().collect { updatePing(it) }
        }
        //监听Voice
        lifecycleScope.launch {
            // Only the user's own voice status is used, and repeated statuses are dropped, so the
            // icon changes only on a real transition.
            MqttManager.observeTopicFlowToDataClazz(
                voiceTopic(sharedIdTopic),
                LocationSharingVoiceBean::class.java,
                { payload -> LocationSharingVoiceBean.fromByteArray(payload) }
            ).filter { it.userId == userId }
                .distinctUntilChanged { old, new -> old.status == new.status }
                .collect { microphoneStateChange(it) }
        }
        lifecycleScope.launch {
            // Starts empty, so the first members emission never reports anyone as disconnected.
            var lastMembers: Map<String, MemberPresence> = mutableMapOf()
            presenceManager.members.collect { members ->
                // 上次在线、本次不在的成员视为已断开
                val disconnectedUserIds = lastMembers.keys - members.keys
                if (disconnectedUserIds.isNotEmpty()) {
                    updateDisconnectUsersStyle(disconnectedUserIds, lastMembers)
                }
                lastMembers = members
            }
        }
        lifecycleScope.launch {
            // Each change to either the member list or the microphone states re-emits the pair,
            // and the collector refreshes the member grid from it.
            combine(
                presenceManager.membersList,
                presenceManager.microphones
            ) { list, microphones ->
                Pair(list, microphones)
            }.collect(LocationSharingUsersCollector(this@LocationSharingMapActivity))
        }
    }

    /**
     * Tag used to register and look up the element-control dialog, and the animation duration for
     * moving the map to a member.
     */
    companion object {
        private const val ELEMENT_CONTROL_CHECKBOX_DIALOG = "ELEMENT_CONTROL_CHECKBOX_DIALOG"
        private const val MOVE_TO_USER_LOCATION_ANIMATE_DURATION = 500L
    }
}
