/*
 * A debug menu screen in which each button opens one debug or utility screen. initView wires all
 * the click handlers, and most handlers simply start their target activity. The download screen is
 * launched through an activity-result launcher, and the file path it returns is shown as a toast.
 * The data-sharing button reads the current coordinate system from a view model and passes it to
 * the sharing screen as JSON.
 */
package com.valledor.rtksurvey.activity.debug

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.toJson
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.activity.debug.ar.HelloArActivity
import com.valledor.rtksurvey.activity.other.ComplexRadioActivity
import com.valledor.rtksurvey.activity.other.DataSharingActivity
import com.valledor.rtksurvey.activity.other.DownloadFileActivity
import com.valledor.rtksurvey.bean.DataSharingTypeEnum
import com.valledor.rtksurvey.bean.ResourceFileTypeEnum
import com.valledor.rtksurvey.databinding.ActivityFunctionDebugBinding
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import kotlinx.coroutines.launch

class FunctionDebugActivity : BaseActivity<ActivityFunctionDebugBinding>() {

    /**
     * Registered as a property initializer so that registration happens before the activity is
     * started, which the Activity Result API requires. Every result, including cancelled ones,
     * goes to handleSelectedFile, which filters by result code.
     */
    private val selectFileActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleSelectedFile(result = it)
        }

    /**
     * Read only when the data-sharing button is tapped, so its current value at that moment is
     * what gets shared.
     */
    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(
        CoordinateSystemBoxViewModel::class.java
    )

    override fun loadFeatures() {
        super.loadFeatures()
        // The lambda receives the toolbar view and attaches the immersive status bar to it, which
        // ties the status-bar styling to this toolbar instance.
        addFeature(
            ToolbarFeature(
                rootView = binding.root as RelativeLayout,
                title = "Function Debug",
            ) { view ->
                ImmersionBarFeature(toolbar = view).onAttach(this@FunctionDebugActivity)
            }
        )
    }

    override fun initData() {
        // Do nothing
    }

    override fun initView() {
        // Listeners are set here rather than in initData because they need the inflated binding.
        initListeners()
    }

    /**
     * Each click passes the clicked view to its handler, and no handler reads that view.
     */
    private fun initListeners() {
        binding.btnMapsforgeDebug.setOnClickListener { openMapsforgeDebug(view = it) }
        binding.btnMapsforgeVtmDebug.setOnClickListener { openMapsforgeVtmDebug(it) }
        binding.btnMbtilesMvtDebug.setOnClickListener { openMBTilesMvtDebug(it) }
        binding.btnMbtilesBitmapDebug.setOnClickListener { openMBTilesBitmapDebug(it) }
        binding.btnMaplibreDebug.setOnClickListener { openMapLibreDebug(it) }
        binding.btnUnitViewDebug.setOnClickListener { openUnitViewDebug(view = it) }
        binding.btnComplexRadioDebug.setOnClickListener { openComplexRadioDebug(it) }
        binding.btnDownloadFileDebug.setOnClickListener { openDownloadFileDebug(view = it) }
        binding.btnDataSharingDebug.setOnClickListener { shareCoordinateSystem(view = it) }
        binding.btnHelloArDebug.setOnClickListener { openHelloArDebug(it) }
        binding.btnArDebug.setOnClickListener { openArDebug(it) }
        binding.btnWebViewDebug.setOnClickListener { openWebViewDebug(it) }
        binding.btnElevationCurveDebug.setOnClickListener { openElevationCurveDebug(it) }
    }

    private fun openUnitViewDebug(view: View) {
        startActivity(Intent(context, UnitViewDebugActivity::class.java))
    }

    private fun openMapsforgeDebug(view: View) {
        startActivity(Intent(context, MapsforgeDebugActivity::class.java))
    }

    private fun openMapsforgeVtmDebug(view: View) {
        startActivity(Intent(context, MapsforgeVtmDebugActivity::class.java))
    }

    /**
     * 打开下载文件调试页面
     */
    private fun openDownloadFileDebug(view: View) {
        // 启动下载界面，并指定资源文件类型为“GEOID”
        val intent = Intent(context, DownloadFileActivity::class.java)
            .putExtra("extra_resource_file_type", ResourceFileTypeEnum.GEOID)
        // Uses the result launcher instead of startActivity so that the selected path reported by
        // the download screen comes back through handleSelectedFile.
        selectFileActivityLauncher.launch(intent)
    }

    private fun openArDebug(view: View) {
        startActivity(Intent(context, ARDebugActivity::class.java))
    }

    private fun openElevationCurveDebug(view: View) {
        startActivity(Intent(context, ElevationCurveDebugActivity::class.java))
    }

    private fun openHelloArDebug(view: View) {
        startActivity(Intent(context, HelloArActivity::class.java))
    }

    /**
     * 打开 Complex Radio 调试页面
     */
    private fun openComplexRadioDebug(view: View) {
        // The title string travels as an extra, so the debug entry can label the shared radio
        // screen without a separate activity.
        val intent = Intent(context, ComplexRadioActivity::class.java)
            .putExtra("extra_radio_activity_title", "Complex Radio Debug")
        startActivity(intent)
    }

    /**
     * Runs inside a lifecycleScope coroutine that is cancelled with the activity. The body has no
     * suspending call, so it just starts the activity. If no coordinate system is loaded, the
     * value is null and the data extra is sent as null, while the type extra is still set.
     */
    private fun shareCoordinateSystem(view: View) = lifecycleScope.launch {
        // 启动数据共享页面，并指定数据类型为“COORDINATE_SYSTEM”
        startActivity(
            Intent(context, DataSharingActivity::class.java)
                .putExtra(
                    "extra_data_sharing_type",
                    DataSharingTypeEnum.COORDINATE_SYSTEM
                )
                .putExtra(
                    "extra_data_sharing_data",
                    coordinateSystemBoxViewModel.currentCoordinateSystem.value?.toJson()
                )
        )
    }

    private fun openMapLibreDebug(view: View) {
        startActivity(Intent(context, MapLibreDebugActivity::class.java))
    }

    private fun openMBTilesBitmapDebug(view: View) {
        startActivity(Intent(context, MBTilesBitmapDebugActivity::class.java))
    }

    private fun openWebViewDebug(view: View) {
        startActivity(Intent(context, WebViewDebugActivity::class.java))
    }

    private fun openMBTilesMvtDebug(view: View) {
        startActivity(Intent(context, MBTilesMvtDebugActivity::class.java))
    }

    /**
     * Handle the selected file from the file selection result
     * @param result ActivityResult resulting from file selection
     */
    private fun handleSelectedFile(result: ActivityResult) {
        // Check if the selection was successful
        if (result.resultCode == Activity.RESULT_OK) {
            // Show a toast indicating which file was selected
            result.data?.getStringExtra("result_selected_file_path")?.let { selectedFilePath ->
                Toaster.show(selectedFilePath)
            }
        }
    }

}
