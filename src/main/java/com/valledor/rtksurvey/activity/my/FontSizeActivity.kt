/*
 * initView first registers two dialogs under string keys with a lifecycle-bound DialogManager. It
 * then gives the slider one indicator text per FontSizeOption and sets the slider to the stored
 * scale factor. Each slider change rescales five preview TextViews. The toolbar's confirm subtitle
 * only opens a tips dialog. Its positive action shows a saving StateDialog, stores the chosen
 * factor and exits the app after SAVE_CONFIG_WAIT_TIME.
 */
package com.valledor.rtksurvey.activity.my

import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.bean.FontSizeOption
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.HandlerManager
import com.valledor.common.manager.PreferencesManager
import com.valledor.common.uiwidgets.FontSizeSliderEffect
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.databinding.ActivityFontSizeBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.litao.slider.model.IndicatorText

/**
 * 字体大小设置页：通过 NiftySlider 滑动预览，确认后保存并退出应用
 */
class FontSizeActivity : BaseActivity<ActivityFontSizeBinding>() {

    /**
     * Read lazily on first access and then cached, so it holds the factor stored before this
     * screen saved anything.
     */
    private val fontScaleFactor by lazy { PreferencesManager.getFontScaleFactor(context) }

    /**
     * showDialog and getDialog look dialogs up by key, so both keys must be added in initDialogs
     * before any user action can reach them.
     */
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    /**
     * The delayed app exit is posted through this handler.
     */
    private val handlerManager by lazy { HandlerManager.create(lifecycleOwner) }

    override fun initData() {
    }

    override fun initView() {
        initDialogs()
        initNiftySlider()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // Confirm saves nothing by itself; saving happens only in the tips dialog's positive
        // action.
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.str_setting_font_size),
                subtitle = getString(R.string.confirm),
                onSubtitleClick = { dialogManager.showDialog(RESTART_TIPS_DIALOG) },
                onBindingReady = { ImmersionBarFeature(it).onAttach(this) }
            )
        )
    }

    /**
     * 创建字体大小滑块的 Effect，并为每个字体档位设置指示文字
     */
    private fun createFontSizeSliderEffect(): FontSizeSliderEffect {
        val niftySlider = binding.niftySlider
        // getDimension returns pixel values, so both radii are already scaled for screen density.
        val thumbRadius = resources.getDimension(R.dimen.dp_26)
        val indicatorRadius = resources.getDimension(R.dimen.dp_20)
        return FontSizeSliderEffect(niftySlider, thumbRadius, indicatorRadius).apply {
            // 每个字体档位对应一个指示文字
            textDrawArray = FontSizeOption.entries.map {
                IndicatorText(
                    text = getString(it.stringResId),
                    textSize = resources.getDimension(R.dimen.sp_30),
                    textColor = getColor(R.color.colorPrimary)
                )
            }.toMutableList()
        }
    }

    private fun createRestartTipsDialog(): TipsDialog {
        return TipsDialog.Builder(this)
            .setContent(getString(R.string.str_settings_font_size_tips))
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.confirm))
            .setOnActionListener(object : DialogActionListener {
                override fun onPositiveAction() {
                    // The dialog is shown before its state is set. The cast relies on this key
                    // holding the StateDialog added in initDialogs.
                    dialogManager.showDialog(SAVE_CONFIG_STATE_DIALOG)
                    (dialogManager.getDialog(SAVE_CONFIG_STATE_DIALOG) as StateDialog)
                        .setCurrentState(DialogState.SAVE_SAVING, false)
                    // The slider's value is read at confirm time, so the saved factor matches
                    // where the thumb rests, not an earlier listener callback.
                    val scaleFactor = FontSizeOption.fromSliderValue(binding.niftySlider.value).scaleFactor
                    PreferencesManager.saveFontScaleFactor(context, scaleFactor)
                    // The delay matches the duration handed to the StateDialog, so the saving
                    // state is visible before the app exits.
                    handlerManager.postDelayed({ App.instance.exitApp() }, SAVE_CONFIG_WAIT_TIME)
                }
            }).build()
    }

    private fun initDialogs() {
        dialogManager.addDialog(RESTART_TIPS_DIALOG, createRestartTipsDialog())
        dialogManager.addDialog(SAVE_CONFIG_STATE_DIALOG, StateDialog(context, SAVE_CONFIG_WAIT_TIME))
    }

    private fun initNiftySlider() {
        val niftySlider = binding.niftySlider
        // 设置字体大小滑块的 Effect
        niftySlider.setEffect(createFontSizeSliderEffect())
        // 滑动时实时更新预览区域字号（每次值变化都联动缩放全部预览控件）
        niftySlider.addOnIntValueChangeListener { _, value, _ ->
            val scaleFactor = FontSizeOption.fromSliderValue(value).scaleFactor
            scaleAllViews(scaleFactor)
        }
        // 将滑块初始化为当前保存的字体档位
        val initialSliderValue = FontSizeOption.fromScaleFactor(fontScaleFactor).sliderValue
        // The stored factor is mapped back to its slider position through FontSizeOption.
        niftySlider.setValue(initialSliderValue)
    }

    /**
     * 按给定缩放系数缩放全部预览控件
     */
    private fun scaleAllViews(factor: Float) {
        val views = arrayOf(
            binding.tvPreviewSmall,
            binding.tvPreviewMedium,
            binding.tvPreviewNormal,
            binding.tvPreviewLarge,
            binding.tvPreviewHuge
        )
        views.forEach { view ->
            view.scaleX = factor
            view.scaleY = factor
        }
    }

    companion object {
        private const val RESTART_TIPS_DIALOG = "RESTART_TIPS_DIALOG"
        private const val SAVE_CONFIG_STATE_DIALOG = "SAVE_CONFIG_STATE_DIALOG"
        /**
         * Milliseconds. It serves as both the StateDialog duration and the postDelayed wait before
         * exiting.
         */
        private const val SAVE_CONFIG_WAIT_TIME = 1000L
    }
}
