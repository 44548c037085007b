/*
 * Runs the CoordSysLicenseChecker authorization check; the join point argument is never read.
 */
package com.valledor.coordsys.annotation

import com.valledor.coordsys.utils.CoordSysLicenseChecker
import org.aspectj.lang.JoinPoint

class AuthorizationAspect {
    fun checkAuthorization(joinPoint: JoinPoint) {
        CoordSysLicenseChecker.checkAuthorization()
    }
}
