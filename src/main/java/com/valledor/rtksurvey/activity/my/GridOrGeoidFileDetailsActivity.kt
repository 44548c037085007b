package com.valledor.rtksurvey.activity.my

import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.coordsys.utils.GgfParser
import com.valledor.coordsys.utils.GriParser
import com.valledor.coordsys.utils.GsbParser
import com.valledor.coordsys.utils.SgfParser
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityGridOrGeoidFileDetailsBinding
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

// Activity to display grid or geoid file details
class GridOrGeoidFileDetailsActivity : BaseActivity<ActivityGridOrGeoidFileDetailsBinding>() {

    override fun loadFeatures() {
        super.loadFeatures()

        // Toolbar with a close button; the immersive status bar is attached once the toolbar has
        // initialized.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.grid_or_geoid_file_details),
                onBindingReady = { ImmersionBarFeature(it).onAttach(this) }
            ),
            InputManagerFeature()
        )
    }

    // Initializes the view
    override fun initView() {
    }

    // Initializes data by parsing the grid or geoid file
    override fun initData() {
        val filePath = intent.getStringExtra(EXTRA_FILE_PATH)
        // Without a path extra, the screen closes with no message.
        filePath?.let {
            val file = File(it)
            // The extension is matched without regard to case, so a file ending in ".GRI" is
            // handled as a GRI file.
            when (file.extension.lowercase(Locale.ROOT)) {
                "gri" -> handleGriFile(file)
                "ggf" -> handleGgfFile(file)
                "gsb" -> handleGsbFile(file)
                "sgf" -> handleSgfFile(file)
                else -> {
                    // There is nothing to show for an unknown type, so the user is told and the
                    // screen closes.
                    Toaster.show(R.string.unsupported_file_type)
                    finish()
                }
            }
        } ?: finish()
    }

    companion object {
        const val EXTRA_FILE_PATH = "extra_file_path"
    }

    /**
     * Handles the GRI file by parsing and displaying its data.
     */
    private fun handleGriFile(file: File) {
        // The whole file is read into memory at once, and a read exception propagates out of
        // initData.
        val bytes = file.readBytes()
        when (val result = GriParser.parseGri(bytes)) {
            is GriParser.ParseResult.Success -> displayGridOrGeoidFileDetails(result.data)
            is GriParser.ParseResult.Error -> handleParseError()
        }
    }

    /**
     * Handles the GGF file by parsing and displaying its data.
     */
    private fun handleGgfFile(file: File) {
        val bytes = file.readBytes()
        // Unlike the other parsers, parseGgf takes a second flag, which is passed as false here.
        when (val result = GgfParser.parseGgf(bytes, false)) {
            is GgfParser.ParseResult.Success -> displayGridOrGeoidFileDetails(result.data)
            is GgfParser.ParseResult.Error -> handleParseError()
        }
    }

    /**
     * Handles the GSB file by parsing and displaying its data.
     */
    private fun handleGsbFile(file: File) {
        val bytes = file.readBytes()
        when (val result = GsbParser.parseGsb(bytes)) {
            is GsbParser.ParseResult.Success -> displayGridOrGeoidFileDetails(result.data)
            is GsbParser.ParseResult.Error -> handleParseError()
        }
    }

    /**
     * Handles the SGF file by parsing and displaying its data.
     */
    private fun handleSgfFile(file: File) {
        val bytes = file.readBytes()
        when (val result = SgfParser.parseSgf(bytes)) {
            is SgfParser.ParseResult.Success -> displayGridOrGeoidFileDetails(result.data)
            is SgfParser.ParseResult.Error -> handleParseError()
        }
    }

    /**
     * Displays the parsed grid or geoid file details based on the type of data.
     */
    private fun displayGridOrGeoidFileDetails(data: Any) {
        // Each parser yields its own data type; anything else throws, which the four handlers
        // above never pass.
        when (data) {
            is GriParser.GriData -> displayDetails(data)
            is GgfParser.GgfData -> displayDetails(data)
            is GsbParser.GsbData -> displayDetails(data)
            is SgfParser.SgfData -> displayDetails(data)
            else -> throw IllegalArgumentException("Unsupported data type")
        }
    }

    /**
     * Displays the GRI file data by calling the common function.
     */
    private fun displayDetails(data: GriParser.GriData) {
        displayGridOrGeoidFileDetails(
            data.latMin,
            data.latMax,
            data.longMin,
            data.longMax,
            data.latInterval,
            data.longInterval
        )
    }

    /**
     * Displays the GGF file data by calling the common function.
     */
    private fun displayDetails(data: GgfParser.GgfData) {
        displayGridOrGeoidFileDetails(
            data.latMin,
            data.latMax,
            data.longMin,
            data.longMax,
            data.latInterval,
            data.longInterval
        )
    }

    /**
     * Displays the GSB file data by calling the common function.
     */
    private fun displayDetails(data: GsbParser.GsbData) {
        displayGridOrGeoidFileDetails(
            data.latMin,
            data.latMax,
            data.longMin,
            data.longMax,
            data.latInterval,
            data.longInterval
        )
    }

    /**
     * Displays the SGF file data by calling the common function.
     */
    private fun displayDetails(data: SgfParser.SgfData) {
        displayGridOrGeoidFileDetails(
            data.latMin,
            data.latMax,
            data.longMin,
            data.longMax,
            data.latInterval,
            data.longInterval
        )
    }

    /**
     * Common function to display grid or geoid file details.
     */
    private fun displayGridOrGeoidFileDetails(
        latMin: Double,
        latMax: Double,
        longMin: Double,
        longMax: Double,
        latInterval: Double,
        longInterval: Double
    ) {
        with(binding) {
            // All six values, including the two intervals, share the same fixed 8-decimal format.
            lfvLatMin.setFieldText(formatTo8DecimalPlaces(latMin))
            lfvLatMax.setFieldText(formatTo8DecimalPlaces(latMax))
            lfvLonMin.setFieldText(formatTo8DecimalPlaces(longMin))
            lfvLonMax.setFieldText(formatTo8DecimalPlaces(longMax))
            lfvLatInterval.setFieldText(formatTo8DecimalPlaces(latInterval))
            lfvLonInterval.setFieldText(formatTo8DecimalPlaces(longInterval))
        }
    }

    private fun formatTo8DecimalPlaces(value: Double): String {
        // Locale.US keeps a period as the decimal separator on every device locale; for example,
        // 1.5 renders as "1.50000000" and 30 as "30.00000000".
        val symbols = DecimalFormatSymbols(Locale.US)
        val format = DecimalFormat("0.00000000", symbols)
        return format.format(value)
    }


    /**
     * Handles any parsing errors by showing a toast message and finishing the activity.
     */
    private fun handleParseError() {
        // Every parse failure shows the same header message, whatever its cause, and closes the
        // screen.
        Toaster.show(R.string.failed_to_parse_main_header)
        finish()
    }
}
