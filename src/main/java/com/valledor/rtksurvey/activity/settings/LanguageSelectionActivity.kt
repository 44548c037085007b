/*
 * Lets the user choose the app's display language from a radio group, where each button maps to a
 * Locale and the follow-system button maps to null. initData checks the button that matches the
 * current app language. A tap on save first compares the selection with the current app language
 * and does nothing if they are equal. Otherwise it applies the choice through MultiLanguages and
 * restarts every activity, with the save button disabled for three seconds.
 */
package com.valledor.rtksurvey.activity.settings

import com.hjq.language.MultiLanguages
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.listener.NoShakeClickListener
import com.valledor.common.manager.HandlerManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.databinding.ActivityLanguageSelectionBinding
import java.util.Locale

class LanguageSelectionActivity : BaseActivity<ActivityLanguageSelectionBinding>() {

    /** Handler管理 */
    private val handlerManager: HandlerManager by lazy { HandlerManager.create(this) }

    /** 映射表 */
    private val languageMap: Map<Int, Locale?> = mapOf(
        R.id.rb_following_system to null,
        R.id.rb_chinese_cn to Locale.SIMPLIFIED_CHINESE,
        R.id.rb_english_en to Locale.ENGLISH,
        R.id.rb_korean_ko to Locale.KOREAN
    )

    /**
     * 检查是否更改语言设置
     * @return 是否更改
     */
    private fun isLanguageChanged(): Boolean {
        // A null lookup stands for following the system, so the system language is compared
        // instead. This also covers an unchecked group, where the id is -1 and is absent from the
        // map.
        val appLanguage = MultiLanguages.getAppLanguage(context)
        val lang = languageMap[binding.rgLanguage.checkedRadioButtonId]
        return lang?.let {
            // 检查选中语言是否与当前应用语言相同
            lang != appLanguage
        } ?: run {
            // 检查系统语言是否与当前应用语言相同
            val systemLanguage = MultiLanguages.getSystemLanguage(context)
            systemLanguage != appLanguage
        }
    }

    /**
     * 设置当前语言
     */
    private fun setCurrentLocale() {
        // 第一次进入当前页面, 展示当前应用语言
        val appLanguage = MultiLanguages.getAppLanguage(context)
        // Locale equality includes the country, so an app language of plain Chinese without CN
        // matches no entry and falls back to the follow-system button.
        val rb = languageMap.entries.firstOrNull { it.value == appLanguage }?.key ?: R.id.rb_following_system
        binding.rgLanguage.check(rb)
    }

    /**
     * 使能保存按钮
     * @param enable 是否使能
     */
    private fun enableSaveButton(enable: Boolean) {
        // While disabled the button shows the saving text and the disabled background; enabling
        // restores the save text and the normal selector.
        binding.btnSave.apply {
            text = getString(if (enable) R.string.btn_save else R.string.btn_saving)
            isEnabled = enable
            setBackgroundResource(if (enable) R.drawable.sel_btn_bg else R.drawable.shape_btn_bg_disable)
        }
    }
    /**
     * 更新应用程序的界面语言
     *
     * 此方法根据用户选择的语言更新应用程序的界面语言，并应用这些更改
     * 它首先检查用户是否选择了系统语言，如果是，则清除应用语言设置以跟随系统语言
     * 如果用户选择了其他语言，则将该语言设置为应用程序语言
     * 更新语言设置成功后，重新启动所有活动，以便更改生效
     */
    private fun updateLanguage() {
        // 防抖
        enableSaveButton(false)
        // Re-enabling is scheduled on the lifecycle-bound handler after 3000 ms, whether or not
        // the language change below succeeds.
        handlerManager.postDelayed({ enableSaveButton(true) }, SAVE_LANGUAGE_TIME)
        // 用于存储是否成功设置应用程序语言的布尔值
        var isLanguageChange: Boolean
        // 根据用户选择的语言ID，确定要设置的语言
        val lang = languageMap[binding.rgLanguage.checkedRadioButtonId]
        // The current app language is read before clearing, so App receives both the old language
        // and the system language it switches to.
        if (lang == null) {
            // 获取应用程序当前的语言设置
            val appLanguage = MultiLanguages.getAppLanguage(context)
            // 尝试清除应用程序语言设置
            isLanguageChange = MultiLanguages.clearAppLanguage(context)
            // 通知应用切换到系统语言
            App.instance.clearAppLanguage(
                appLanguage,
                MultiLanguages.getSystemLanguage(context)
            )
        } else {
            // 设置应用程序语言
            isLanguageChange = MultiLanguages.setAppLanguage(context, lang)
        }
        // Activities are restarted only when MultiLanguages reports that the setting was stored.
        if (isLanguageChange) {
            App.instance.restartAllActivities()
        }

    }
    /**
     * 初始化UI监听器
     */
    private fun initListeners() {
        // 保存语言设置
        val noShakeClickListener = object : NoShakeClickListener(300) {
            // Only a click that passes through the 300 listener's proceedClick reaches here, and
            // an unchanged selection is ignored.
            override fun onSingleClick(view: Any?) {
                super.onSingleClick(view)
                if (isLanguageChanged()) {
                    updateLanguage()
                }
            }
        }
        binding.btnSave.setOnClickListener { noShakeClickListener.proceedClick(it) }
    }

    /**
     * The immersive status bar is attached only once the toolbar's binding is ready.
     */
    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            feature = ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.function_language_selection),
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this)
                }
            )
        )
    }

    override fun initView() {
        initListeners()
    }

    /**
     * Runs once on entry, so the group reflects the stored language rather than any earlier
     * selection.
     */
    override fun initData() {
        setCurrentLocale()
    }

    companion object {
        /** 语言改变时, 间隔施加保存设置限制时间 */
        private const val SAVE_LANGUAGE_TIME = 3000L
    }
}
