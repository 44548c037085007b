/*
 * Loads persisted settings from MMKV at startup and pushes them into shared view models. init must
 * run first: it initializes MMKV, then follows a fixed order. That order sets the units, starts
 * the session manager, restores the current project, moves the old singular settings keys to
 * plural ones, and then loads the global, differential-service and outdoor-navigation settings.
 * Missing global and differential settings get defaults chosen by locale and are saved. The
 * outdoor-navigation default is only applied in memory. kv and sensitiveKV are lazy, so they must
 * not be read before MMKV.initialize has run.
 */
package com.valledor.rtksurvey.modules

import android.app.Application
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.MapSource
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.bean.DiffServiceSettingsBean
import com.valledor.rtksurvey.bean.DiffTypeEnum
import com.valledor.rtksurvey.bean.GlobalSettingsBean
import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean
import com.valledor.rtksurvey.manager.SessionManager
import com.valledor.rtksurvey.utils.MultiLanguagesUtils
import com.valledor.rtksurvey.viewmodel.DiffServicesSettingsViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.OutdoorNavSettingsViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.tencent.mmkv.MMKV

object MMKVModule {
    // MMKV 配置键名常量
    object Keys {
        // 当前工程
        const val CURRENT_PROJECT_UUID = "current_project_uuid"

        // 全局设置（新键名，使用复数形式）
        const val GLOBAL_SETTINGS = "global_settings"

        // 全局设置（旧键名，使用单数形式，用于迁移）
        const val OLD_GLOBAL_SETTINGS = "global_setting"

        // 差分设置（新键名，使用复数形式）
        const val DIFF_SERVICES_SETTINGS = "diff_services_settings"

        // 差分设置（旧键名，使用单数形式，用于迁移）
        const val OLD_DIFF_SERVICES_SETTINGS = "diff_services_setting"

        // 室外导航设置
        const val OUTDOOR_NAV_SETTINGS = "outdoor_nav_settings"

        // 迁移完成标志
        const val SETTINGS_MIGRATION_COMPLETED = "settings_migration_completed"
    }

    // 获取全局MMKV实例
    val kv: MMKV by lazy { MMKV.defaultMMKV() }

    // 获取敏感信息MMKV实例
    val sensitiveKV: MMKV by lazy { MMKV.mmkvWithID("sensitive_data") }

