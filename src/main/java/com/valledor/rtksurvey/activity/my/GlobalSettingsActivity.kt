/*
 * Shows and edits the app's global settings: map source and engine, GPS and Bluetooth mode,
 * elevation type, Mapsforge themes, MBTiles and theme files, and three switches. The view model's
 * settings feed the field views as display text. Radio dialogs and the file picker write new text
 * into those same fields. saveSettings maps each field's text back to a value, refreshes the
 * option lists and stores the result. Persistent GPS mode first needs background location
 * permission, and saving waits until that permission is granted. Dialogs are registered by tag in
 * initView before any click can show them.
 */
package com.valledor.rtksurvey.activity.my

import ando.file.selector.FileSelectCallBack
import ando.file.selector.FileSelectCondition
import ando.file.selector.FileSelectOptions
import ando.file.selector.FileSelectResult
import ando.file.selector.FileSelector
import ando.file.selector.IFileType
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.ElevationTypeEnum
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.uiwidgets.SwitchButton
import com.valledor.common.bean.MapSource
import com.valledor.common.utils.FileUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.BtModeEnum
import com.valledor.rtksurvey.bean.GlobalSettingsBean
import com.valledor.rtksurvey.bean.GpsModeEnum
import com.valledor.rtksurvey.bean.GridOptionBean
import com.valledor.rtksurvey.bean.GridOptionTypeEnum
import com.valledor.rtksurvey.bean.MapEngineEnum
import com.valledor.rtksurvey.bean.MapEngineSourceRuleEnum
import com.valledor.rtksurvey.bean.MapsforgeThemeEnum
import com.valledor.rtksurvey.bean.MapsforgeVtmThemeEnum
import com.valledor.rtksurvey.databinding.ActivityGlobalSettingsBinding
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.utils.SystemUtils
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.tencent.mmkv.MMKV
import java.io.File

/**
 * Screen state lives in the bound field views and switches. The view model's settings bean is read
 * only when dialogs are built and when saving.
 */
