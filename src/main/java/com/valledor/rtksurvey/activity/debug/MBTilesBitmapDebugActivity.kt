/*
 * Displays a raster MBTiles file in a VTM map view for debugging. initView runs initMapView, which
 * builds the tile source from a fixed file, adds a bitmap tile layer and a scale-bar layer, and
 * then centres the map on the dataset bounds when no position has been set. The map view's resume,
 * pause and destroy calls are forwarded from the activity lifecycle.
 */
package com.valledor.rtksurvey.activity.debug

import android.os.Environment
import android.widget.RelativeLayout
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.rtksurvey.databinding.ActivityMbtilesBitmapDebugBinding
import java.io.File
import org.oscim.android.tiling.source.mbtiles.MBTilesBitmapTileSource
import org.oscim.backend.CanvasAdapter
import org.oscim.core.MapPosition
import org.oscim.core.Tile
import org.oscim.layers.tile.bitmap.BitmapTileLayer
import org.oscim.renderer.BitmapRenderer
import org.oscim.renderer.GLViewport
import org.oscim.scalebar.DefaultMapScaleBar
import org.oscim.scalebar.ImperialUnitAdapter
import org.oscim.scalebar.MapScaleBar
import org.oscim.scalebar.MapScaleBarLayer
import org.oscim.scalebar.MetricUnitAdapter

class MBTilesBitmapDebugActivity : BaseActivity<ActivityMbtilesBitmapDebugBinding>() {

    /**
     * Assigned in initMapSource and read by setupMapLayers and setInitialMapPosition, so
     * initMapSource must run before either one.
     */
    private lateinit var tileSource: MBTilesBitmapTileSource

    override fun initData() {
        // Do nothing
    }

    override fun initView() {
        initMapView()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root as RelativeLayout,
                title = "MBTiles Bitmap Debug"
            ) { rootView ->
                ImmersionBarFeature(toolbar = rootView).onAttach(this@MBTilesBitmapDebugActivity)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        // The map is paused before the activity's own onPause runs, so rendering stops while the
        // activity is still in a valid state.
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Releases the map view's resources before the activity is torn down.
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    private fun initMapView() {

        // The steps must run in this order. The source must exist before the tile layer and the
        // bounds lookup use it, and the scale bar comes after the base layer in the layer list.
        initMapSource()

        setupMapLayers()

        addMapScaleBar()

        setInitialMapPosition()
    }

    private fun initMapSource() {
        // The file name is fixed, so a different dataset means changing this line or copying a
        // file under this name into the directory.
        val mbtilesFilePath = File(getMbtilesDirectory(), "countries-raster.mbtiles")
        tileSource = MBTilesBitmapTileSource(mbtilesFilePath.absolutePath, 255, null)
    }

    private fun setupMapLayers() {
        val layers = binding.mapView.map().layers()

        // 创建基础地图层
        val baseLayer = BitmapTileLayer(binding.mapView.map(), tileSource)
        layers.add(baseLayer)

    }

    private fun getMbtilesDirectory(): File {
        // Directory for MBTiles files
        val dir = File(Environment.getExternalStorageDirectory(), "RTKSurvey/MBTiles")
        // Ensure directory is exist, if not then create it
        dir.mkdirs()
        // The result of mkdirs is not checked. If the directory already exists, it is simply
        // returned.
        return dir
    }

    private fun addMapScaleBar() {
        // 创建比例尺
        val mapScaleBar = DefaultMapScaleBar(binding.mapView.map())
        // BOTH mode draws two scales: metric as the primary unit and imperial as the secondary
        // one.
        mapScaleBar.setScaleBarMode(DefaultMapScaleBar.ScaleBarMode.BOTH)
        mapScaleBar.setDistanceUnitAdapter(MetricUnitAdapter.INSTANCE)
        mapScaleBar.setSecondaryDistanceUnitAdapter(ImperialUnitAdapter.INSTANCE)
        mapScaleBar.setScaleBarPosition(MapScaleBar.ScaleBarPosition.BOTTOM_LEFT)

        // 比例尺图层
        val scaleBarLayer = MapScaleBarLayer(binding.mapView.map(), mapScaleBar)
        val renderer: BitmapRenderer = scaleBarLayer.getRenderer()
        renderer.setPosition(GLViewport.Position.BOTTOM_LEFT)
        // The horizontal offset is scaled by the display factor, for example 5 × 2 = 10 at a scale
        // of 2, so the gap looks the same on every screen density.
        renderer.setOffset(5 * CanvasAdapter.getScale(), 0f)

        binding.mapView.map().layers().add(scaleBarLayer)
    }

    private fun setInitialMapPosition() {
        val pos = MapPosition()
        binding.mapView.map().getMapPosition(pos)
        // x and y are normalized map coordinates. Exactly 0.5 and 0.5 is the default centre and is
        // read here as "no position set", so an already restored position is kept.
        if (pos.x == 0.5 && pos.y == 0.5) {
            // 如果地图位置未设置，则定位到数据集边界
            val boundingBox = tileSource.dataSource.bounds

            // A dataset without bounds leaves the map at its default position.
            if (boundingBox != null) {
                // Fits the bounds into a viewport four tiles wide and four tiles high to pick the
                // zoom and centre.
                pos.setByBoundingBox(boundingBox, Tile.SIZE * 4, Tile.SIZE * 4)
                binding.mapView.map().setMapPosition(pos) // 设置初始定位
            }
        }
    }


}
