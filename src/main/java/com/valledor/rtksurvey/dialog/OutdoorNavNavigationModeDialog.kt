/*
 * Shows a bottom sheet of navigation choices for one target: launch an external map app to a
 * coordinate, or start in-app guidance or the compass screen for a waypoint. The caller supplies
 * the coordinate, waypoint, mode and listener through the update and set methods, in any order and
 * even while the sheet is open, because each action reads the fields when it is tapped. Every
 * action checks that its own target is set, showing a toast and logging if not. On success it
 * notifies the listener and dismisses. The mode decides whether the in-app section is visible; it
 * is applied on show and again when changed while showing.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup.LayoutParams
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseBottomSheetDialog
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.map.CompassActivity
import com.valledor.rtksurvey.bean.NavigationAppType
import com.valledor.rtksurvey.bean.NavigationError
import com.valledor.rtksurvey.databinding.DialogOutdoorNavNavigationModeBinding
import com.valledor.rtksurvey.manager.NavigationAppManager

class OutdoorNavNavigationModeDialog(context: Context) : BaseBottomSheetDialog<DialogOutdoorNavNavigationModeBinding>(context) {

    // 导航管理类
    private val navigationAppManager = NavigationAppManager(context)

    // 监听器
    private var navigationListener: OnNavigationListener? = null

    // 目标坐标
    private var navigationCoordinate: GeodeticCoordinate? = null

    // 目标航点实体
    private var navigationWaypointEntity: WaypointEntity? = null

    /**
     * Defaults to showing both the in-app and the external options.
     */
    private var navigationMode: NavigationMode = NavigationMode.INTERNAL_AND_EXTERNAL

    override fun initView() {
        initListeners()
    }

    override fun initData() {
        // 可以在这里加载初始数据
    }

    /**
     * 初始化所有视图的点击监听器
     */
    private fun initListeners() {
        val binding = binding
        binding.flClose.setOnClickListener {
            dismiss()
        }

        binding.llStartGuidance.setOnClickListener {
            startGuidance()
        }

        binding.llCompass.setOnClickListener {
            toCompass()
        }


        // All four map buttons share navigateTo and differ only in the app type passed.
        binding.llGaodeMaps.setOnClickListener {
            navigateTo(NavigationAppType.GAODE)
        }

        binding.llBaiduMaps.setOnClickListener {
            navigateTo(NavigationAppType.BAIDU)
        }

        binding.llTencentMaps.setOnClickListener {
            navigateTo(NavigationAppType.TENCENT)
        }

        binding.llGoogleMaps.setOnClickListener {
            navigateTo(NavigationAppType.GOOGLE)
        }
    }

    /**
     * 使用指定的导航应用导航
     * 启动地图应用导航到目标坐标
     */
    fun navigateTo(appType: NavigationAppType) {
        // 检查navigationCoordinate是否为null
        if (navigationCoordinate == null) {
            // Only the coordinate is needed for external apps; the waypoint entity is not checked
            // on this path.
            Toaster.show(R.string.navigation_target_not_set)
            log.w("Navigation coordinate is null")
            return
        }

        // 执行导航
        navigationAppManager.navigate(
            appType,
            navigationCoordinate!!.latitude,
            navigationCoordinate!!.longitude
        ).onSuccess {
            // On success, the listener is told before the sheet closes.
            log.d("Successfully launched ${context.getString(appType.nameResId)} for navigation")
            navigationListener?.onExternalNavigationSuccess(appType)
            dismiss()
        }.onFailure { error ->
            when (error) {
                is NavigationError.AppNotInstalled -> {
                    // Only these two error types get a toast; any other failure is still logged
                    // and reported to the listener, but without a message to the user.
                    Toaster.show(context.getString(R.string.navigation_app_not_installed, context.getString(appType.nameResId)))
                }
                is NavigationError.LaunchFailed -> {
                    Toaster.show(context.getString(R.string.navigation_launch_failed, context.getString(appType.nameResId)))
                }
            }
            log.e("Navigation failed: ${error.message}")
            // The sheet stays open after a failure, so the user can pick another app.
            navigationListener?.onExternalNavigationFailure(appType, error)
        }
    }

    fun startGuidance() {
        // 检查navigationWaypointEntity是否为null
        if (navigationWaypointEntity == null) {
            Toaster.show(R.string.navigation_waypoint_entity_not_set)
            log.w("Navigation waypoint entity is null")
            return
        }

        // Without a listener, tapping only closes the sheet and no guidance starts.
        navigationListener?.onStartGuidance(navigationWaypointEntity!!)
        dismiss()
    }

    fun toCompass() {
        // 检查navigationWaypointEntity是否为null
        if (navigationWaypointEntity == null) {
            Toaster.show(R.string.navigation_waypoint_entity_not_set)
            log.w("Navigation waypoint entity is null")
            return
        }

        // The listener is notified first; then the compass screen is opened whether or not a
        // listener exists.
        navigationListener?.onNavigateToCompass(navigationWaypointEntity!!)
        // 启动罗盘页面
        val intent = Intent(context, CompassActivity::class.java)
            .putExtra("extra_waypoint_data", navigationWaypointEntity)
        // The waypoint travels under the key "extra_waypoint_data", so the receiving screen must
        // read it with that same key.
        context.startActivity(intent)
        dismiss()
    }

    private fun updateViewByMode() {
        val binding = binding
        // Called from show() and, while shown, from updateNavigationMode, so a mode set before or
        // after showing is applied.
        when (navigationMode) {
            // Hides both the in-app options group and the divider line above the external apps.
            NavigationMode.EXTERNAL_ONLY -> {
                binding.glInternalNavigation.visibility = View.GONE
                binding.vLine.visibility = View.GONE
            }
            NavigationMode.INTERNAL_AND_EXTERNAL -> {
                binding.glInternalNavigation.visibility = View.VISIBLE
                binding.vLine.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置导航监听器
     */
    fun setOnNavigationListener(listener: OnNavigationListener) {
        // Replaces any earlier listener; only one is held at a time.
        this.navigationListener = listener
        log.d("Navigation listener set")
    }

    override fun show() {
        super.show()
        // Applied after super.show so a mode set before the sheet opened takes effect.
        updateViewByMode()
    }

    override fun getLayoutParams(): Pair<Int, Int> {
        return Pair(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    // 顶部左侧圆角大小
    override fun getTopLeftRadius(): Float = context.resources.getDimension(R.dimen.dp_14)

    // 顶部右侧圆角大小
    override fun getTopRightRadius(): Float = context.resources.getDimension(R.dimen.dp_14)

    /**
     * 导航模式
     */
    enum class NavigationMode {
        EXTERNAL_ONLY,          // 外部导航
        INTERNAL_AND_EXTERNAL   // 内部和外部导航
    }

    /**
     * 导航监听器接口
     */
    interface OnNavigationListener {
        /**
         * 开始引导时回调
         * @param waypointData 要导航到的航点数据
         */
        fun onStartGuidance(waypointData: WaypointEntity)

        /**
         * 跳转到罗盘页面时回调
         * @param waypointData 要导航到的航点数据
         */
        fun onNavigateToCompass(waypointData: WaypointEntity) {}

        /**
         * 外部导航应用启动成功时回调
         * @param appType 选择的导航应用类型
         */
        fun onExternalNavigationSuccess(appType: NavigationAppType) {}

        /**
         * 当导航失败时回调
         * @param appType 尝试使用的导航应用类型
         * @param error 导航错误信息
         */
        fun onExternalNavigationFailure(appType: NavigationAppType, error: Throwable) {}
    }

    /**
     * 动态更新导航坐标
     * @param navigationCoordinate 要导航到的目标经纬度坐标地理坐标
     *
     */
    fun updateNavigationCoordinate(navigationCoordinate: GeodeticCoordinate) {
        // Only stored; the next external-app tap uses it, even while the sheet is open.
        this.navigationCoordinate = navigationCoordinate
        log.d("Navigation coordinate updated: lat=${navigationCoordinate.latitude}, lon=${navigationCoordinate.longitude}")
    }

    /**
     * 动态更新导航模式
     * @param mode 新的导航模式
     * @see NavigationMode
     */
    fun updateNavigationMode(mode: NavigationMode) {
        this.navigationMode = mode
        if (isShowing) updateViewByMode()
        log.d("Navigation mode updated: $mode")
    }

    /**
     * 动态更新目标航点实体
     * @param navigationWaypointEntity 要导航到的航点实体数据
     */
    fun updateNavigationWaypointEntity(navigationWaypointEntity: WaypointEntity?) {
        // Null is accepted and clears the target, after which guidance and compass taps only show
        // the not-set toast.
        this.navigationWaypointEntity = navigationWaypointEntity
        log.d("Navigation waypoint entity updated: ${navigationWaypointEntity?.name}")
    }
}
