/*
 * Shows a bottom sheet for one outdoor-navigation line type, with a title naming that type and
 * three preview rows for color, width and style. The caller must call setOutdoorNavLineType before
 * show, because show rebuilds the title and previews from that type and the view model's current
 * settings. Tapping a row fetches a sub-dialog from the dialog manager by key, hands it the same
 * line type, and sets a dismiss listener that re-runs updateLineStyle. The nullable line-type
 * field is the shared state that the title, the previews and the sub-dialog wiring all read.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.view.ViewGroup
import com.valledor.appmodule.base.BaseBottomSheetDialog
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.common.uiwidgets.LineStyleView
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.OutdoorNavLineType
import com.valledor.rtksurvey.bean.toViewLineColor
import com.valledor.rtksurvey.bean.toViewLineStyle
import com.valledor.rtksurvey.bean.toViewLineWidth
import com.valledor.rtksurvey.databinding.DialogOutdoorNavLineTypeSettingsBinding
import com.valledor.rtksurvey.viewmodel.OutdoorNavSettingsViewModel

/**
 * 描述：室外导航线型设置对话框
 */
class OutdoorNavLineTypeSettingsDialog(context: Context, private val dialogManager: DialogManager) :
    BaseBottomSheetDialog<DialogOutdoorNavLineTypeSettingsBinding>(context) {
    /**
     * Only its current value is read, in updateLineStyle; nothing here observes it, so the
     * previews change only when updateLineStyle runs.
     */
    private val outdoorNavSettingsViewModel: OutdoorNavSettingsViewModel by createViewModel(OutdoorNavSettingsViewModel::class.java)

    /**
     * Stays null until setOutdoorNavLineType is called. While it is null, the title is the generic
     * one, the previews are not drawn, and sub-dialogs open without a line type or a dismiss
     * listener.
     */
    private var outdoorNavLineType: OutdoorNavLineType? = null

    /**
     * Left empty because all type-dependent setup runs in show, where the line type may differ
     * from the previous showing.
     */
    override fun initData() {

    }

    override fun initView() {
        initListeners()
    }

    /**
     * Only the top two corners are rounded, both by the same dimension.
     */
    override fun getTopLeftRadius(): Float = context.resources.getDimension(R.dimen.dimen_12dp)

    override fun getTopRightRadius(): Float = context.resources.getDimension(R.dimen.dimen_12dp)

    /**
     * The sheet spans the full width, and its height follows its content.
     */
    override fun getLayoutParams(): Pair<Int, Int> =
        Pair(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun show() {
        super.show()

        // This runs after super.show on every showing, so a reused dialog reflects whichever line
        // type was set just before show.
        refreshOutdoorNavLineTypeSettings()
    }

    /**
     * This only stores the type and does not redraw. Calling it while the dialog is visible leaves
     * the title stale until the next show.
     */
    fun setOutdoorNavLineType(outdoorNavLineType: OutdoorNavLineType) {
        this.outdoorNavLineType = outdoorNavLineType
    }

    private fun initListeners() {
        // Called once from initView, so each row gets a single click listener for the dialog's
        // lifetime.
        binding.run {
            initCloseButtonListener()
            initLineColorClickListener()
            initLineWidthClickListener()
            initLineStyleClickListener()
        }
    }

    private fun initCloseButtonListener() {
        binding.flClose.setOnClickListener {
            dismiss()
        }
    }

    private fun initLineColorClickListener() {
        binding.flColor.setOnClickListener {
            val outdoorNavLineColorSettingsDialog =
                dialogManager.getDialog("OUTDOOR_NAV_LINE_COLOR_SETTINGS_DIALOG") as OutdoorNavLineColorSettingsDialog
            // The type is passed on and the refresh listener is set only when the type is known.
            // The sub-dialog is shown in either case.
            outdoorNavLineType?.let {
                outdoorNavLineColorSettingsDialog.setOutdoorNavLineType(it)
                // An Android Dialog keeps a single dismiss listener, so each click replaces the
                // previous one rather than adding another refresh.
                outdoorNavLineColorSettingsDialog.setOnDismissListener {
                    updateLineStyle()
                }
            }
            // This key must match the one passed to getDialog above, or a different dialog is
            // shown than the one configured.
            dialogManager.showDialog("OUTDOOR_NAV_LINE_COLOR_SETTINGS_DIALOG")
        }
    }

    private fun initLineWidthClickListener() {
        binding.flWidth.setOnClickListener {
            val outdoorNavLineWidthSettingsDialog =
                dialogManager.getDialog("OUTDOOR_NAV_LINE_WIDTH_SETTINGS_DIALOG") as OutdoorNavLineWidthSettingsDialog
            outdoorNavLineType?.let {
                outdoorNavLineWidthSettingsDialog.setOutdoorNavLineType(it)
                outdoorNavLineWidthSettingsDialog.setOnDismissListener {
                    updateLineStyle()
                }
            }
            dialogManager.showDialog("OUTDOOR_NAV_LINE_WIDTH_SETTINGS_DIALOG")
        }
    }

    private fun initLineStyleClickListener() {
        binding.flStyle.setOnClickListener {
            val outdoorNavLineStyleSettingsDialog =
                dialogManager.getDialog("OUTDOOR_NAV_LINE_STYLE_SETTINGS_DIALOG") as OutdoorNavLineStyleSettingsDialog
            outdoorNavLineType?.let {
                outdoorNavLineStyleSettingsDialog.setOutdoorNavLineType(it)
                outdoorNavLineStyleSettingsDialog.setOnDismissListener {
                    updateLineStyle()
                }
            }
            dialogManager.showDialog("OUTDOOR_NAV_LINE_STYLE_SETTINGS_DIALOG")
        }
    }

    private fun refreshOutdoorNavLineTypeSettings() {
        // Both steps read outdoorNavLineType at this moment, so the title and previews always
        // describe the same type.
        updateDialogTitle()
        updateLineStyle()
    }

    private fun updateDialogTitle() {
        // Each known type fills the single placeholder of one format string. For example, TRACK
        // formats it with the text of R.string.track.
        binding.tvTitle.text = when (outdoorNavLineType) {
            OutdoorNavLineType.NAVIGATION -> {
                context.getString(
                    R.string.format_outdoor_nav_line_type_settings,
                    context.getString(R.string.navigation),
                )
            }

            OutdoorNavLineType.CURRENT_TRACK -> {
                context.getString(
                    R.string.format_outdoor_nav_line_type_settings,
                    context.getString(R.string.current_track),
                )
            }

            OutdoorNavLineType.TRACK -> {
                context.getString(
                    R.string.format_outdoor_nav_line_type_settings,
                    context.getString(R.string.track),
                )
            }

            OutdoorNavLineType.ROUTE -> {
                context.getString(
                    R.string.format_outdoor_nav_line_type_settings,
                    context.getString(R.string.route),
                )
            }

            OutdoorNavLineType.START_AND_END -> {
                context.getString(
                    R.string.format_outdoor_nav_line_type_settings,
                    context.getString(R.string.start_and_end),
                )
            }

            OutdoorNavLineType.MEASUREMENT_GRAPHICS -> {
                context.getString(
                    R.string.format_outdoor_nav_line_type_settings,
                    context.getString(R.string.measurement_graphics),
                )
            }

            OutdoorNavLineType.VIEW_GRAPHICS -> {
                context.getString(
                    R.string.format_outdoor_nav_line_type_settings,
                    context.getString(R.string.view_graphics),
                )
            }

            else -> {
                // A null type, or any type not listed above, gets the fixed title with no
                // argument.
                context.getString(R.string.outdoor_nav_line_type_settings)
            }
        }
    }

    /**
     * This is public, so other code can refresh the previews; here it runs from show and from each
     * sub-dialog's dismiss.
     */
    fun updateLineStyle() {

        // 导航参数设置
        val outdoorNavSettings = outdoorNavSettingsViewModel.outdoorNavSettings.value

        // 判断该室外导航参数设置是否有效
        if (outdoorNavSettings == null) {
            // With no settings value yet, the previews keep whatever was last drawn.
            return
        }

        // 判断该室外导航线型是否有效
        val isOutdoorNavLineTypeInvalid = outdoorNavLineType == null
        if (isOutdoorNavLineTypeInvalid) {
            return
        }

        // Each when maps the type to its matching settings field and then converts it for the
        // view. For example, ROUTE yields routeLineColor passed through toViewLineColor.
        val lineColor = when (outdoorNavLineType) {
            OutdoorNavLineType.NAVIGATION -> {
                outdoorNavSettings.navigationLineColor
            }

            OutdoorNavLineType.CURRENT_TRACK -> {
                outdoorNavSettings.currentTrackLineColor
            }

            OutdoorNavLineType.TRACK -> {
                outdoorNavSettings.trackLineColor
            }

            OutdoorNavLineType.ROUTE -> {
                outdoorNavSettings.routeLineColor
            }

            OutdoorNavLineType.START_AND_END -> {
                outdoorNavSettings.startAndEndLineColor
            }

            OutdoorNavLineType.MEASUREMENT_GRAPHICS -> {
                outdoorNavSettings.measurementGraphicsLineColor
            }

            OutdoorNavLineType.VIEW_GRAPHICS -> {
                outdoorNavSettings.viewGraphicsLineColor
            }

            else -> {
                // This return leaves the whole method, so no preview is updated with a partial set
                // of values.
                return
            }
        }.toViewLineColor()

        // This follows the same type-to-field mapping as the color, converted by toViewLineWidth.
        val lineWidth = when (outdoorNavLineType) {
            OutdoorNavLineType.NAVIGATION -> {
                outdoorNavSettings.navigationLineWidth
            }

            OutdoorNavLineType.CURRENT_TRACK -> {
                outdoorNavSettings.currentTrackLineWidth
            }

            OutdoorNavLineType.TRACK -> {
                outdoorNavSettings.trackLineWidth
            }

            OutdoorNavLineType.ROUTE -> {
                outdoorNavSettings.routeLineWidth
            }

            OutdoorNavLineType.START_AND_END -> {
                outdoorNavSettings.startAndEndLineWidth
            }

            OutdoorNavLineType.MEASUREMENT_GRAPHICS -> {
                outdoorNavSettings.measurementGraphicsLineWidth
            }

            OutdoorNavLineType.VIEW_GRAPHICS -> {
                outdoorNavSettings.viewGraphicsLineWidth
            }

            else -> {
                // As with the color, an unlisted type exits before any view is touched.
                return
            }
        }.toViewLineWidth()

        // Same mapping again, converted by toViewLineStyle. After this step all three values
        // belong to one line type.
        val lineStyle = when (outdoorNavLineType) {
            OutdoorNavLineType.NAVIGATION -> {
                outdoorNavSettings.navigationLineStyle
            }

            OutdoorNavLineType.CURRENT_TRACK -> {
                outdoorNavSettings.currentTrackLineStyle
            }

            OutdoorNavLineType.TRACK -> {
                outdoorNavSettings.trackLineStyle
            }

            OutdoorNavLineType.ROUTE -> {
                outdoorNavSettings.routeLineStyle
            }

            OutdoorNavLineType.START_AND_END -> {
                outdoorNavSettings.startAndEndLineStyle
            }

            OutdoorNavLineType.MEASUREMENT_GRAPHICS -> {
                outdoorNavSettings.measurementGraphicsLineStyle
            }

            OutdoorNavLineType.VIEW_GRAPHICS -> {
                outdoorNavSettings.viewGraphicsLineStyle
            }

            else -> {
                // As before, an unlisted type exits before any view is touched.
                return
            }
        }.toViewLineStyle()

        // All three previews get the identical style, color and width, so each row shows the full
        // combined line, not only its own attribute. The DP unit type is passed to every call.
        binding.lsvColor.setLineStyle(lineStyle, lineColor, lineWidth, LineStyleView.UnitType.DP)
        binding.lsvWidth.setLineStyle(lineStyle, lineColor, lineWidth, LineStyleView.UnitType.DP)
        binding.lsvStyle.setLineStyle(lineStyle, lineColor, lineWidth, LineStyleView.UnitType.DP)
    }
}
