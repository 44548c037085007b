/*
 * When attached to a component, hands the host activity to InputManagerHelper.
 */
package com.valledor.appmodule.features.inputmanager

import android.app.Activity
import com.valledor.common.base.ComponentFeature
import com.valledor.common.helper.InputManagerHelper

class InputManagerFeature : ComponentFeature<Any>() {
    override fun onAttach(component: Any) {
        super.onAttach(component)
        // The cast throws if activity is null at this point.
        val currentActivity = activity as Activity
        InputManagerHelper.attachToActivity(currentActivity)
    }
}
