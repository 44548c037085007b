/*
 * Hosts the main screen and splits its work among seven nested helpers, each built with the
 * activity itself. UIManager sets up the tab row, pages, drawer list and toolbar, and
 * ViewModelObserver ties view models and coordinate flows to them. MapCoordinatePopupManager
 * shows, animates and acts on the map coordinate popup, and LocationSensorManager turns phone GPS
 * fixes into global coordinates and status-bar values. BluetoothConnectionManager picks the
 * Bluetooth helper and connects from NFC tags, SdkDiffAccountManager checks the differential
 * account on a timer, and AppBootstrapManager does start-up work. initData runs bootstrap,
 * observation, sensors and the account manager in that order, and onDestroy stops the sensors and
 * the account timer.
 */
package com.valledor.rtksurvey.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.adapter.ViewPager2Adapter
import com.valledor.common.base.createViewModel
import com.valledor.common.features.nfc.NFCFeature
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.diffcore.DiffManager
import com.valledor.diffcore.base.SdkState
import com.valledor.network.api.GetElevationApi
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.map.WaypointDetailActivity
import com.valledor.rtksurvey.activity.map.WaypointDetailActivity.WaypointDetailMode
import com.valledor.rtksurvey.adapter.OtherFunctionsAdapter
import com.valledor.rtksurvey.adapter.TabAdapter
import com.valledor.rtksurvey.bean.DiffTypeEnum
import com.valledor.rtksurvey.bean.GpsModeEnum
import com.valledor.rtksurvey.bean.OtherFunctionsItem
import com.valledor.rtksurvey.bean.SdkDiffAccountBean
import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum
import com.valledor.rtksurvey.bean.TabItem
import com.valledor.rtksurvey.config.Config
import com.valledor.rtksurvey.databinding.ActivityMainBinding
import com.valledor.rtksurvey.databinding.LayoutMapCoordinatePopupBinding
import com.valledor.rtksurvey.dialog.OutdoorNavNavigationModeDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.features.btstate.ObserveState
import com.valledor.rtksurvey.fragment.MapFragment
import com.valledor.rtksurvey.helper.BleBluetoothHelper
import com.valledor.rtksurvey.helper.ClassicBluetoothHelper
import com.valledor.rtksurvey.helper.SdkDiffAccountHelper
import com.valledor.rtksurvey.manager.AdaptiveLocationManager
import com.valledor.rtksurvey.manager.BluetoothManager
import com.valledor.rtksurvey.manager.CompassManager
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.GpsData
import com.valledor.rtksurvey.manager.GpsStatus
import com.valledor.rtksurvey.manager.HeartbeatManager
import com.valledor.rtksurvey.manager.MockLocationManager
import com.valledor.rtksurvey.manager.ServerTimeManager
import com.valledor.rtksurvey.modules.EasyHttpModule
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.BtDeviceBoxViewModel
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.DiffServicesSettingsViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import com.valledor.rtksurvey.viewmodel.MainViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.SdkDiffAccountViewModel
import com.valledor.rtksurvey.viewmodel.StatusBarViewModel
import com.valledor.rtksurvey.viewmodel.WaypointBoxViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.text.DecimalFormat
import java.time.Instant
import java.util.Timer
import kotlin.random.Random

