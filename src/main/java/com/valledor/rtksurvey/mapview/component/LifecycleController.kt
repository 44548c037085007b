/*
 * Six lifecycle callbacks with empty default bodies, so implementers override only the ones they
 * need.
 */
package com.valledor.rtksurvey.mapview.component

// 接口中添加默认空实现
interface LifecycleController {
    fun onCreate() {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
}
