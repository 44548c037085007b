/*
 * Shows a vector MBTiles file from external storage on a VTM map view. initView calls initMapView,
 * which first loads the tile source and stops if that failed, so no layers are built on a missing
 * source. When loading succeeds, it adds building and label layers over the base tile layer and a
 * scale bar, then centres on the data bounds if the map is still at its default position.
 * tileSource and tileLayer are lateinit and are set only in initMapSource. The lifecycle overrides
 * forward pause, resume and destroy to the map view.
 */
package com.valledor.rtksurvey.activity.debug

import android.os.Environment
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.rtksurvey.databinding.ActivityMbtilesMvtDebugBinding
import java.io.File
import org.oscim.android.mvt.tiling.source.mbtiles.MBTilesMvtTileSource
import org.oscim.android.tiling.source.mbtiles.MBTilesUnsupportedException
import org.oscim.backend.CanvasAdapter
import org.oscim.core.MapPosition
import org.oscim.core.Tile
import org.oscim.layers.tile.buildings.BuildingLayer
import org.oscim.layers.tile.vector.VectorTileLayer
import org.oscim.layers.tile.vector.labeling.LabelLayer
import org.oscim.renderer.GLViewport
import org.oscim.scalebar.DefaultMapScaleBar
import org.oscim.scalebar.ImperialUnitAdapter
import org.oscim.scalebar.MapScaleBar
import org.oscim.scalebar.MapScaleBarLayer
import org.oscim.scalebar.MetricUnitAdapter
import org.oscim.theme.internal.VtmThemes

/**
 * 调试界面的 MBTiles Mvt
 */
class MBTilesMvtDebugActivity : BaseActivity<ActivityMbtilesMvtDebugBinding>() {

    /**
     * Read by setInitialMapPosition, which runs only after tileLayer is set, and tileLayer is set
     * only after this field has been assigned.
     */
    private lateinit var tileSource: MBTilesMvtTileSource

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                binding.root,
                title = "MBTiles Mvt Debug"
            ) {
                ImmersionBarFeature(it).onAttach(this@MBTilesMvtDebugActivity)
            },
        )
    }

    private fun addMapScaleBar() {
        val scaleBar = DefaultMapScaleBar(binding.mapView.map())
        // BOTH draws two scales at once: the primary one in metric units and the secondary one in
        // imperial units.
        scaleBar.setScaleBarMode(DefaultMapScaleBar.ScaleBarMode.BOTH)
        scaleBar.setDistanceUnitAdapter(MetricUnitAdapter.INSTANCE)
        scaleBar.setSecondaryDistanceUnitAdapter(ImperialUnitAdapter.INSTANCE)
        scaleBar.setScaleBarPosition(MapScaleBar.ScaleBarPosition.BOTTOM_LEFT)
        val mapScaleBarLayer = MapScaleBarLayer(binding.mapView.map(), scaleBar)
        val renderer = mapScaleBarLayer.renderer
        renderer.setPosition(GLViewport.Position.BOTTOM_LEFT)
        // The 5-unit gap is multiplied by the display scale so it keeps the same physical size,
        // e.g. 10 px at a scale of 2.
        renderer.setOffset(5 * CanvasAdapter.getScale(), 0f)
        // initMapView calls this after setupMapLayers, so the scale bar is added after the
        // building and label layers.
        binding.mapView.map().layers().add(mapScaleBarLayer)
    }

    /**
     * mkdirs runs on every call and creates the folder if it is missing, so the returned path
     * always has a parent directory.
     */
    private fun getMbtilesDirectory(): File = File(Environment.getExternalStorageDirectory(), "RTKSurvey/MBTiles").apply {
        mkdirs()
    }

    private lateinit var tileLayer: VectorTileLayer

    private fun initMapSource() {
        val inputFile = File(getMbtilesDirectory(), "vector.mbtiles")
        // Only MBTilesUnsupportedException is caught; on it the method returns with both lateinit
        // fields unset.
        tileSource = try {
            MBTilesMvtTileSource(inputFile.absolutePath)
        } catch (e: MBTilesUnsupportedException) {
            Toaster.show("Error loading mbtiles file: ${e.message}")
            return
        }
        // setBaseMap returns the vector tile layer built for this source, which the building and
        // label layers draw from.
        tileLayer = binding.mapView.map().setBaseMap(tileSource)
        binding.mapView.map().setTheme(VtmThemes.OPENMAPTILES)
    }

    private fun initMapView() {
        initMapSource()
        // initMapSource returned early, so there are no layers to build and no source bounds to
        // read.
        if (!::tileLayer.isInitialized) return
        setupMapLayers()
        addMapScaleBar()
        setInitialMapPosition()
    }

    private fun setInitialMapPosition() {
        val pos = MapPosition().also {
            binding.mapView.map().getMapPosition(it)
        }

        // 地图仍处于默认中心时，按数据范围定位
        if (pos.x == 0.5 && pos.y == 0.5) {
            // bounds is null when the file gives no extent, and then the position is left
            // unchanged.
            val info = tileSource.dataSource.bounds
            if (info != null) {
                // The bounds are fitted into a viewport four tiles wide and four tiles high, not
                // into the view's actual size.
                pos.setByBoundingBox(info, Tile.SIZE * 4, Tile.SIZE * 4)
                binding.mapView.map().setMapPosition(pos)
            }
        }
    }

    private fun setupMapLayers() {
        with(binding.mapView.map().layers()) {
            // Both layers take the same tileLayer, so they draw from the same decoded tiles as the
            // base map.
            add(BuildingLayer(binding.mapView.map(), tileLayer))
            add(LabelLayer(binding.mapView.map(), tileLayer))
        }
    }

    override fun initData() {
    }

    override fun initView() {
        initMapView()
    }

    override fun onPause() {
        // The map view is paused before the activity's own pause and resumed after its resume, so
        // it is active only while the activity is.
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onDestroy() {
        // The map view is released before the activity is torn down.
        binding.mapView.onDestroy()
        super.onDestroy()
    }
}
