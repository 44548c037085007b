/*
 * Loads the common modules first, then ObjectBox and the toast module with the base toast style,
 * and releases ObjectBox when the app is destroyed.
 */
package com.valledor.appmodule.base

import com.valledor.appmodule.R
import com.valledor.appmodule.modules.ObjectBoxModule
import com.valledor.common.base.CommonApp
import com.valledor.common.modules.ToasterModule

/**
 * 애플리케이션용 기본 클래스
 */
abstract class BaseApp : CommonApp() {

    override fun onDestroy() {
        super.onDestroy()
        ObjectBoxModule.destroy()
    }

    override fun loadModules() {
        super.loadModules()
        ObjectBoxModule.init(this)
        ToasterModule.init(this, R.style.BaseToast)  // context,style
    }
}
