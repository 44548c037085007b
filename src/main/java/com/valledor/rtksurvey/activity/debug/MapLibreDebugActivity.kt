/*
 * Hosts a MapLibre map view for trying out map styles and camera setups. preInitialize obtains the
 * MapLibre instance, and initView calls initMapView, which runs demoCode1 to load a remote style
 * and move the camera. demoCode2 and demoCode3 build styles by hand instead, from raster imagery
 * and raster-DEM sources with a hillshade layer on top. Each demo works inside getMapAsync, so it
 * runs only once the map object is ready. Every activity lifecycle callback is forwarded to the
 * map view, as MapLibre's MapView requires.
 */
package com.valledor.rtksurvey.activity.debug

import android.graphics.Color
import android.os.Bundle
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.rtksurvey.databinding.ActivityMaplibreDebugBinding
import org.maplibre.android.MapLibre
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.Style
import org.maplibre.android.style.layers.HillshadeLayer
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.PropertyFactory.hillshadeExaggeration
import org.maplibre.android.style.layers.PropertyFactory.hillshadeIlluminationDirection
import org.maplibre.android.style.layers.PropertyFactory.hillshadeShadowColor
import org.maplibre.android.style.layers.PropertyFactory.visibility
import org.maplibre.android.style.layers.RasterLayer
import org.maplibre.android.style.sources.RasterDemSource
import org.maplibre.android.style.sources.RasterSource
import org.maplibre.android.style.sources.TileSet

/**
 * 调试界面的 MapLibre
 */
class MapLibreDebugActivity : BaseActivity<ActivityMaplibreDebugBinding>() {

    private fun demoCode1() {
        // The style loads from a URI with no completion callback, so the camera move below runs
        // without waiting for the style.
        binding.mapView.getMapAsync { map ->
            map.setStyle(Style.Builder().also {
                it.fromUri("https://styles.example/places/style.json")

            }, null)
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().apply {
                // At zoom 1, centred on 0,0, the whole world is in view.
                target(LatLng(0.0, 0.0))
                zoom(1.0)
            }.build()))
        }
    }

    /**
     * 卫星影像叠加山体阴影
     */
    private fun demoCode2() {
        // Satellite imagery with hillshading from a terrain DEM drawn over it.
        binding.mapView.getMapAsync { map ->
            map.setStyle(Style.Builder().also {
                val terrainSource = "terrain"
                val satelliteSource = "satellite"

                val terrain = RasterDemSource(
                    terrainSource, TileSet("2.0.0", "pmtiles://https://r2-public.protomaps.com/protomaps-sample-datasets/terrarium-z12.pmtiles")
                )

                // The source ids given here must match the source ids that the layers below refer
                // to.
                it.withSources(
                    terrain, RasterSource(
                        satelliteSource,
                        TileSet("2.0.0", "https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}")
                    )
                )

                // The layer id and the source id are the same string, and the layer is shown from
                // zoom 0 to 22.
                it.withLayer(RasterLayer(satelliteSource, satelliteSource).also {
                    it.setMinZoom(0f)
                    it.setMaxZoom(22f)

                })

                // The hillshade is added after the satellite layer, so it draws on top. A light
                // direction of 315° lights the terrain from the northwest, and an exaggeration of
                // 0.5 keeps the shading at half intensity.
                val publicHillshade = HillshadeLayer("hillshade", terrainSource).also {
                    it.setProperties(
                        hillshadeIlluminationDirection(315f),
                        hillshadeExaggeration(0.5f),
                        hillshadeShadowColor(Color.parseColor("#B3A47B"))
                    )
                }

                it.withLayer(publicHillshade)
            }, null)
            // Camera is set at a 45° tilt without waiting for the style to finish loading.
            map.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(LatLng(22.684588, 114.251066))
                        .zoom(15.0)
                        .tilt(45.0)
                        .build()
                )
            )
        }
    }

    private fun demoCode3() {
        // Builds an OpenStreetMap raster base with a hillshade over it, then sets the camera only
        // after the style has loaded.
        binding.mapView.getMapAsync { map ->
            val style = Style.Builder()
            val osmSource = "osm"
            val terrainSource = "terrainSource"
            val hillshadeSource = "hillshadeSource"
            style.withSource(
                RasterSource(
                    osmSource, TileSet("2.0.0", "https://a.tile.openstreetmap.org/{z}/{x}/{y}.png")
                )
            )
            style.withSource(
                RasterDemSource(
                    terrainSource,
                    TileSet(
                        "2.0.0",
                        "https://demotiles.maplibre.org/terrain-tiles/tiles.json"
                    )
                )
            )
            style.withSource(
                RasterDemSource(
                    hillshadeSource, TileSet(
                        "2.0.0",
                        "https://demotiles.maplibre.org/terrain-tiles/tiles.json"
                    )
                )
            )
            // The raster layer is added before the hillshade, so it is drawn underneath.
            val rasterLayer = RasterLayer("osm", osmSource)
            style.withLayer(rasterLayer)

            style.withLayer(
                HillshadeLayer(
                    "hills",
                    hillshadeSource
                ).also {
                    // Visibility is set explicitly, and the shadow colour is a dark brown.
                    it.setProperties(
                        visibility(Property.VISIBLE),
                        hillshadeShadowColor(Color.parseColor("#473B24"))
                    )
                }
            )

            // Unlike the other demos, the camera and zoom/pitch limits are applied in the
            // style-loaded callback. The pitch limit of 60 equals the 60° tilt set here.
            map.setStyle(style) { mapStyle ->
                map.moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder()
                            .target(LatLng(47.27574, 11.39085))
                            .zoom(12.0)
                            .tilt(60.0)
                            .build()
                    )
                )
                map.setMaxZoomPreference(18.0)
                map.setMaxPitchPreference(60.0)
            }
        }
    }

    private fun initMapView() {
        // Only this call picks which demo runs when the view is initialized.
        demoCode1()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                binding.root,
                title = "MapLibre Debug"
            ) {
                ImmersionBarFeature(it).onAttach(this@MapLibreDebugActivity)
            },
        )
    }

    override fun initData() {
    }

    override fun initView() {
        initMapView()
    }

    override fun onStart() {
        super.onStart()
        // MapView needs each of start, resume, pause and stop forwarded in step with the activity.
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the map view store its own state in the same bundle as the activity.
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Forwards the low-memory signal so the map view can react to it.
        binding.mapView.onLowMemory()
    }

    override fun onDestroy() {
        // The map view is destroyed before super.onDestroy, while the activity is still intact.
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    /**
     * 预初始化
     */
    override fun preInitialize() {
        super.preInitialize()
        // MapLibre must be initialized with a context before a MapView is used, so it is done here
        // rather than in initView.
        MapLibre.getInstance(this)
    }
}