/**
 * 主界面：五个Tab页（地图、工程、测量、设备、我的）、侧滑抽屉、状态栏和地图坐标弹窗
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * View models are created through createViewModel delegates; the nested helpers read them
     * through this activity instead of holding their own references.
     */
    val mainViewModel by createViewModel(MainViewModel::class.java)
    val globalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    val statusBarViewModel by createViewModel(StatusBarViewModel::class.java)
    val loginViewModel by createViewModel(LoginViewModel::class.java)
    val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    val coordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)
    val waypointBoxViewModel by createViewModel(WaypointBoxViewModel::class.java)
    internal val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)
    private val btDeviceBoxViewModel by createViewModel(BtDeviceBoxViewModel::class.java)
    private val sdkDiffAccountViewModel by createViewModel(SdkDiffAccountViewModel::class.java)
    private val diffServicesSettingsViewModel by createViewModel(DiffServicesSettingsViewModel::class.java)

    /**
     * Built lazily on first access; in this file updateMockLocationBasedOnSource is the caller,
     * and it only stops mocking.
     */
    val mockLocationManager by lazy { MockLocationManager(this) }
    /**
     * Set in loadFeatures and null before then, so updateToolbarFeature reaches it through a safe
     * call and changes nothing until the feature exists.
     */
    var toolbarFeature: ToolbarFeature? = null
        private set

    /**
     * The helpers are created while the activity object is being constructed, before any view
     * exists, so none may touch binding until the lifecycle methods below call into them.
     */
    private val uiManager = UIManager(this)
    private val viewModelObserver = ViewModelObserver(this)
    private val appBootstrapManager = AppBootstrapManager(this)
    private val sdkDiffAccountManager = SdkDiffAccountManager(this)
    val mapCoordinatePopupManager = MapCoordinatePopupManager(this)
    val locationSensorManager = LocationSensorManager(this)
    val bluetoothConnectionManager = BluetoothConnectionManager(this)

    /** The Map tab's fragment, from the tab list. */
    val mapFragment: MapFragment?
        get() = mainViewModel.fragments.value?.filterIsInstance<MapFragment>()?.firstOrNull()

    /**
     * Adapters and listeners are attached here with empty lists; setupTabAdapter,
     * setupViewPagerAdapter and setupOtherFunctionsAdapter fill them in later.
     */
    override fun initView() {
        uiManager.initUI()
    }

    /**
     * Bootstrap runs first, so GlobalCoordinateManager is initialized before ViewModelObserver
     * starts collecting its flows. The account manager comes last, because its timer fires its
     * first check at once.
     */
    override fun initData() {
        appBootstrapManager.init()
        viewModelObserver.observe()
        locationSensorManager.init()
        sdkDiffAccountManager.init()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // The drawer header takes the toolbar's height once the toolbar is laid out.
        val feature = ToolbarFeature(binding.root, onBindingReady = { it.post(DrawerHeightSync(this, binding)::invoke) })
        // Kept so UIManager can later fill in the toolbar's title, back button and subtitle.
        toolbarFeature = feature
        // The state dialog feature is limited to the connect state.
        addFeatures(feature, NFCFeature(), BtStateDialogFeature(setOf(ObserveState.ConnectState)))
    }

    /**
     * Tag intents that reach the running activity are passed on; handleNfcIntent ignores intents
     * without NDEF messages or without an address.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        bluetoothConnectionManager.handleNfcIntent(intent)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The map settings dialog picks its .mbtiles and theme files through this activity.
        mapFragment?.getMapSettingsDialogFileSelector()?.obtainResult(requestCode, resultCode, data)
    }

    /**
     * Back first closes an open drawer and leaves the screen only when the drawer is already
     * closed.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.dlContainer.isDrawerOpen(GravityCompat.START)) {
            CloseDrawerAction(this).invoke()
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    /**
     * The helpers stop before super.onDestroy; otherwise the location and compass managers and the
     * account timer's thread would keep running after the activity is gone.
     */
    override fun onDestroy() {
        locationSensorManager.destroy()
        sdkDiffAccountManager.destroy()
        super.onDestroy()
    }

    /**
     * A non-null waypointUUID ties the popup to a saved waypoint, which is what allows editing it
     * and navigating to it inside the app.
     */
    fun showMapCoordinatePopup(coordinate: GeodeticCoordinate, waypointUUID: String? = null, mode: MapCoordinatePopupMode) {
        mapCoordinatePopupManager.show(coordinate, mode, waypointUUID)
    }

    fun hideMapCoordinatePopup() {
        mapCoordinatePopupManager.hide()
    }

    /** Tabs in the order of MainViewModel's fragment and tab lists. */
    enum class TabPosition { MAP, PROJECT, MEASURE, DEVICE, MY }

    /**
     * SAVE_MODE shows the save button and EDIT_MODE the edit button; show() switches between them
     * each time it is called.
     */
    enum class MapCoordinatePopupMode { SAVE_MODE, EDIT_MODE }

    /** What the toolbar shows for one tab and what its back button and subtitle do. */
    class ToolbarState(
        val title: String,
        val showBack: Boolean,
        val subtitle: String = "",
        val onBack: (() -> Unit)? = null,
        val onSubtitle: (() -> Unit)? = null
    )

    /**
     * Owns the tab and drawer-function adapters and changes the status bar, drawer and toolbar
     * when the page changes.
     */
    class UIManager(private val activity: MainActivity) {
        val tabAdapter = TabAdapter()
        private val otherFunctionsAdapter = OtherFunctionsAdapter()

        fun initUI() {
            with(activity.binding) {
                rvTab.layoutManager = TabLinearLayoutManager(activity)
                rvTab.adapter = tabAdapter
                layoutMainDrawContent.rvOtherFunctions.layoutManager = LinearLayoutManager(activity)
                layoutMainDrawContent.rvOtherFunctions.adapter = otherFunctionsAdapter
                // Pages change only through the tab row.
                vpContent.isUserInputEnabled = false
                vpContent.registerOnPageChangeCallback(TabPageChangeCallback(this@UIManager, activity))
            }
            tabAdapter.setOnItemClickListener(PermissionItemClickListener(activity))
            otherFunctionsAdapter.setOnItemClickListener { adapter, _, position ->
                // The panoramic map has no screen yet; its row only closes the drawer.
                adapter.items[position].clazz?.let { activity.startActivity(Intent(activity, it)) }
                CloseDrawerAction(activity).invoke()
            }
        }

        fun setupOtherFunctionsAdapter(list: List<OtherFunctionsItem>?) {
            otherFunctionsAdapter.submitList(list)
        }

        /**
         * A null list leaves the pager as it is. With offscreenPageLimit equal to the fragment
         * count, every tab's page stays alive on either side of the current one.
         */
        fun setupViewPagerAdapter(list: List<Fragment>?) {
            val fragments = list ?: return
            with(activity.binding.vpContent) {
                offscreenPageLimit = fragments.size
                adapter = ViewPager2Adapter(activity, fragments)
            }
            // mapFragment is looked up in mainViewModel.fragments, not in the list passed in, so
            // the map callbacks are hooked only when that LiveData already holds a MapFragment.
            activity.mapFragment?.let { mapFragment ->
                mapFragment.setOnLocationSelectedCallback(MapCoordinateSaveCallback(activity)::invoke)
                mapFragment.setOnPinModeChangedCallback(MapPopupVisibilityCallback(activity)::invoke)
            }
        }

        fun setupTabAdapter(list: List<TabItem>?) {
            // A copy, so a list changed in place is still shown again.
            tabAdapter.submitList(list?.toList())
        }

        fun updateUIForTab(tab: TabPosition) {
            // The device tab has its own status bar, the my tab none.
            activity.binding.statusBar.isVisible = tab != TabPosition.DEVICE && tab != TabPosition.MY
            // The drawer and the coordinate popup belong to the map.
            activity.binding.dlContainer.setDrawerLockMode(
                if (tab == TabPosition.MAP) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            )
            // hide() returns at once when the popup is not showing, so this is harmless on
            // repeated tab changes.
            if (tab != TabPosition.MAP) activity.hideMapCoordinatePopup()
        }

        /**
         * Builds a ToolbarState for the page index and applies it. position must be 0 to 4, or
         * TabPosition.entries[position] throws; the title falls back to empty when the tab list is
         * shorter. For example, position 3 maps to DEVICE: there is no back button, and the
         * subtitle is the diff services title wired to OpenDiffServicesAction.
         */
        fun updateToolbarFeature(position: Int) {
            val title = activity.mainViewModel.tabItems.value?.getOrNull(position)?.title ?: ""
            val state = when (TabPosition.entries[position]) {
                TabPosition.MAP -> ToolbarState(title, true, onBack = {
                    activity.binding.dlContainer.openDrawer(GravityCompat.START)
                })
                TabPosition.DEVICE -> ToolbarState(
                    title, false, activity.getString(R.string.diff_services_title), onSubtitle = OpenDiffServicesAction(activity)
                )
                else -> ToolbarState(title, false)
            }
            activity.toolbarFeature?.binding?.apply {
                tvTitle.text = state.title
                // The icon is the same on every tab; only flBack's visibility decides whether it
                // appears.
                ivBack.setImageResource(R.drawable.ic_more)
                flBack.isVisible = state.showBack
                flBack.setOnClickListener(ToolbarClickListener(state, 0))
                tvSubtitle.text = state.subtitle
                // The subtitle row hides whenever the text is empty, which holds for every tab
                // except DEVICE.
                rlSubtitle.isVisible = state.subtitle.isNotEmpty()
                rlSubtitle.setOnClickListener(ToolbarClickListener(state, 1))
            }
        }

        /**
         * Static click targets; their view and adapter parameters are not read, and they only
         * forward to the pager or to the ToolbarState callbacks.
         */
        companion object {
            @JvmStatic
            fun onTabItemClick(activity: MainActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // false switches pages without the smooth scroll animation.
                activity.binding.vpContent.setCurrentItem(position, false)
            }

            @JvmStatic
            fun onBackClick(toolbarState: ToolbarState, view: View) {
                toolbarState.onBack?.invoke()
            }

            @JvmStatic
            fun onSubtitleClick(toolbarState: ToolbarState, view: View) {
                toolbarState.onSubtitle?.invoke()
            }

            /**
             * Opens the save popup at a random point within about 100 m of the current position.
             */
            @JvmStatic
            fun onRandomLocationClick(activity: MainActivity, view: View) {
                // An offset of ±0.001 degrees is about ±111 m of latitude. Longitude shrinks away
                // from the equator, to about ±79 m at 45 degrees.
                val current = GlobalCoordinateManager.currentGeodeticCoordinate.value
                activity.showMapCoordinatePopup(
                    GeodeticCoordinate(
                        current.latitude + Random.nextDouble(-0.001, 0.001),
                        current.longitude + Random.nextDouble(-0.001, 0.001),
                        current.height
                    ),
                    mode = MapCoordinatePopupMode.SAVE_MODE
                )
            }
        }
    }

    /**
     * Ties view model LiveData and GlobalCoordinateManager flows to the UI, and remembers the
     * mock-location and tilt-data switches between updates.
     */
    class ViewModelObserver(private val activity: MainActivity) {
        val globalSettingsViewModel get() = activity.globalSettingsViewModel
        val mainViewModel get() = activity.mainViewModel
        val projectBoxViewModel get() = activity.projectBoxViewModel
        /**
         * The last mock-location setting; combined with the coordinate source to decide whether
         * mocking must stop.
         */
        private var isMockLocationEnabled = false
        private var useTiltMeasurementCoordinateData = false

        /**
         * LiveData observers use the activity as their owner, and the three coroutines run in
         * lifecycleScope, so every subscription ends when the activity is destroyed.
         */
        fun observe() {
            observeMainViewModel(activity, activity.uiManager)
            observeGlobalSettingsViewModel(activity)
            // When called on the main thread, runOnUiThread runs the task at once instead of
            // posting it.
            activity.runOnUiThread(InitTaskRunnable(activity, 1))
            activity.coordinateSystemBoxViewModel.currentCoordinateSystem.observe(activity, CoordinateSystemBoxObserver::invoke)
            activity.bluetoothConnectionViewModel.btConnectedDevice.observe(activity, BluetoothConnectionObserver(activity)::invoke)
            activity.lifecycleScope.launch { observeGlobalCoordinateManager() }
            activity.lifecycleScope.launch { observeGlobalCoordinateSources() }
            activity.lifecycleScope.launch {
                // Snapshots pass through FilteredSnapshotFlow before SnapshotMockCollector
                // receives them, and collection lasts as long as lifecycleScope.
                FilteredSnapshotFlow(GlobalCoordinateManager.coordinateSnapshot).collect(SnapshotMockCollector(this@ViewModelObserver, activity))
            }
        }

        /**
         * Only the snapshot's geodetic position is stored, so that updateDistance can measure from
         * it.
         */
        fun updatePositionAndDrawingActivity(snapshot: CoordinateSnapshot) {
            activity.mapCoordinatePopupManager.currentPosition = snapshot.currentGeodetic
        }

        /**
         * The snapshot is not read; the distance is recomputed from the position stored by
         * updatePositionAndDrawingActivity.
         */
        fun syncSelectedLocationFromCoordinate(snapshot: CoordinateSnapshot) {
            activity.mapCoordinatePopupManager.updateDistance()
        }

        /**
         * Logs only on a change, so repeated equal values stay quiet.
         */
        fun updateUseTiltMeasurementCoordinateData(use: Boolean) {
            if (useTiltMeasurementCoordinateData != use) {
                useTiltMeasurementCoordinateData = use
                activity.log.i("Use tilt measurement coordinate data: $use")
            }
        }

        /**
         * The rule is reapplied with the present source, so turning the setting off stops mocking
         * at once.
         */
        fun updateMockLocationBasedOnSettings(enabled: Boolean) {
            isMockLocationEnabled = enabled
            updateMockLocationBasedOnSource(GlobalCoordinateManager.currentSource.value)
        }

        /**
         * The phone's location is mocked only with the setting on and the external device as source.
         */
        fun updateMockLocationBasedOnSource(source: CoordinateSourceEnum) {
            // Only stopping is handled here: the setting being off, or any source other than
            // EXTERNAL_DEVICE, stops mocking.
            if (!(isMockLocationEnabled && source == CoordinateSourceEnum.EXTERNAL_DEVICE)) {
                activity.mockLocationManager.stopMockingLocation()
            }
        }

        fun shouldMockLocation(): Boolean = isMockLocationEnabled

        companion object {
            @JvmStatic
            fun runProjectObserve(activity: MainActivity) {
                activity.viewModelObserver.observeProjectBoxViewModel(activity)
            }
        }
    }

    /**
     * Holds the popup's state: the selected point, its mode and waypoint, the height to save, and
     * whether a height request or an animation is running. Showing and hiding animate the popup
     * and the map's bottom panel in opposite directions, and resetState clears the state once a
     * hide has finished.
     */
    class MapCoordinatePopupManager(private val activity: MainActivity) {
        val gson = Gson()
        /**
         * Inflating the ViewStub on first access means initPopup runs exactly once, whichever
         * member touches popupBinding first.
         */
        val popupBinding: LayoutMapCoordinatePopupBinding by lazy {
            LayoutMapCoordinatePopupBinding.bind(activity.binding.viewMapCoordinatePopup.inflate()).also { initPopup(it) }
        }
        var selectedCoordinate: GeodeticCoordinate? = null
        var currentPosition: GeodeticCoordinate? = null
        /**
         * onSaveCurrentClick saves this height instead of the point's own; show() resets it to the
         * point's height.
         */
        var currentHeight = 0.0
        /**
         * Blocks a second elevation request while one is pending; resetState clears it.
         */
        var isHeightLoading = false
        /**
         * True while a show or hide animation runs; show() reads it to hold back showing until a
         * hide has finished.
         */
        var isAnimating = false
        /**
         * The requested visibility. show and hide set it at once, while isAnimating follows the
         * animations.
         */
        private var isShowing = false
        private var mode = MapCoordinatePopupMode.SAVE_MODE
        private var waypointUUID: String? = null
        /**
         * The bottom panel's height before animateShow collapsed it; hide animates the panel back
         * to this value.
         */
        private var contentHeight = 0
        /**
         * Three decimals for heights and for distances in metres.
         */
        private val heightFormatter = DecimalFormat("0.000")
        /**
         * Eight decimals of a degree, about a millimetre of latitude.
         */
        private val coordinateFormatter = DecimalFormat("0.00000000")
        /**
         * Created on the first navigation and then reused with new targets.
         */
        private val navigationModeDialog by lazy {
            OutdoorNavNavigationModeDialog(activity).apply { setOnNavigationListener(OutdoorNavListener(activity)) }
        }
        /**
         * registerForActivityResult must be called before the activity is started; this field
         * initializer runs while MainActivity is being constructed, which meets that rule.
         */
        private val waypointDetailLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), MapPopupResultCallback(activity, this)
        )

        private fun initPopup(binding: LayoutMapCoordinatePopupBinding) {
            // Starts GONE, so only animateShow makes the popup visible.
            binding.root.visibility = View.GONE
            binding.llHeight.setOnClickListener(UiClickListener(this, 0))
            binding.llSave.setOnClickListener(UiClickListener(this, 1))
            binding.llEdit.setOnClickListener(PopupClickListener(this, activity, 0))
            binding.llCancel.setOnClickListener(PopupClickListener(this, activity, 1))
            // Navigation needs a selected point. For a saved waypoint, the waypoint is loaded
            // first, so the dialog can offer in-app navigation as well.
            binding.llNavigate.setOnClickListener {
                val coordinate = selectedCoordinate ?: return@setOnClickListener
                val uuid = waypointUUID
                if (uuid == null) {
                    showOutdoorNavNavigationModeDialog(coordinate, null)
                } else {
                    activity.waypointBoxViewModel.getWaypointByUUID(uuid, OutdoorNavSelectCallback(this, coordinate))
                }
            }
        }

        /**
         * Can be called while the popup is already showing; it then only updates the texts,
         * buttons and distance and does not animate again.
         */
        fun show(coordinate: GeodeticCoordinate, mode: MapCoordinatePopupMode, waypointUUID: String? = null) {
            selectedCoordinate = coordinate
            this.mode = mode
            this.waypointUUID = waypointUUID
            currentHeight = coordinate.height
            with(popupBinding) {
                tvLatitude.text = coordinateFormatter.format(coordinate.latitude)
                tvLongitude.text = coordinateFormatter.format(coordinate.longitude)
                tvHeight.text = formatHeight(coordinate.height)
                llSave.isVisible = mode == MapCoordinatePopupMode.SAVE_MODE
                llEdit.isVisible = mode == MapCoordinatePopupMode.EDIT_MODE
            }
            // Does nothing until both the selected point and a current position are known.
            updateDistance()
            // Posting moves the animation to a later main-thread turn, after the text changes
            // above.
            if (!isShowing) {
                isShowing = true
                // A hide still running is let finish first.
                popupBinding.root.post(PopupRunnable(this, if (isAnimating) 1 else 0))
            }
        }

        /**
         * Collapses the popup to height 0 while the bottom panel grows back to its saved height.
         * The remaining state is cleared in resetState once the collapse ends.
         */
        fun hide() {
            if (!isShowing) return
            isShowing = false
            isAnimating = true
            val root = popupBinding.rootLayout
            // Starts from the current height, so a hide during a show animation collapses from
            // whatever height the popup has reached.
            ValueAnimator.ofInt(root.height, 0).apply {
                duration = ANIMATION_DURATION
                addUpdateListener(PopupAnimationListener(root, 2))
                addListener(AnimateHideListener(this@MapCoordinatePopupManager))
                start()
            }
            // Grows the panel from 0 to contentHeight; resetState then sets WRAP_CONTENT so the
            // panel can size itself to its content again.
            activity.mapFragment?.getLlContent()?.let { content ->
                ValueAnimator.ofInt(0, contentHeight).apply {
                    duration = ANIMATION_DURATION
                    addUpdateListener(PopupAnimationListener(content, 3))
                    start()
                }
            }
        }

        /**
         * Returns if hide ran in between. The root is measured at the screen width with unbounded
         * height to learn its full height, because a GONE or collapsed view has no laid-out height
         * to grow to.
         */
        private fun animateShow() {
            if (!isShowing) return
            isAnimating = true
            val root = popupBinding.rootLayout
            root.visibility = View.VISIBLE
            root.measure(
                View.MeasureSpec.makeMeasureSpec(activity.binding.root.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            ValueAnimator.ofInt(0, root.measuredHeight).apply {
                duration = ANIMATION_DURATION
                addUpdateListener(PopupAnimationListener(root, 0))
                addListener(StartShowAnimationListener(this@MapCoordinatePopupManager))
                start()
            }
            // The map's bottom panel gives its room to the popup.
            activity.mapFragment?.getLlContent()?.let { content ->
                contentHeight = content.height
                ValueAnimator.ofInt(contentHeight, 0).apply {
                    duration = ANIMATION_DURATION
                    addUpdateListener(PopupAnimationListener(content, 1))
                    start()
                }
            }
        }

        /** Called when the hide animation ends; a popup shown again meanwhile is kept. */
        fun resetState() {
            isAnimating = false
            if (isShowing) return
            popupBinding.root.visibility = View.GONE
            activity.mapFragment?.getLlContent()?.let { content ->
                content.layoutParams = content.layoutParams.apply { height = LinearLayout.LayoutParams.WRAP_CONTENT }
            }
            // With the point cleared, later updateDistance calls do nothing until the next show.
            selectedCoordinate = null
            waypointUUID = null
            stopRefreshAnimation()
            isHeightLoading = false
        }

        /**
         * distanceBetween writes metres into result[0]. For example, points 0.001 degrees of
         * latitude apart give roughly 111 m, shown with three decimals.
         */
        fun updateDistance() {
            val selected = selectedCoordinate ?: return
            val current = currentPosition ?: return
            val result = FloatArray(1)
            Location.distanceBetween(current.latitude, current.longitude, selected.latitude, selected.longitude, result)
            popupBinding.tvDistance.text = heightFormatter.format(result[0])
        }

        fun formatHeight(height: Double): String = heightFormatter.format(height)

        fun stopRefreshAnimation() {
            popupBinding.ivRefresh.clearAnimation()
        }

        /**
         * The mode is sent as an extra, and handleWaypointDetailResult reads it back together with
         * the waypoint.
         */
        fun launchWaypointDetailActivity(waypointEntity: WaypointEntity, mode: WaypointDetailMode) {
            waypointDetailLauncher.launch(
                Intent(activity, WaypointDetailActivity::class.java)
                    .putExtra(WaypointDetailActivity.EXTRA_WAYPOINT_DATA, waypointEntity)
                    .putExtra(WaypointDetailActivity.EXTRA_MODE, mode)
            )
        }

        fun showOutdoorNavNavigationModeDialog(coordinate: GeodeticCoordinate, waypointEntity: WaypointEntity?) {
            navigationModeDialog.apply {
                updateNavigationCoordinate(coordinate)
                updateNavigationWaypointEntity(waypointEntity)
                // Without a saved waypoint only the external map apps can guide.
                updateNavigationMode(
                    if (waypointEntity == null) OutdoorNavNavigationModeDialog.NavigationMode.EXTERNAL_ONLY
                    else OutdoorNavNavigationModeDialog.NavigationMode.INTERNAL_AND_EXTERNAL
                )
                show()
            }
        }

        /**
         * A new waypoint joins the current project; an edited one is already in it.
         */
        fun updateProjectWithPointMeasurement(waypointEntity: WaypointEntity, mode: WaypointDetailMode) {
            // Nothing happens without a current project. Only SAVE adds the waypoint, so an edit
            // does not add it a second time; both modes set updateTime to epoch milliseconds and
            // store the project.
            activity.projectBoxViewModel.currentProject.value?.let { project ->
                if (mode == WaypointDetailMode.SAVE) project.waypoints.add(waypointEntity)
                project.updateTime = Instant.now().toEpochMilli()
                activity.projectBoxViewModel.putProject(project, callback = UpdateProjectCallback(activity, mode, this, waypointEntity))
            }
        }

        companion object {
            private const val ANIMATION_DURATION = 250L

            /**
             * Cancelled results, and results missing either extra, are dropped; only a complete OK
             * result stores the waypoint.
             */
            @JvmStatic
            fun handleWaypointDetailResult(manager: MapCoordinatePopupManager, activity: MainActivity, result: ActivityResult) {
                val data = result.data ?: return
                if (result.resultCode != Activity.RESULT_OK) return
                @Suppress("DEPRECATION")
                val waypoint = data.getParcelableExtra<WaypointEntity>(WaypointDetailActivity.EXTRA_WAYPOINT_DATA) ?: return
                @Suppress("DEPRECATION")
                val mode = data.getSerializableExtra(WaypointDetailActivity.EXTRA_MODE) as? WaypointDetailMode ?: return
                activity.waypointBoxViewModel.putWaypoint(waypoint, callback = WaypointDetailResultCallback(manager, waypoint, mode, activity))
            }

            /**
             * All four functions do the same thing: they set the view height to the animator's
             * current value.
             */
            @JvmStatic
            fun updateShowRootHeight(view: LinearLayout, animator: ValueAnimator) = setHeight(view, animator)

            @JvmStatic
            fun updateShowLayoutHeight(view: LinearLayout, animator: ValueAnimator) = setHeight(view, animator)

            @JvmStatic
            fun updateHideRootHeight(view: LinearLayout, animator: ValueAnimator) = setHeight(view, animator)

            @JvmStatic
            fun updateHideLayoutHeight(view: LinearLayout, animator: ValueAnimator) = setHeight(view, animator)

            /**
             * animatedValue is always an Int, because every animator here is built with ofInt;
             * assigning layoutParams again requests a new layout.
             */
            private fun setHeight(view: View, animator: ValueAnimator) {
                view.layoutParams = view.layoutParams.apply { height = animator.animatedValue as Int }
            }

            /**
             * Needs a waypoint UUID, so it does nothing for the popup of an unsaved point.
             */
            @JvmStatic
            fun onWaypointViewClick(manager: MapCoordinatePopupManager, activity: MainActivity, view: View) {
                val uuid = manager.waypointUUID ?: return
                activity.waypointBoxViewModel.getWaypointByUUID(uuid, EditWaypointCallback(manager))
            }

            /**
             * Hides the popup and also ends the map's pin mode.
             */
            @JvmStatic
            fun onCancelPinClick(manager: MapCoordinatePopupManager, activity: MainActivity, view: View) {
                manager.hide()
                activity.mapFragment?.cancelPinMode()
            }

            @JvmStatic
            fun triggerAnimateShow(manager: MapCoordinatePopupManager) {
                manager.animateShow()
            }

            /**
             * Waits ANIMATION_DURATION, the same length as a hide animation, before starting to
             * show.
             */
            @JvmStatic
            fun animateShowDeferred(manager: MapCoordinatePopupManager) {
                manager.popupBinding.root.postDelayed(PopupRunnable(manager, 0), ANIMATION_DURATION)
            }

            /** Asks the elevation service for the ground height at the popup's point. */
            @JvmStatic
            fun onHeightRequestClick(manager: MapCoordinatePopupManager, view: View) {
                // Requires a selected point and no pending request. isHeightLoading is set before
                // the request, so repeated taps are dropped until it is cleared.
                val coordinate = manager.selectedCoordinate ?: return
                if (manager.isHeightLoading) return
                manager.isHeightLoading = true
                manager.popupBinding.ivRefresh.startAnimation(AnimationUtils.loadAnimation(manager.activity, R.anim.anim_device_connect))
                // locations is sent as latitude then longitude joined by a comma, for example
                // "10.0,20.0".
                EasyHttp.get(manager.activity)
                    .api(GetElevationApi().apply { locations = "${coordinate.latitude},${coordinate.longitude}" })
                    .request(RequestElevationCallback(manager.activity, manager))
            }

            /** Saves the popup's point, with the height shown, as a new waypoint. */
            @JvmStatic
            fun onSaveCurrentClick(manager: MapCoordinatePopupManager, view: View) {
                // Takes currentHeight rather than the selected point's height, so the height the
                // popup holds is the one saved.
                val coordinate = manager.selectedCoordinate ?: return
                val pointCoordinate = GeodeticCoordinate(coordinate.latitude, coordinate.longitude, manager.currentHeight)
                // The waypoint name is generated first; saving continues in SaveWaypointCallback.
                manager.activity.waypointBoxViewModel.generateNextWaypointName(
                    SaveWaypointCallback(manager.activity, pointCoordinate, manager)
                )
            }
        }
    }

    /**
     * Starts the compass and phone location, and turns each GPS fix into global coordinates and
     * status-bar values.
     */
    class LocationSensorManager(private val activity: MainActivity) {
        /** Below this speed the heading comes from the compass, above it from the GPS course. */
        var isLowSpeedMovement = true
        /**
         * Kept so startLocationUpdates launches the collector only once, however often it is
         * called.
         */
        private var gpsJob: kotlinx.coroutines.Job? = null

        /**
         * Compass updates start at once; location updates wait until the fine location permission
         * is granted.
         */
        fun init() {
            CompassManager.init(activity)
            AdaptiveLocationManager.init(activity.application)
            activity.lifecycleScope.launch(block = CompassUpdatesTask(this, activity))
            XXPermissions.with(activity)
                .permission(PermissionLists.getAccessFineLocationPermission())
                .request(BluetoothPermissionCallback(activity, this, 1))
        }

        /**
         * Location updates are restarted on every call, but the existing collecting job is reused.
         */
        fun startLocationUpdates() {
            AdaptiveLocationManager.startLocationUpdates()
            gpsJob = gpsJob ?: activity.lifecycleScope.launch {
                AdaptiveLocationManager.collectGpsDataForLocationSensor(this@LocationSensorManager)
            }
        }

        /**
         * PERSISTENT switches location to service mode; every other mode switches out of it.
         */
        fun updateGpsMode(gpsMode: GpsModeEnum) {
            AdaptiveLocationManager.switchToServiceMode(gpsMode == GpsModeEnum.PERSISTENT)
        }

        /**
         * Fix values always go to GlobalCoordinateManager, but the status bar takes them only
         * while GPS is its data source, so readings from another source are not overwritten. Data
         * without a location still updates the GPS status and satellite count.
         */
        fun processGpsData(data: GpsData) {
            val isGpsSource = activity.statusBarViewModel.locationDataSource.value == CoordinateSourceEnum.GPS
            if (isGpsSource) {
                activity.statusBarViewModel.updateGpsStatus(data.status)
                activity.statusBarViewModel.updateSatellitesCount(data.satelliteCount)
            }
            val location = data.location ?: return
            // Speed is in metres per second. At 0.8 the movement counts as low speed and the
            // bearing is left to the compass; at 1.0 or more the GPS bearing is used.
            isLowSpeedMovement = location.speed < LOW_SPEED_THRESHOLD
            // This call takes longitude before latitude, the reverse of GeodeticCoordinate's
            // constructor as used in this file.
            GlobalCoordinateManager.updateGpsCoordinate(location.longitude, location.latitude, location.altitude, location.time)
            GlobalCoordinateManager.updateGpsSpeed(location.speed.toDouble())
            GlobalCoordinateManager.updateGpsAccuracy(location.accuracy.toDouble())
            if (!isLowSpeedMovement) GlobalCoordinateManager.updateGpsAzimuth(location.bearing.toDouble())
            if (isGpsSource) {
                activity.statusBarViewModel.updateSpeed(location.speed.toDouble())
                activity.statusBarViewModel.updateAccuracy(location.accuracy.toDouble())
                if (!isLowSpeedMovement) activity.statusBarViewModel.updateHeading(location.bearing.toDouble())
            }
        }

        fun destroy() {
            AdaptiveLocationManager.destroy()
            CompassManager.destroy()
        }

        companion object {
            private const val LOW_SPEED_THRESHOLD = 1.0f

            /**
             * Any denied permission leaves location updates off and marks GPS as PermissionDenied
             * in the status bar.
             */
            @JvmStatic
            fun handleLocationPermissionResult(activity: MainActivity, manager: LocationSensorManager, grantedList: List<*>, deniedList: List<*>) {
                if (deniedList.isEmpty()) {
                    manager.startLocationUpdates()
                } else {
                    activity.statusBarViewModel.updateGpsStatus(GpsStatus.PermissionDenied)
                }
            }
        }
    }

    /**
     * Picks the Bluetooth helper for the configured mode and starts connections from device
     * entries or from NFC tags.
     */
    class BluetoothConnectionManager(private val activity: MainActivity) {
        /**
         * While this is false, every helper change launches AutoConnectTask again.
         */
        var hasTriggeredInitialConnection = false

        /** Makes the helper for the receiver's Bluetooth mode, as the device screens do. */
        fun updateBtMode(btMode: BtModeEnum) {
            // A repeat call with the same mode and an existing helper changes nothing.
            if (BluetoothManager.getBtMode() == btMode && BluetoothManager.getBtHelper() != null) return
            val scope = activity.bluetoothConnectionViewModel.viewModelScope
            val helper = when (btMode) {
                BtModeEnum.BLE -> BleBluetoothHelper(activity, scope)
                BtModeEnum.CLASSIC -> ClassicBluetoothHelper(activity, scope)
            }
            activity.lifecycle.addObserver(helper)
            // The mode and helper are stored both globally and in the view model; connections
            // later go through the view model's btHandler.
            BluetoothManager.setBtMode(btMode)
            BluetoothManager.setBtHelper(helper)
            activity.bluetoothConnectionViewModel.run {
                updateBtMode(btMode)
                updateBtHandler(helper)
            }
            if (!hasTriggeredInitialConnection) {
                activity.lifecycleScope.launch(block = AutoConnectTask(activity, btMode, this))
            }
        }

        /**
         * The connection waits until the Bluetooth connect permission is granted.
         */
        fun prepareAndConnect(btDeviceEntity: BtDeviceEntity) {
            XXPermissions.with(activity)
                .permission(PermissionLists.getBluetoothConnectPermission())
                .request(BluetoothPermissionCallback(activity, btDeviceEntity, 0))
        }

        /** A receiver's tag carries its Bluetooth address somewhere in its NDEF records. */
        fun handleNfcIntent(intent: Intent) {
            @Suppress("DEPRECATION")
            val messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES) ?: return
            // All records of all messages are joined with spaces, so an address in any record can
            // be found; payloads are decoded as UTF-8.
            val text = messages.filterIsInstance<NdefMessage>().flatMap { it.records.toList() }
                .joinToString(" ") { String(it.payload, Charsets.UTF_8) }
            // The first match wins and is upper-cased, for example "aa:bb:cc:dd:ee:ff" becomes
            // "AA:BB:CC:DD:EE:FF". No match, or no Bluetooth mode in the settings, ends the
            // handling here.
            val macAddress = MAC_ADDRESS_REGEX.find(text)?.value?.uppercase() ?: return
            val btMode = activity.globalSettingsViewModel.globalSettings.value?.btMode ?: return
            activity.btDeviceBoxViewModel.getBtDeviceByMacAddressAndConnectionMode(
                macAddress, btMode, NfcConnectCallback(macAddress, btMode, activity)
            )
        }

        companion object {
            /**
             * Six hex pairs joined by colons; any text before or after the address is allowed.
             */
            private val MAC_ADDRESS_REGEX = Regex("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")

            @JvmStatic
            fun handleConnectPermissionResult(activity: MainActivity, btDeviceEntity: BtDeviceEntity, grantedList: List<*>, deniedList: List<*>) {
                if (deniedList.isEmpty()) {
                    // Without a handler, the safe call does nothing.
                    activity.bluetoothConnectionViewModel.btHandler?.connectByBtDeviceEntity(btDeviceEntity)
                } else {
                    Toaster.show(R.string.permission_grant_failure)
                }
            }
        }
    }

    /**
     * Tracks the differential account for the configured CORS service type, and closes the
     * differential link when the account expires while that service is in use.
     */
    class SdkDiffAccountManager(private val activity: MainActivity) {
        var sdkDiffAccountHelper: SdkDiffAccountHelper? = null
            private set
        private var timer: Timer? = null

        /**
         * Success and expiry reports from both the helper and the view model come to this manager.
         * The timer's first task runs at once, then every UPDATE_INTERVAL on the timer's own
         * thread.
         */
        fun init() {
            sdkDiffAccountHelper = SdkDiffAccountHelper(activity, activity.loginViewModel).apply {
                updateSdkAccountType(Config.CORS_SERVICES_TYPE)
                onAccountSuccess = SdkDiffAccountHandler(this@SdkDiffAccountManager)
                onAccountExpired = SdkDiffAccountExpiredHandler(this@SdkDiffAccountManager)
            }
            activity.sdkDiffAccountViewModel.onAccountExpired = SdkDiffAccountExpiredHandler(this)
            timer = Timer().apply { schedule(SdkDiffAccountUpdateTask(this@SdkDiffAccountManager), 0L, UPDATE_INTERVAL) }
        }

        /**
         * True only when the SDK has started and CORS is the preferred differential type; a
         * missing settings value counts as false.
         */
        fun isCorsServicesInUse(): Boolean = DiffManager.getSdkState() == SdkState.Started &&
            activity.diffServicesSettingsViewModel.diffServiceSettings.value?.preferredDiffType == DiffTypeEnum.CORS_SERVICES

        fun handleAccountSuccess(type: SdkDiffAccountTypeEnum, bean: SdkDiffAccountBean) {
            // Results for any other account type are dropped. The view model update is posted to
            // the UI thread, while the expiry check below runs on the calling thread.
            if (type != Config.CORS_SERVICES_TYPE) return
            activity.runOnUiThread {
                when (type) {
                    SdkDiffAccountTypeEnum.QX -> activity.sdkDiffAccountViewModel.updateQxAccount(bean)
                    SdkDiffAccountTypeEnum.CMCC -> activity.sdkDiffAccountViewModel.updateCmccAccount(bean)
                    else -> {}
                }
            }
            if (activity.sdkDiffAccountViewModel.isAccountExpired(bean.auth_until)) handleAccountExpired(type)
        }

        /** An expired account ends the CORS differential link. */
        fun handleAccountExpired(type: SdkDiffAccountTypeEnum) {
            // Acts only when the type matches and CORS is in use; otherwise no tip is shown and
            // the link stays open.
            if (type != Config.CORS_SERVICES_TYPE || !isCorsServicesInUse()) return
            activity.runOnUiThread {
                Toaster.show(R.string.cors_ntrip_account_expired_tip)
                activity.bluetoothConnectionViewModel.closeDiff()
            }
        }

        /**
         * cancel stops future runs, and the cleared field lets a later init create a fresh timer.
         */
        fun destroy() {
            timer?.cancel()
            timer = null
        }

        companion object {
            /**
             * 10 × 60 × 1000 = 600000 ms, which is ten minutes.
             */
            private const val UPDATE_INTERVAL = 10 * 60 * 1000L
        }
    }

    class AppBootstrapManager(private val activity: MainActivity) {
        /**
         * HTTP is configured before the heartbeat and server time managers are initialized; the
         * storage permission request is the last start-up step.
         */
        fun init() {
            initEasyHttpConfig()
            HeartbeatManager.init(activity)
            ServerTimeManager.init(activity)
            deleteOldApkFiles()
            GlobalCoordinateManager.initialize(activity.coordinateSystemBoxViewModel)
            XXPermissions.with(activity)
                .permission(PermissionLists.getManageExternalStoragePermission())
                .request(PermissionItemClickListener(activity))
        }

        /** A request refused for an expired token leads to the login screen. */
        private fun initEasyHttpConfig() {
            EasyHttpModule.init(InitEasyHttpLambda(activity))
        }

        /** Downloaded update packages are removed, all but the newest. */
        private fun deleteOldApkFiles() {
            // Files are filtered by BootstrapFileFilter and ordered by DeleteOldApkComparator, and
            // the first one after sorting is kept, so the comparator decides which file survives.
            // A missing cache dir or a failed listing yields null and deletes nothing, and a
            // single file is never deleted.
            activity.externalCacheDir?.listFiles(BootstrapFileFilter())
                ?.sortedWith(DeleteOldApkComparator())
                ?.drop(1)
                ?.forEach { it.delete() }
        }

        companion object {
            @JvmStatic
            fun isOldApkFile(file: File): Boolean = file.isFile && file.name.endsWith(".apk", ignoreCase = true)

            /**
             * Device-ID setup runs on the IO dispatcher only when no permission was denied; a
             * denial skips it without any message.
             */
            @JvmStatic
            fun handleDeviceIdPermissionResult(activity: MainActivity, grantedList: List<*>, deniedList: List<*>) {
                if (deniedList.isEmpty()) {
                    activity.lifecycleScope.launch(Dispatchers.IO, block = InitDeviceIdTask(activity))
                }
            }
        }
    }
}
