// Stands in for MapLibre's MapView, whose map is drawn by the native renderer (libmaplibre, GL; a renderer, not rebuilt): keeps the context, takes the lifecycle calls, draws nothing.
package org.maplibre.android.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** With no renderer the map never becomes ready, so the callback is not called. */
    fun getMapAsync(callback: OnMapReadyCallback) = Unit

    fun onStart() = Unit

    fun onResume() = Unit

    fun onPause() = Unit

    fun onStop() = Unit

    fun onSaveInstanceState(outState: Bundle) = Unit

    fun onLowMemory() = Unit

    fun onDestroy() = Unit
}
