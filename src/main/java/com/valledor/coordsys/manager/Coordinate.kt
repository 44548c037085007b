package com.valledor.coordsys.manager

import android.os.Parcelable

/**
 * 坐标基类
 */
sealed interface Coordinate : Parcelable