    // 单位相关ViewModel
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    // 工程箱ViewModel
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)

    // 全局设置ViewModel
    private val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)

    // 差分服务设置ViewModel
    private val diffServicesSettingsViewModel: DiffServicesSettingsViewModel by createViewModel(DiffServicesSettingsViewModel::class.java)

    // 室外导航设置ViewModel
    private val outdoorNavSettingsViewModel: OutdoorNavSettingsViewModel by createViewModel(OutdoorNavSettingsViewModel::class.java)

    /**
     * 初始化MMKV并初始化所有ViewModel
     */
    fun init(application: Application) {
        // 初始化MMKV
        MMKV.initialize(application)

        // 初始化所有ViewModel
        initViewModels(application)
    }

    /**
     * 初始化所有ViewModel
     */
    private fun initViewModels(application: Application) {
        // 初始化单位系统
        initUnitSettings()

        // 初始化项目会话管理器
        initProjectSessionManager()

        // 初始化当前工程
        initCurrentProject()

        // 执行设置键名迁移
        migrateSettingsKeys()

        // 初始化全局配置
        initGlobalSettings(application)

        // 初始化差分服务配置
        initDiffServicesSettings(application)

        // 初始化室外导航设置
        initOutdoorNavSettings()
    }

    /**
     * 初始化单位设置
     */
    private fun initUnitSettings() {
        // 加载单位系统设置
        val unitSymbol = kv.decodeString("unit_system", UnitConverter.UnitSystem.METRIC.symbol)
        // Any stored symbol other than the imperial one selects metric, including an unrecognised
        // or null value.
        val unitSystem = if (unitSymbol == UnitConverter.UnitSystem.IMPERIAL.symbol) {
            UnitConverter.UnitSystem.IMPERIAL
        } else {
            UnitConverter.UnitSystem.METRIC
        }
        // The unit system is set before the per-type unit map.
        unitViewModel.setUnitSystem(unitSystem)

        // 加载各类型单位设置
        val unitSettings = mutableMapOf<String, String>()
        // Each key has its own default, and the ?: fallback also covers a null return, so the map
        // never holds nulls; for example, a missing unit_metric_length yields "m".
        unitSettings["unit_metric_length"] = kv.decodeString("unit_metric_length", "m") ?: "m"
        unitSettings["unit_imperial_length"] = kv.decodeString("unit_imperial_length", "ft") ?: "ft"
        unitSettings["unit_metric_area"] = kv.decodeString("unit_metric_area", "m_2") ?: "m_2"
        unitSettings["unit_imperial_area"] = kv.decodeString("unit_imperial_area", "ft_2") ?: "ft_2"
        unitSettings["unit_metric_weight"] = kv.decodeString("unit_metric_weight", "kg") ?: "kg"
        unitSettings["unit_imperial_weight"] = kv.decodeString("unit_imperial_weight", "lb") ?: "lb"
        unitSettings["unit_metric_volume"] = kv.decodeString("unit_metric_volume", "m_3") ?: "m_3"
        unitSettings["unit_imperial_volume"] = kv.decodeString("unit_imperial_volume", "ft_3") ?: "ft_3"
        unitSettings["unit_metric_speed"] = kv.decodeString("unit_metric_speed", "km_h") ?: "km_h"
        unitSettings["unit_imperial_speed"] = kv.decodeString("unit_imperial_speed", "mph") ?: "mph"
        unitSettings["unit_metric_flow"] = kv.decodeString("unit_metric_flow", "l_min") ?: "l_min"
        unitSettings["unit_imperial_flow"] = kv.decodeString("unit_imperial_flow", "gal_min") ?: "gal_min"
        unitSettings["unit_metric_pressure"] = kv.decodeString("unit_metric_pressure", "mpa") ?: "mpa"
        unitSettings["unit_imperial_pressure"] = kv.decodeString("unit_imperial_pressure", "psi") ?: "psi"
        // All fourteen metric and imperial entries are handed over together in one call.
        unitViewModel.setUnitSettings(unitSettings)
    }

    /**
     * 初始化工程会话管理器
     */
    private fun initProjectSessionManager() {
        // SessionManager, the fuller of the two session managers, keeps the current project and its
        // coordinate system (coordinateSystemId) in step; ProjectSessionManager took a project's
        // first coordinate system.
        SessionManager.init()
    }

    /**
     * 初始化当前工程
     */
    private fun initCurrentProject() {
        // 从MMKV加载保存的工程UUID
        val currentProjectUuid = kv.decodeString("current_project_uuid", null) ?: ""
        // A missing UUID becomes an empty string rather than null. The key literal matches
        // Keys.CURRENT_PROJECT_UUID.
        projectBoxViewModel.setCurrentProject(currentProjectUuid, false)
    }

    /**
     * 初始化全局设置
     */
    private fun initGlobalSettings(application: Application) {
        // Reads the plural key, which migrateSettingsKeys fills from the singular key when needed,
        // so this must run after the migration.
        val globalSettingsJson = kv.decodeString(Keys.GLOBAL_SETTINGS, null)
        // An empty stored string is treated the same as an absent key.
        if (globalSettingsJson.isNullOrEmpty()) {
            val isChinese = MultiLanguagesUtils.isChinese(application)
            // The default map source depends on locale: Chinese gives TIANDITU_SATELLITE and
            // anything else GOOGLE_SATELLITE, while the other fields keep the bean's defaults.
            val defaultGlobalSettings = if (isChinese) {
                GlobalSettingsBean(mapSource = MapSource.TIANDITU_SATELLITE)
            } else {
                GlobalSettingsBean(mapSource = MapSource.GOOGLE_SATELLITE)
            }
            // 如果没有保存的设置，使用默认设置并保存
            globalSettingsViewModel.saveGlobalSettings(defaultGlobalSettings, kv)
            // Because the default was saved first, the next launch takes the else branch instead
            // of rebuilding defaults.
            globalSettingsViewModel.setGlobalSettings(defaultGlobalSettings)
        } else {
            // 加载保存的设置
            val savedGlobalSettings = GlobalSettingsBean.fromJson(globalSettingsJson)
            globalSettingsViewModel.setGlobalSettings(savedGlobalSettings)
        }
    }

    /**
     * 初始化室外导航设置
     */
    private fun initOutdoorNavSettings() {
        // 从 MMKV 读取室外导航设置
        val outdoorNavSettingsJson = kv.decodeString(Keys.OUTDOOR_NAV_SETTINGS, null)

        // Unlike the global and differential settings, this default is not written back to MMKV,
        // so this branch runs on every launch until something else saves the settings.
        val outdoorNavSettings = if (outdoorNavSettingsJson.isNullOrEmpty()) {
            // 如果没有保存的设置，使用默认设置
            OutdoorNavSettingsBean()
        } else {
            // 加载保存的设置
            OutdoorNavSettingsBean.fromJson(outdoorNavSettingsJson)
        }

        // 设置到 ViewModel
        outdoorNavSettingsViewModel.setOutdoorNavSettings(outdoorNavSettings)
    }

    /**
     * 初始化差分服务设置
     */
    private fun initDiffServicesSettings(application: Application) {
        val diffServicesSettingsJson = kv.decodeString(Keys.DIFF_SERVICES_SETTINGS, null)
        if (diffServicesSettingsJson.isNullOrEmpty()) {
            val isChinese = MultiLanguagesUtils.isChinese(application)
            // A Chinese locale prefers CORS_SERVICES and any other locale prefers NTRIP; the
            // remaining fields use the bean's defaults.
            val defaultDiffServiceSettings = if (isChinese) {
                DiffServiceSettingsBean(preferredDiffType = DiffTypeEnum.CORS_SERVICES)
            } else {
                DiffServiceSettingsBean(preferredDiffType = DiffTypeEnum.NTRIP)
            }
            // 如果没有保存的设置，使用默认设置并保存
            diffServicesSettingsViewModel.saveDiffServiceSettings(defaultDiffServiceSettings, kv)
            // Saving before setting means later launches load the stored JSON through fromJson.
            diffServicesSettingsViewModel.setDiffServiceSettings(defaultDiffServiceSettings)
        } else {
            // 加载保存的设置
            val savedDiffServiceSettings = DiffServiceSettingsBean.fromJson(diffServicesSettingsJson)
            diffServicesSettingsViewModel.setDiffServiceSettings(savedDiffServiceSettings)
        }
    }

    /**
     * 执行设置键名迁移
     * 将旧键名的数据迁移到新键名，然后删除旧键名
     */
    private fun migrateSettingsKeys() {
        // 检查是否已经迁移过
        if (kv.decodeBool(Keys.SETTINGS_MIGRATION_COMPLETED, false)) {
            // Once the flag is true the migration never runs again, even if old keys reappear.
            return
        }

        try {
            // 迁移全局设置
            val oldGlobalSettingsJson = kv.decodeString(Keys.OLD_GLOBAL_SETTINGS, null)
            // Copying overwrites whatever the plural key already holds, and the old key is removed
            // only after the encode call.
            if (!oldGlobalSettingsJson.isNullOrEmpty()) {
                // 保存到新键名
                kv.encode(Keys.GLOBAL_SETTINGS, oldGlobalSettingsJson)
                // 删除旧键名
                kv.removeValueForKey(Keys.OLD_GLOBAL_SETTINGS)
            }

            // 迁移差分设置
            val oldDiffServicesSettingsJson = kv.decodeString(Keys.OLD_DIFF_SERVICES_SETTINGS, null)
            // Same steps as the global settings, applied independently, so one key can migrate
            // while the other is absent.
            if (!oldDiffServicesSettingsJson.isNullOrEmpty()) {
                // 保存到新键名
                kv.encode(Keys.DIFF_SERVICES_SETTINGS, oldDiffServicesSettingsJson)
                // 删除旧键名
                kv.removeValueForKey(Keys.OLD_DIFF_SERVICES_SETTINGS)
            }

            // 标记迁移完成
            kv.encode(Keys.SETTINGS_MIGRATION_COMPLETED, true)
        } catch (e: Exception) {
            // On an exception the completion flag stays unset, so the next init retries. Any key
            // already moved had its old entry removed, so that key is skipped on retry.
            e.printStackTrace()
        }
    }

}
