// Stands in for MapLibre's entry object, whose real getInstance loads the native renderer library (libmaplibre, GL; a renderer, not rebuilt): keeps the application context.
package org.maplibre.android

import android.content.Context

class MapLibre private constructor(val context: Context) {
    companion object {
        private var instance: MapLibre? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MapLibre =
            instance ?: MapLibre(context.applicationContext).also { instance = it }
    }
}
