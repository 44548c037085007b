/*
 * Displays an offline vector map from a mapfile on external storage in a VTM map view, with
 * building, label and scale-bar layers on top. initView runs initMapView, which must load the tile
 * source first, because the layers and the starting position all depend on tileSource and
 * tileLayer. The map file is opened through the content resolver. If the file is missing, the base
 * map is still set, using a source that has no input stream. The lifecycle callbacks forward
 * pause, resume and destroy to the map view.
 */
package com.valledor.rtksurvey.activity.debug

import android.net.Uri
import android.os.Environment
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.rtksurvey.databinding.ActivityVtmDebugBinding
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import org.oscim.backend.CanvasAdapter
import org.oscim.core.MapPosition
import org.oscim.core.Tile
import org.oscim.layers.tile.buildings.S3DBLayer
import org.oscim.layers.tile.vector.VectorTileLayer
import org.oscim.layers.tile.vector.labeling.LabelLayer
import org.oscim.renderer.GLViewport
import org.oscim.scalebar.DefaultMapScaleBar
import org.oscim.scalebar.ImperialUnitAdapter
import org.oscim.scalebar.MapScaleBar
import org.oscim.scalebar.MapScaleBarLayer
import org.oscim.scalebar.MetricUnitAdapter
import org.oscim.theme.internal.VtmThemes
import org.oscim.tiling.source.mapfile.MapFileTileSource

class MapsforgeVtmDebugActivity : BaseActivity<ActivityVtmDebugBinding>() {

    private lateinit var tileSource: MapFileTileSource
    private lateinit var tileLayer: VectorTileLayer

    override fun initData() {

    }

    override fun initView() {
        initMapView()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                binding.root,
                title = "Mapsforge Vtm Debug",
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this)
                }
            )
        )
    }

    private fun initMapSource() {
        val mapFile = File(getMapDirectory(), "guangdong.map")
        tileSource = MapFileTileSource()

        // A missing file turns into null instead of an exception, so the screen still opens
        // without map data.
        val input = try {
            contentResolver.openInputStream(Uri.fromFile(mapFile))
        } catch (e: FileNotFoundException) {
            null
        }
        if (input != null) {
            // The cast is needed because setMapFileInputStream accepts a FileInputStream rather
            // than a general InputStream.
            tileSource.setMapFileInputStream(input as FileInputStream)
        }
        // setBaseMap returns the vector layer, and the building and label layers read from it, so
        // setupMapLayers must run after this.
        tileLayer = binding.mapView.map().setBaseMap(tileSource)
        binding.mapView.map().setTheme(VtmThemes.MOTORIDER)
    }

    private fun initMapView() {
        initMapSource()
        setupMapLayers()
        addMapScaleBar()
        setInitialMapPosition()
    }

    private fun setInitialMapPosition() {
        // Without map info there are no bounds to check, so the current position is kept.
        val mapInfo = tileSource.mapInfo ?: return
        // The map is only recentred when the current centre lies outside the file's bounding box.
        if (!mapInfo.boundingBox.contains(binding.mapView.map().mapPosition.geoPoint)){
            val pos = MapPosition()
            val tilesize: Int = Tile.SIZE
            // The bounding box is fitted into a view four tile sizes wide and four high.
            pos.setByBoundingBox(mapInfo.boundingBox, tilesize * 4, tilesize * 4)
            binding.mapView.map().mapPosition = pos
        }
    }

    private fun setupMapLayers() {
        binding.mapView.map().apply {
            layers().apply {
                // S3DB is a compile-time true, so the building layer is always added.
                if (S3DB) {
                    add(S3DBLayer(binding.mapView.map(), tileLayer))
                }
                // The label layer is added after the building layer, so it sits above it in the
                // layer list.
                add(LabelLayer(binding.mapView.map(), tileLayer))
            }
        }
    }

    private fun getMapDirectory(): File {
        // mkdirs creates any missing parent folders, and its boolean result is ignored.
        return File(Environment.getExternalStorageDirectory(),"RTKSurvey/Map").also {
            it.mkdirs()
        }
    }

    private fun addMapScaleBar() {
        val mapScaleBar = DefaultMapScaleBar(binding.mapView.map())
        mapScaleBar.apply {
            // BOTH draws two scales, metric as the primary and imperial as the secondary.
            setScaleBarMode(DefaultMapScaleBar.ScaleBarMode.BOTH)
            setDistanceUnitAdapter(MetricUnitAdapter.INSTANCE)
            setSecondaryDistanceUnitAdapter(ImperialUnitAdapter.INSTANCE)
            setScaleBarPosition(MapScaleBar.ScaleBarPosition.BOTTOM_LEFT)
        }

        val mapScaleBarLayer = MapScaleBarLayer(binding.mapView.map(), mapScaleBar)
        mapScaleBarLayer.apply {
            renderer.apply {
                setPosition(GLViewport.Position.BOTTOM_LEFT)
                // The 5-pixel horizontal offset is multiplied by the display scale, so the gap
                // looks the same on every screen density.
                setOffset(5 * CanvasAdapter.getScale(), 0f)
            }
        }

        binding.mapView.map().layers().add(mapScaleBarLayer)
    }

    override fun onPause() {
        // The map view is paused before the activity and resumed after it, mirroring the order of
        // the lifecycle.
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onDestroy() {
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    companion object {
        private const val S3DB = true
    }
}
