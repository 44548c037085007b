/*
 * Creates the Mapsforge Android graphic factory at init, which must precede map use, and clears
 * its resource memory cache in destroy.
 */
package com.valledor.rtksurvey.modules

import android.app.Application

import org.mapsforge.map.android.graphics.AndroidGraphicFactory

object MapsforgeModule {
    // 初始化Mapsforge
    fun init(application: Application) {
        // 初始化Mapsforge
        AndroidGraphicFactory.createInstance(application)
    }

    fun destroy() {
        // 清除Mapsforge资源内存缓存
        AndroidGraphicFactory.clearResourceMemoryCache()
    }
}
