package com.valledor.rtksurvey.manager

import android.location.Location

/**
 * 扩展函数：判断Location是否为0,0,0坐标
 */
fun Location.isZeroCoordinate(): Boolean {
  // The comparison is exact, so (0, 0) with altitude 5 is false.
  return longitude == 0.0 && latitude == 0.0 && altitude == 0.0
}
