/*
 * On attach, passes the feature's activity to InputManagerHelper.attachToActivity.
 */
package com.valledor.common.features.inputmanager

import android.app.Activity
import com.valledor.common.base.ComponentFeature
import com.valledor.common.helper.InputManagerHelper

class InputManagerFeature: ComponentFeature<Any>() {

    override fun onAttach(component: Any) {
        super.onAttach(component)
        // The unchecked cast throws if activity is null or is not an Activity.
        InputManagerHelper.attachToActivity(activity as Activity)
    }
}