class GlobalSettingsActivity :
    BaseActivity<ActivityGlobalSettingsBinding>() {

    // MMKV存储
    private var kv: MMKV = App.instance.getMMKV()

    // UI组件和对话框
    private val dialogManager: DialogManager by lazy {
        // Built on first use, which happens in initDialogs. Every dialog on this screen is
        // registered and shown through it by tag.
        DialogManager.create(this)
    }

    /**
     * Its globalSettings value is the source for the fields, the base that saveSettings copies,
     * and the target of completeSettingsSave.
     */
    private val globalSettingViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)

    // Tile Map Source
    private val mapSourceStringMap: Map<MapSource, Int> = mapOf(
        MapSource.CUSTOM_WHITE          to R.string.tms_white_grid,
        MapSource.TIANDITU_SATELLITE    to R.string.tms_tianditu_satellite,
        MapSource.TIANDITU_VECTOR       to R.string.tms_tianditu_vector,
        MapSource.AMAP                  to R.string.tms_amap,
        MapSource.GOOGLE_TERRAIN        to R.string.tms_google_terrain,
        MapSource.GOOGLE_SATELLITE      to R.string.tms_google_satellite,
        MapSource.ARCGIS_WORLD_IMAGERY  to R.string.tms_arcgis_world_imagery,
        MapSource.OPEN_STREET_MAP       to R.string.tms_open_street_map,
        MapSource.MBTILES_RASTER        to R.string.map_settings_mbtiles_raster,
        MapSource.MBTILES_VECTOR        to R.string.map_settings_mbtiles_vector,
        MapSource.MAPSFORGE             to R.string.map_settings_mapsforge
    )

    /**
     * Keeps the map's insertion order, so a dialog index picks the same entry here as in
     * mapSourceStringMap. It is lazy so getString runs only once the activity has its context.
     */
    private val tileMapSourceList by lazy {
        mapSourceStringMap.values.map { getString(it) }
    }

    // BT Mode
    private val btModeStringMap = mapOf(
        BtModeEnum.BLE      to R.string.bt_ble,
        BtModeEnum.CLASSIC  to R.string.bt_classic
    )

    /**
     * Same index-to-text list as the others, built from btModeStringMap. No Bluetooth dialog or
     * field uses it.
     */
    private val btModeList by lazy {
        btModeStringMap.values.map { getString(it) }
    }

    // GPS Mode
    private val gpsModeStringMap = mapOf(
        GpsModeEnum.STANDARD    to R.string.gps_standard,
        GpsModeEnum.PERSISTENT  to R.string.gps_persistent
    )

    /**
     * Its order matches gpsModeStringMap, so index 1 is the text for PERSISTENT.
     */
    private val gpsModeList by lazy {
        gpsModeStringMap.values.map { getString(it) }
    }

    // Map engine, elevation type and the two theme rows: picked like the GPS mode, read back on save
    private val mapEngineStringMap = mapOf(
        MapEngineEnum.OPENLAYERS    to R.string.map_settings_openlayers_engine,
        MapEngineEnum.MAPSFORGE     to R.string.map_settings_mapsforge_engine,
        MapEngineEnum.MAPSFORGE_VTM to R.string.map_settings_mapsforge_vtm_engine
    )
    /**
     * Display texts in map order. saveSettings finds the engine again by comparing a field's text
     * with these strings.
     */
    private val mapEngineList by lazy { mapEngineStringMap.values.map { getString(it) } }

    private val elevationTypeStringMap = mapOf(
        ElevationTypeEnum.ELLIPSOID to R.string.ellipsoid_altitude,
        ElevationTypeEnum.ALTITUDE  to R.string.altitude
    )
    /**
     * Same lazy text list for the two elevation types.
     */
    private val elevationTypeList by lazy { elevationTypeStringMap.values.map { getString(it) } }

    /**
     * Theme rows show the enum names themselves, not localized text, so the field text matches
     * these options exactly and fromName can read it back.
     */
    private val mapsforgeThemeList = MapsforgeThemeEnum.entries.map { it.name }
    private val mapsforgeVtmThemeList = MapsforgeVtmThemeEnum.entries.map { it.name }

    // The file rows' picker, kept for onActivityResult
    private var fileSelector: FileSelector? = null

    /**
     * Used when no stored value or field text matches a known GPS mode. The string res and the
     * enum must name the same mode.
     */
    private val DEFAULT_GPS_MODE_STRING_RES = R.string.gps_standard
    private val DEFAULT_GPS_MODE = GpsModeEnum.STANDARD
    private val DEFAULT_BT_MODE = BtModeEnum.BLE
    /**
     * Bluetooth defaults, paired with their display strings like the GPS ones. No shown code reads
     * them.
     */
    private val DEFAULT_BT_MODE_STRING_RES = R.string.bt_ble
    /**
     * The tile source chosen when the view model holds no value, or when the map-source field text
     * matches no entry.
     */
    private val DEFAULT_TILE_MAP_SOURCE = MapSource.TIANDITU_SATELLITE
    private val DEFAULT_TILE_MAP_SOURCE_STRING_RES = R.string.tms_tianditu_satellite

    /**
     * Tags pick dialogs out of dialogManager. Request codes tell the two activity results apart in
     * onActivityResult.
     */
    companion object {
        private const val TILE_MAP_SOURCE_RADIO_DIALOG = "TILE_MAP_SOURCE_RADIO_DIALOG"
        private const val BT_MODE_RADIO_DIALOG = "BT_MODE_RADIO_DIALOG"
        private const val GPS_MODE_RADIO_DIALOG = "GPS_MODE_RADIO_DIALOG"
        private const val BACKGROUND_PERMISSION_TIPS_DIALOG = "BACKGROUND_PERMISSION_TIPS_DIALOG"
        private const val ENVIRONMENT_TIPS_DIALOG = "ENVIRONMENT_TIPS_DIALOG"
        private const val MAP_ENGINE_RADIO_DIALOG = "MAP_ENGINE_RADIO_DIALOG"
        private const val ELEVATION_TYPE_RADIO_DIALOG = "ELEVATION_TYPE_RADIO_DIALOG"
        private const val MAPSFORGE_THEME_RADIO_DIALOG = "MAPSFORGE_THEME_RADIO_DIALOG"
        private const val MAPSFORGE_VTM_THEME_RADIO_DIALOG = "MAPSFORGE_VTM_THEME_RADIO_DIALOG"
        /**
         * Must stay different from REQUEST_DEVELOPER_OPTIONS, because onActivityResult branches
         * only on the code.
         */
        private const val REQUEST_FILE_SELECTOR = 9
        private const val REQUEST_DEVELOPER_OPTIONS = 1
    }

    /**
     * Starts observing, so the fields fill whenever the settings LiveData has a value.
     */
    override fun initData() {
        observeViewModel()
    }

    /**
     * Registers the dialogs before wiring listeners, so every tag exists before a click can ask
     * for it.
     */
    override fun initView() {
        initDialogs()
        initListeners()
    }

    /**
     * Adds the titled toolbar. Its callback applies the immersive status bar to the view it
     * receives.
     */
    override fun loadFeatures() {
        super.loadFeatures()
        // 标题栏
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.function_global_setting)
            ) { view ->
                // 沉浸式状态栏
                ImmersionBarFeature(view).onAttach(this@GlobalSettingsActivity)
            }
        )
    }

    /**
     * The map source and GPS mode dialogs read the view model's value once, here, for their
     * preselected index. If that value is not loaded yet, they preselect the default. The four
     * field dialogs get their selection each time they open instead.
     */
    private fun initDialogs() {
        dialogManager.run {
            // Add Tile Map Source Dialog
            addDialog(
                tag = TILE_MAP_SOURCE_RADIO_DIALOG,
                dialog = createTileMapSourceDialog()
            )

            // Add GPS Mode Dialog
            addDialog(
                tag = GPS_MODE_RADIO_DIALOG,
                dialog = createGpsModeDialog()
            )

            // Add Background Permission Tips Dialog
            addDialog(
                tag = BACKGROUND_PERMISSION_TIPS_DIALOG,
                dialog = createBackgroundPermissionTipsDialog()
            )

            // Add Environment Tips Dialog
            addDialog(
                tag = ENVIRONMENT_TIPS_DIALOG,
                dialog = createEnvironmentTipsDialog()
            )

            // Each dialog's confirm writes into the field passed with it. showFieldRadioDialog
            // must use the same tag, list and field set.
            addDialog(tag = MAP_ENGINE_RADIO_DIALOG, dialog = createFieldRadioDialog(mapEngineList, binding.lfvMapEngine))
            addDialog(tag = ELEVATION_TYPE_RADIO_DIALOG, dialog = createFieldRadioDialog(elevationTypeList, binding.lfvElevationType))
            addDialog(tag = MAPSFORGE_THEME_RADIO_DIALOG, dialog = createFieldRadioDialog(mapsforgeThemeList, binding.lfvMapsforgeTheme))
            addDialog(tag = MAPSFORGE_VTM_THEME_RADIO_DIALOG, dialog = createFieldRadioDialog(mapsforgeVtmThemeList, binding.lfvMapsforgeVtmTheme))
        }
    }

    /**
     * Every row click opens a dialog or a file picker that only changes field text. Nothing is
     * stored until btnSave runs saveSettings.
     */
    private fun initListeners() {
        binding.run {
            // Tile Map Source
            lfvMapSource.setOnClickListener {
                dialogManager.showDialog(TILE_MAP_SOURCE_RADIO_DIALOG)
            }


            // GPS Mode
            lfvGpsMode.setOnClickListener {
                dialogManager.showDialog(GPS_MODE_RADIO_DIALOG)
            }

            // The click handlers below each pair a dialog tag or file type with its field.
            lfvMapEngine.setOnClickListener { onMapEngineClicked() }
            lfvElevationType.setOnClickListener { onElevationTypeClicked() }
            lfvMapsforgeTheme.setOnClickListener { onMapsforgeThemeClicked() }
            lfvMapsforgeThemeFilePath.setOnClickListener { onMapsforgeThemeFileClicked() }
            lfvMapsforgeVtmTheme.setOnClickListener { onMapsforgeVtmThemeClicked() }
            lfvMapsforgeVtmThemeFilePath.setOnClickListener { onMapsforgeVtmThemeFileClicked() }
            lfvMbtilesRasterFilePath.setOnClickListener { onMbtilesRasterFileClicked() }
            lfvMbtilesVectorFilePath.setOnClickListener { onMbtilesVectorFileClicked() }

            // Only switching on triggers the permission check. Switching off does nothing until
            // save.
            sbMockLocation.apply {
                setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                        // When the app lacks the mock location permission, the environment dialog
                        // appears. Its choices either open developer options or switch this back
                        // off.
                        if (isChecked) {
                            checkMockLocationSettings()
                        }
                    }

                })
            }

            // Save
            btnSave.setOnClickListener {
                // Reads every field and switch at the moment of the click.
                saveSettings()
            }

        }
    }

    // 创建底图对话框
    private fun createTileMapSourceDialog(): RadioDialog {
        // Built once in initDialogs. Later changes to the view model do not move this dialog's
        // preselection.
        return RadioDialog.Builder(this).apply {
            val globalSetting: GlobalSettingsBean? = globalSettingViewModel.globalSettings.value
            // A null bean gives a null key, the lookup yields null, and the default string res is
            // used below.
            val tileMapSourceString: Int? = mapSourceStringMap[globalSetting?.mapSource]
            setOptions(options = tileMapSourceList)
            // The index comes from the display text. For example, a stored AMAP maps to tms_amap's
            // text, which sits at index 3 of tileMapSourceList.
            setSelectedIndex(index = tileMapSourceList.indexOf(
                element = getString(tileMapSourceString ?: DEFAULT_TILE_MAP_SOURCE_STRING_RES)
            ))
            setNegativeButton(text = getString(R.string.btn_cancel))
            setPositiveButton(text = getString(R.string.btn_confirm))
            setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    // Writes the list entry at selectedIndex, which is the text saveSettings
                    // compares against later.
                    binding.lfvMapSource.setFieldText(tileMapSourceList[selectedIndex])
                }
            })
        }.build()
    }

    // 创建GPS工作模式对话框
    private fun createGpsModeDialog(): RadioDialog {
        // Same pattern as the map source dialog: the preselection is fixed when the dialog is
        // built from the view model's current GPS mode.
        return RadioDialog.Builder(this).apply {
            val globalSetting: GlobalSettingsBean? = globalSettingViewModel.globalSettings.value
            // A null bean or an unknown mode falls back to DEFAULT_GPS_MODE_STRING_RES.
            val gpsModeString: Int? = gpsModeStringMap[globalSetting?.gpsMode]
            setOptions(options = gpsModeList)
            setSelectedIndex(index = gpsModeList.indexOf(
                element = getString(gpsModeString ?: DEFAULT_GPS_MODE_STRING_RES)
            ))
            setNegativeButton(text = getString(R.string.btn_cancel))
            setPositiveButton(text = getString(R.string.btn_confirm))
            setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    // Only the field text changes. The mode is decided when saving.
                    binding.lfvGpsMode.setFieldText(gpsModeList[selectedIndex])
                }
            })
        }.build()
    }

    /**
     * A radio dialog over [options] whose confirmed choice becomes [field]'s text, as the map source
     * and GPS mode rows do; saveSettings maps the text back.
     */
    private fun createFieldRadioDialog(options: List<String>, field: LabeledFieldView): RadioDialog {
        // No selected index is set here. showFieldRadioDialog sets it before each show, from the
        // field's current text.
        return RadioDialog.Builder(this).apply {
            setOptions(options = options)
            setNegativeButton(text = getString(R.string.btn_cancel))
            setPositiveButton(text = getString(R.string.btn_confirm))
            setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    // Uses the same options list the dialog shows, so the index and the text
                    // agree.
                    field.setFieldText(options[selectedIndex])
                }
            })
        }.build()
    }

    /** Opens [tag]'s radio dialog on the option [field] shows. */
    private fun showFieldRadioDialog(tag: String, options: List<String>, field: LabeledFieldView) {
        (dialogManager.getDialog(tag) as RadioDialog).setSelectedIndex(options.indexOf(field.getFieldText()))
        // Before showing, the option equal to the field text is preselected. Text not in options
        // gives indexOf -1. The cast expects the tag to be registered as a RadioDialog.
        dialogManager.showDialog(tag)
    }

    /**
     * Opens the engine dialog on the engine the field shows now.
     */
    private fun onMapEngineClicked() = showFieldRadioDialog(MAP_ENGINE_RADIO_DIALOG, mapEngineList, binding.lfvMapEngine)

    private fun onElevationTypeClicked() = showFieldRadioDialog(ELEVATION_TYPE_RADIO_DIALOG, elevationTypeList, binding.lfvElevationType)

    /**
     * The Mapsforge and VTM theme rows compare against enum names.
     */
    private fun onMapsforgeThemeClicked() = showFieldRadioDialog(MAPSFORGE_THEME_RADIO_DIALOG, mapsforgeThemeList, binding.lfvMapsforgeTheme)

    private fun onMapsforgeVtmThemeClicked() = showFieldRadioDialog(MAPSFORGE_VTM_THEME_RADIO_DIALOG, mapsforgeVtmThemeList, binding.lfvMapsforgeVtmTheme)

    /**
     * Both MBTiles rows share one folder, mismatch tip, filter and the two file types. They differ
     * only in the field they fill.
     */
    private fun onMbtilesRasterFileClicked() = openFileSelector(binding.lfvMbtilesRasterFilePath, "RTKSurvey/MBTiles",
        R.string.mbtiles_type_mismatch_tip, MBTilesFileSelectCondition(), FileTypeMBTiles.MBTILES, FileTypeMBTiles.DB)

    /**
     * Writes only the vector MBTiles path field. Like the raster row, it adds no onPicked step.
     */
    private fun onMbtilesVectorFileClicked() = openFileSelector(binding.lfvMbtilesVectorFilePath, "RTKSurvey/MBTiles",
        R.string.mbtiles_type_mismatch_tip, MBTilesFileSelectCondition(), FileTypeMBTiles.MBTILES, FileTypeMBTiles.DB)

    // A theme file is the custom theme
    private fun onMapsforgeThemeFileClicked() = openFileSelector(binding.lfvMapsforgeThemeFilePath, "RTKSurvey/Theme",
        R.string.mapsforge_theme_type_mismatch, MapsforgeThemeFileSelectCondition(), FileTypeMapsforge.XML) {
        // saveSettings keeps a theme file path only when the theme is CUSTOM, so picking a file
        // switches the theme field to CUSTOM as well.
        binding.lfvMapsforgeTheme.setFieldText(MapsforgeThemeEnum.CUSTOM.name)
    }

    private fun onMapsforgeVtmThemeFileClicked() = openFileSelector(binding.lfvMapsforgeVtmThemeFilePath, "RTKSurvey/Theme",
        R.string.vtm_theme_type_mismatch, MapsforgeVtmThemeFileSelectCondition(), FileTypeMapsforgeVtm.XML) {
        // Same rule for VTM: a picked file forces the VTM theme field to CUSTOM.
        binding.lfvMapsforgeVtmTheme.setFieldText(MapsforgeVtmThemeEnum.CUSTOM.name)
    }

    /**
     * The system picker for one file of [types] (kept in [directory]); its path becomes [field]'s
     * text, and saveSettings stores it.
     */
    private fun openFileSelector(
        field: LabeledFieldView, directory: String, typeMismatchTip: Int, condition: FileSelectCondition,
        vararg types: IFileType, onPicked: () -> Unit = {}
    ) {
        // Makes sure the folder exists under external storage. mkdirs returns false when it
        // already exists, and that result is not checked.
        File(Environment.getExternalStorageDirectory(), directory).mkdirs()
        // Stored so that onActivityResult can hand REQUEST_FILE_SELECTOR results to it. Each open
        // replaces the previous selector.
        fileSelector = FileSelector.with(this)
            .setRequestCode(REQUEST_FILE_SELECTOR)
            .setTypeMismatchTip(getString(typeMismatchTip))
            .setExtraMimeTypes("*/*")
            .applyOptions(*types.map { FileSelectOptions().apply { fileType = it } }.toTypedArray())
            .filter(condition)
            .callback(object : FileSelectCallBack {
                // Only the first result counts. A null list, a missing uri or an unresolved path
                // returns early and leaves the field and onPicked untouched.
                override fun onSuccess(results: List<FileSelectResult?>?) {
                    val filePath = results?.firstOrNull()?.uri?.let { FileUtils.getPath(context, it) } ?: return
                    field.setFieldText(filePath)
                    onPicked()
                }

                // Shows the error's message as a toast. The field keeps its old path.
                override fun onError(e: Throwable?) {
                    Toaster.show(e?.message)
                }
            })
            .choose()
    }

    /**
     * Shown by saveSettings when persistent GPS mode lacks background location permission.
     * Confirming starts the permission request.
     */
    private fun createBackgroundPermissionTipsDialog() : TipsDialog {
        return TipsDialog.Builder(this@GlobalSettingsActivity).run {
            setTitle(title = getString(R.string.dialog_title_background_permission_tips))
            setContent(content = getString(R.string.dialog_content_background_permission_setup_steps))
            setNegativeButton(text = getString(R.string.btn_cancel))
            setPositiveButton(text = getString(R.string.btn_confirm))
            setOnActionListener(listener = object : DialogActionListener {
                // Neutral and negative defer to the listener's defaults. Cancelling leaves the
                // settings unsaved.
                override fun onNeutralAction() {
                    super.onNeutralAction()
                }

                override fun onPositiveAction() {
                    requestBackgroundLocationPermission { isGranted ->
                        if (isGranted) {
                            // Runs the whole save again. It rereads the fields, and the permission
                            // check now passes.
                            saveSettings()
                        } else {
                            // A refusal saves nothing. The fields keep their edits, so the user
                            // can change the mode and save again.
                            Toaster.show(R.string.toast_background_location_permission_required)
                        }
                    }
                }

                override fun onNegativeAction() {
                    super.onNegativeAction()
                }

            })
            build()
        }
    }

    /**
     * Opened when the mock location switch is turned on without the app's mock location
     * permission.
     */
    private fun createEnvironmentTipsDialog() : TipsDialog {
        return TipsDialog.Builder(this@GlobalSettingsActivity).run {
            setTitle(title = getString(R.string.dialog_title_environment_settings))
            setContent(content = getString(R.string.dialog_content_mock_location_information_applies_setup_steps))
            setNegativeButton(text = getString(R.string.btn_later_set))
            setPositiveButton(text = getString(R.string.btn_set_up_now))
            setOnActionListener(listener = object : DialogActionListener {
                override fun onNeutralAction() {
                    super.onNeutralAction()
                }

                override fun onPositiveAction() {
                    // The developer options screen returns through REQUEST_DEVELOPER_OPTIONS,
                    // where the switch is reset to the real permission state.
                    navigateToDeveloperOptions()
                }

                override fun onNegativeAction() {
                    // Setting it to false does not re-trigger the check, since the listener acts
                    // only on true.
                    binding.sbMockLocation.isChecked = false
                }

            })
            build()
        }.apply {
            // Touches outside the dialog do not close it, so the switch is not left on without a
            // button choice.
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * 检查模拟定位设置
     */
    fun checkMockLocationSettings() {
        // 检查是否已授予应用模拟定位权限
        if (!SystemUtils.hasAppMockLocationPermission(context = context)) {
            // With the permission already granted, nothing is shown and the switch stays on.
            dialogManager.showDialog(ENVIRONMENT_TIPS_DIALOG)
        }
    }

    private fun navigateToDeveloperOptions() {
        // Opens the system developer settings, where the app can be chosen as mock location app.
        startActivityForResult(
            Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS),
            REQUEST_DEVELOPER_OPTIONS
        )
    }

    /* 请求后台定位权限 */
    private fun requestBackgroundLocationPermission(callback: (Boolean) -> Unit) {
        // Requests only ACCESS_BACKGROUND_LOCATION through XXPermissions. The result is reduced to
        // a single Boolean.
        XXPermissions.with(this)
            .permission(Permission.ACCESS_BACKGROUND_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // Passes allGranted, so a partial grant counts as not granted.
                    callback(allGranted)
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // Any denial gives false, whether or not the user chose not to be asked again.
                    callback(false)
                }
            })
    }

    // 使用ViewModel数据的方法
    private fun observeViewModel() {
        // Each emission overwrites every field with the bean's values, including the one set by
        // completeSettingsSave after a save.
        globalSettingViewModel.globalSettings.observe(lifecycleOwner) { globalSetting: GlobalSettingsBean ->
            mapSourceStringMap[globalSetting.mapSource]?.let { tileMapSourceString ->
                binding.lfvMapSource.setFieldText(getString(tileMapSourceString))
            }
            // The GPS and map-source lookups skip the field when the value has no entry. The
            // engine and elevation lines below use getValue, which throws NoSuchElementException
            // for a missing entry.
            gpsModeStringMap[globalSetting.gpsMode]?.let { gpsModeString ->
                binding.lfvGpsMode.setFieldText(getString(gpsModeString))
            }
            // The three switches mirror the bean's flags directly.
            binding.sbMockLocation.isChecked = globalSetting.isMockLocationEnabled
            binding.sbAutoConnectBtDevices.isChecked = globalSetting.isAutoConnectBtDevicesEnabled
            binding.sbAutoConnectDiffServices.isChecked = globalSetting.isAutoConnectDiffServicesEnabled
            // Converts the stored enum into the same display text the dialog options use.
            binding.lfvMapEngine.setFieldText(getString(mapEngineStringMap.getValue(globalSetting.mapEngine)))
            binding.lfvElevationType.setFieldText(getString(elevationTypeStringMap.getValue(globalSetting.elevationType)))
            // Theme fields show enum names, matching mapsforgeThemeList and the VTM list.
            binding.lfvMapsforgeTheme.setFieldText(globalSetting.mapsforgeTheme.name)
            // File paths are shown as stored. Theme paths are empty unless the theme was CUSTOM
            // when saved.
            binding.lfvMapsforgeThemeFilePath.setFieldText(globalSetting.mapsforgeThemeFilePath)
            binding.lfvMapsforgeVtmTheme.setFieldText(globalSetting.mapsforgeVtmTheme.name)
            binding.lfvMapsforgeVtmThemeFilePath.setFieldText(globalSetting.mapsforgeVtmThemeFilePath)
            binding.lfvMbtilesRasterFilePath.setFieldText(globalSetting.mbtilesRasterFilePath)
            binding.lfvMbtilesVectorFilePath.setFieldText(globalSetting.mbtilesVectorFilePath)
        }
    }

    /**
     * 保存配置
     */
    internal fun saveSettings(){
        // 更新配置
        val currentSetting: GlobalSettingsBean = globalSettingViewModel.globalSettings.value
            ?: GlobalSettingsBean()
        // Reverse lookup: the first entry whose localized text equals the field text wins. Text
        // that matches nothing falls back to the default source.
        val newTileMapSource = mapSourceStringMap.entries.firstOrNull {
            getString(it.value) == binding.lfvMapSource.getFieldText()
        }?.key ?: DEFAULT_TILE_MAP_SOURCE
        // For example, a field showing gps_persistent's text yields PERSISTENT. Any other text
        // that matches nothing gives STANDARD.
        val newGpsMode = gpsModeStringMap.entries.firstOrNull {
            getString(it.value) == binding.lfvGpsMode.getFieldText()
        }?.key ?: DEFAULT_GPS_MODE
        // Unlike source and GPS mode, an unmatched engine or elevation type keeps the current
        // setting rather than a constant default.
        val newMapEngine = mapEngineStringMap.entries.firstOrNull {
            getString(it.value) == binding.lfvMapEngine.getFieldText()
        }?.key ?: currentSetting.mapEngine
        val newElevationType = elevationTypeStringMap.entries.firstOrNull {
            getString(it.value) == binding.lfvElevationType.getFieldText()
        }?.key ?: currentSetting.elevationType
        // The theme fields hold enum names, so the names are passed straight to fromName.
        val newMapsforgeTheme = MapsforgeThemeEnum.fromName(binding.lfvMapsforgeTheme.getFieldText())
        val newMapsforgeVtmTheme = MapsforgeVtmThemeEnum.fromName(binding.lfvMapsforgeVtmTheme.getFieldText())
        // copy keeps every field not listed here from the current bean. The mapSource falls back
        // to the engine's recommended source when the engine does not support the chosen one.
        val updatedSetting: GlobalSettingsBean = currentSetting.copy(
            mapEngine           = newMapEngine,
            // A source the engine cannot load gives way to the engine's recommended one, as in the map's settings
            mapSource           = newTileMapSource.takeIf { MapEngineSourceRuleEnum.isSourceSupported(newMapEngine, it) }
                ?: MapEngineSourceRuleEnum.getRecommendedSource(newMapEngine, context),
            gpsMode             = newGpsMode,
            elevationType       = newElevationType,
            mbtilesRasterFilePath = binding.lfvMbtilesRasterFilePath.getFieldText(),
            mbtilesVectorFilePath = binding.lfvMbtilesVectorFilePath.getFieldText(),
            // A theme file belongs to the custom theme only
            mapsforgeTheme      = newMapsforgeTheme,
            mapsforgeThemeFilePath = binding.lfvMapsforgeThemeFilePath.getFieldText().takeIf { newMapsforgeTheme == MapsforgeThemeEnum.CUSTOM }.orEmpty(),
            mapsforgeVtmTheme   = newMapsforgeVtmTheme,
            mapsforgeVtmThemeFilePath = binding.lfvMapsforgeVtmThemeFilePath.getFieldText().takeIf { newMapsforgeVtmTheme == MapsforgeVtmThemeEnum.CUSTOM }.orEmpty(),
            isMockLocationEnabled = binding.sbMockLocation.isChecked,
            isAutoConnectBtDevicesEnabled = binding.sbAutoConnectBtDevices.isChecked,
            isAutoConnectDiffServicesEnabled = binding.sbAutoConnectDiffServices.isChecked
        )
        // The map's settings list the files and themes used: a new file joins its list, and the
        // chosen entries are marked there
        updatedSetting.apply {
            // Inside apply, this is updatedSetting, so each chooser sees the new paths. Blank
            // theme paths, meaning the theme is not CUSTOM, add no entry.
            mbtilesRasterFilePathOptions = withOption(mbtilesRasterFilePathOptions, mbtilesRasterFilePath,
                GridOptionTypeEnum.MBTILES_RASTER, MBTilesRasterPathOption(this))
            mbtilesVectorFilePathOptions = withOption(mbtilesVectorFilePathOptions, mbtilesVectorFilePath,
                GridOptionTypeEnum.MBTILES_VECTOR, MBTilesVectorPathOption(this))
            mapsforgeThemeOptions = withOption(mapsforgeThemeOptions, mapsforgeThemeFilePath,
                GridOptionTypeEnum.MAPSFORGE_THEME, MapsforgeThemePathOption(this))
            mapsforgeVtmThemeOptions = withOption(mapsforgeVtmThemeOptions, mapsforgeVtmThemeFilePath,
                GridOptionTypeEnum.MAPSFORGE_VTM_THEME, MapsforgeVtmThemePathOption(this))
        }
        // 判断权限
        if (
            updatedSetting.gpsMode == GpsModeEnum.PERSISTENT &&
            ContextCompat.checkSelfPermission(context, Permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
            // Saving stops here. The tips dialog's confirm asks for the permission and calls
            // saveSettings again once it is granted.
            dialogManager.showDialog(BACKGROUND_PERMISSION_TIPS_DIALOG)
            return
        }
        // Reached only when GPS mode is not persistent or the background permission is already
        // granted.
        completeSettingsSave(updatedSetting = updatedSetting)
    }

    /** [options] with [path] added once (a blank path adds nothing), each marked as [isChosen] says. */
    private fun withOption(
        options: List<GridOptionBean>, path: String, type: GridOptionTypeEnum, isChosen: (String) -> Boolean
    ): MutableList<GridOptionBean> {
        // For example, options [a] with path "b" gives [a, b], while "a" or a blank path gives
        // [a]. Entries are considered duplicates when their content is equal.
        val added = if (path.isBlank() || options.any { it.content == path }) options else options + GridOptionBean(path, type)
        // Every entry is copied with isSelected recomputed, so a previous mark stays only if
        // isChosen still returns true. A new mutable list is returned.
        return added.map { it.copy(isSelected = isChosen(it.content)) }.toMutableList()
    }

    /**
     * 完成配置保存
     */
    private fun completeSettingsSave(updatedSetting: GlobalSettingsBean) {
        // The view model is updated first, so the observer refreshes the fields. The same bean is
        // then written with kv, and the toast follows.
        globalSettingViewModel.run {
            // 更新数据
            setGlobalSettings(globalSettings = updatedSetting)
            // 保存配置
            saveGlobalSettings(globalSettings = updatedSetting, kv = kv)
            // 提示消息
            Toaster.show(R.string.toast_save_successfully)
        }
    }

    /**
     * Passes results to super first, then handles the two request codes this screen starts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Lets the stored selector process the picker's result, which ends in its onSuccess or
            // onError. Nothing happens if no selector was opened.
            REQUEST_FILE_SELECTOR -> fileSelector?.obtainResult(requestCode, resultCode, data)
            REQUEST_DEVELOPER_OPTIONS -> {
                // Syncs the switch with whether the permission is now granted, whatever the user
                // did in developer options.
                binding.sbMockLocation.isChecked = SystemUtils.hasAppMockLocationPermission(context = context)
            }
        }
    }
}
