/*
 * Initializes Toaster with the application and, when an id is given, sets it as the toast view.
 */
package com.valledor.common.modules

import android.app.Application
import com.hjq.toast.Toaster

object ToasterModule {

    fun init(application: Application, id: Int? = null) {
        Toaster.init(application)
        id?.let { Toaster.setView(it) }
    }
}
