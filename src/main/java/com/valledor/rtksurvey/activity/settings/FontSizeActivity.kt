/*
 * Lets the user pick a font size on a slider, previews it live by scaling five sample text views,
 * and on confirmation saves the matching scale factor and exits the app. The slider starts at the
 * position that FontSizeOption maps from the stored scale factor. The toolbar subtitle opens the
 * restart tips dialog. Its positive action shows the saving state dialog, stores the scale factor
 * for the current slider value, and calls exitApp after SAVE_CONFIG_WAIT_TIME. Both dialogs are
 * registered in DialogManager under string keys in initDialogs, and each must be registered before
 * it is shown or looked up.
 */
package com.valledor.rtksurvey.activity.settings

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

class FontSizeActivity : BaseActivity<ActivityFontSizeBinding>() {

    companion object {
        /**
         * Key the restart confirmation dialog is registered and shown under in dialogManager.
         */
        private const val RESTART_TIPS_DIALOG = "RESTART_TIPS_DIALOG"
        /**
         * Key for the StateDialog; onPositiveAction looks it up by this key and casts it.
         */
        private const val SAVE_CONFIG_STATE_DIALOG = "SAVE_CONFIG_STATE_DIALOG"
        /**
         * 1000 ms, used both as the delay before exitApp and as the argument passed to the
         * StateDialog constructor.
         */
        private const val SAVE_CONFIG_WAIT_TIME = 1000L
    }

    /**
     * Read once, the first time it is used; saving a new factor later does not change this value
     * while the activity lives.
     */
    private val fontScaleFactor by lazy { PreferencesManager.getFontScaleFactor(context) }
    private val dialogManager by lazy { DialogManager.create(this) }
    private val handlerManager by lazy { HandlerManager.create(this) }

    override fun initData() {
        // Nothing to do here
    }

    override fun initView() {
        initDialogs()
        initNiftySlider()
    }

    private fun initDialogs() {
        val dialogContent = getString(R.string.dialog_content_the_new_font_size_requires_a_restart_of_the_app_to_take_effect)
        val dialogNegativeButtonText = getString(R.string.btn_cancel)
        val dialogPositiveButtonText = getString(R.string.btn_confirm)

        dialogManager.addDialog(
            RESTART_TIPS_DIALOG,
            TipsDialog.Builder(this)
                .setContent(dialogContent)
                .setNegativeButton(dialogNegativeButtonText)
                .setPositiveButton(dialogPositiveButtonText)
                .setOnActionListener(object : DialogActionListener {
                    override fun onPositiveAction() {
                        dialogManager.showDialog(SAVE_CONFIG_STATE_DIALOG)
                        // The cast holds only because this key is registered with a StateDialog
                        // further down in initDialogs; any other dialog type under this key would
                        // throw ClassCastException.
                        val dialog = dialogManager.getDialog(SAVE_CONFIG_STATE_DIALOG) as StateDialog
                        dialog.setCurrentState(DialogState.SAVE_SAVING)

                        // Reads the slider position at the moment of confirmation, not any value
                        // kept from the change listener.
                        val fontSizeOption = FontSizeOption.fromSliderValue(binding.niftySlider.value)
                        val scaleFactor = fontSizeOption.scaleFactor
                        PreferencesManager.saveFontScaleFactor(context, scaleFactor)

                        // The new font size only takes effect after the app restarts
                        handlerManager.postDelayed({
                            // Runs once the 1000 ms delay has passed, which leaves time for the
                            // saving dialog to be seen before the app exits.
                            App.getInstance().exitApp()
                        }, SAVE_CONFIG_WAIT_TIME)
                    }
                })
                .build()
        )

        // Use StateDialog
        dialogManager.addDialog(SAVE_CONFIG_STATE_DIALOG, StateDialog(this, SAVE_CONFIG_WAIT_TIME))
    }

    private fun initNiftySlider() {
        val niftySlider = binding.niftySlider
        val sliderEffect = createFontSizeSliderEffect()
        niftySlider.effect = sliderEffect
        // Every integer value change maps the slider position to an option's scale factor and
        // applies it to the preview text views.
        niftySlider.addOnIntValueChangeListener { _, value, _ ->
            val scaleFactor = FontSizeOption.fromSliderValue(value).scaleFactor
            scaleAllViews(scaleFactor)
        }
        // Map the scale factor to a slider value
        val sliderValue = FontSizeOption.fromScaleFactor(fontScaleFactor).sliderValue
        // The listener is registered before this call, so if setValue reports the change, the
        // preview also starts at the stored size.
        niftySlider.setValue(sliderValue)
    }

    private fun createFontSizeSliderEffect(): FontSizeSliderEffect {
        val niftySlider = binding.niftySlider

        // Sizes for slider thumb and stripe
        val sliderThumbSize = resources.getDimension(R.dimen.dp_56)
        // Thumb size and stripe height are given to FontSizeSliderEffect in pixels, converted from
        // the dimension resources.
        val sliderStripeHeight = resources.getDimension(R.dimen.dp_28)

        val sliderEffect = FontSizeSliderEffect(niftySlider, sliderThumbSize, sliderStripeHeight)

        // Generate the list of text drawables for font size options
        val textDrawArray = mutableListOf<IndicatorText>()
        // One label per FontSizeOption, added in the order of entries, so the labels appear in
        // that same order on the slider.
        for (fontSizeOption in FontSizeOption.entries) {
            val fontSizeOptionString = getString(fontSizeOption.stringResId)
            val textSize = resources.getDimension(R.dimen.sp_24)
            val textColor = getColor(R.color.colorPrimaryText)
            textDrawArray.add(IndicatorText(fontSizeOptionString, textSize, textColor))
        }

        // Set the text drawable array for the slider effect
        sliderEffect.textDrawArray = textDrawArray.toMutableList()
        return sliderEffect
    }

    /**
     * scaleX and scaleY only change how the view is drawn, around its pivot, and do not change
     * text size or layout bounds; with a factor of 1.2 each preview is drawn 20% larger but takes
     * up the same space in the layout.
     */
    private fun scaleAllViews(factor: Float) {
        val textViews = listOf(
            binding.tvPreviewSmall,
            binding.tvPreviewMedium,
            binding.tvPreviewNormal,
            binding.tvPreviewLarge,
            binding.tvPreviewHuge
        )

        textViews.forEach { textView ->
            textView.scaleX = factor
            textView.scaleY = factor
        }
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // The confirm subtitle does not save anything itself; it only opens the restart tips
        // dialog, and saving happens in that dialog's positive action.
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.function_font_size),
                subtitle = getString(R.string.btn_confirm),
                onSubtitleClick = {
                    dialogManager.showDialog(RESTART_TIPS_DIALOG)
                },
                onBindingReady = { toolbar ->
                    ImmersionBarFeature(toolbar = toolbar)
                        .onAttach(this)
                }
            )
        )
    }
}
