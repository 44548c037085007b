/*
 * Lets the user pick the app language from a radio group and applies it through MultiLanguages. On
 * start the group is checked to match the current app locale. Pressing Save compares the selection
 * with the current setting and applies it only if they differ. Applying either sets a fixed locale
 * or clears the app language back to the system one; a true result restarts all activities.
 */
package com.valledor.rtksurvey.activity.my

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

/**
 * @Description: 语言设置
 *
 */
class LanguageSelectionActivity : BaseActivity<ActivityLanguageSelectionBinding>() {

    private val handlerManager: HandlerManager by lazy {
        HandlerManager.create(lifecycleOwner)
    }

    // 语言映射
    private val languageMap = mapOf(
        R.id.rb_following_system to null, // System language (null means system default)
        R.id.rb_chinese_cn to Locale.SIMPLIFIED_CHINESE,
        R.id.rb_english_en to Locale.ENGLISH,
        R.id.rb_korean_ko to Locale.KOREAN
    )

    override fun initData() {
        setCurrentLocale()
    }

    override fun initView() {
        initListeners()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                binding.root,
                showBackButton = true,
                title = getString(R.string.language_setting)
            ) { container ->
                ImmersionBarFeature(container).onAttach(this)
            }
        )
    }


    /**
     * False shows the saving text with the disabled background, and true restores the normal label
     * and background.
     */
    private fun enableSaveButton(enable: Boolean) {
        binding.btnSave.apply {
            text = getString(if (enable) R.string.btn_save else R.string.btn_saving)
            isEnabled = enable
            setBackgroundResource(if (enable) R.drawable.btn_common_bg else R.drawable.btn_disable_bg)
        }
    }


    private fun initListeners() {
        // Save clicks go through this listener with a 300 ms interval, and only onSingleClick runs
        // the change check and apply.
        val debouncedClick = object : NoShakeClickListener(300L) {
            override fun onSingleClick(item: Any?) {
                super.onSingleClick(item)
                if (isLanguageChanged()) {
                    updateLanguage()
                }
            }
        }

        binding.btnSave.setOnClickListener { view ->
            debouncedClick.proceedClick(view)
        }
    }


    /**
     * Any checked id not in languageMap also maps to null and is treated as follow-system.
     * Example: app on ENGLISH with Korean checked gives KOREAN != ENGLISH, so true.
     */
    private fun isLanguageChanged(): Boolean {
        val currentLocale = MultiLanguages.getAppLanguage(context)
        val selectedLocale = languageMap[binding.rgLanguage.checkedRadioButtonId]

        // A null selection means follow the system, which counts as a change whenever the app
        // does not already follow the system language.
        return if (selectedLocale == null) {
            // System language: changed unless the app already follows the system
            !MultiLanguages.isSystemLanguage(context)
        } else {
            // Compare current locale with selected locale
            selectedLocale != currentLocale
        }
    }

    private fun setCurrentLocale() {
        val currentLocale = MultiLanguages.getAppLanguage(context)
        // Matching uses Locale equality, so a current locale with a country such as en_US does not
        // equal Locale.ENGLISH and falls back to the follow-system button.
        binding.rgLanguage.check(languageMap.entries.find { it.value == currentLocale }?.key ?: R.id.rb_following_system)
    }


    private fun updateLanguage() {
        enableSaveButton(false)
        // The re-enable is posted before applying, so the button comes back after
        // SAVE_LANGUAGE_TIME even when the result is false.
        handlerManager.postDelayed(Runnable { enableSaveButton(true) }, SAVE_LANGUAGE_TIME)

        val result = when (val locale = languageMap[binding.rgLanguage.checkedRadioButtonId]) {
            // The current locale is read before clearing so App.clearAppLanguage gets both the
            // previous locale and the system one.
            null -> MultiLanguages.getAppLanguage(context).let { currentLocale ->
                MultiLanguages.clearAppLanguage(context).also {
                    App.getInstance().clearAppLanguage(currentLocale, MultiLanguages.getSystemLanguage(context))
                }
            }
            else -> MultiLanguages.setAppLanguage(context, locale)
        }


        // Activities restart only when MultiLanguages returns true.
        if (result) {
            App.getInstance().restartAllActivities()
        }
    }

    companion object {
        // 语言切换间隔时间
        private const val SAVE_LANGUAGE_TIME = 3000L
    }
}
