/*
 * Property delegate whose getter runs CoordSysLicenseChecker.checkAuthorization every time the
 * delegated property is read, returning Unit.
 */
package com.valledor.coordsys.delegate

import com.valledor.coordsys.utils.CoordSysLicenseChecker
import kotlin.reflect.KProperty

/**
 * 授权校验代理
 */
class AuthorizationDelegate {
    operator fun getValue(thisRef: Any?, property: KProperty<*>) {
        CoordSysLicenseChecker.checkAuthorization()
    }
}
