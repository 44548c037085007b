package com.valledor.coordsys

import org.robolectric.RuntimeEnvironment
import com.valledor.coordsys.utils.CoordSysLicenseChecker
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoordSysLicenseTest {
    @Test
    fun conversionsStayBehindTheLicenceCheck() {
        // the manifest names no AdMob app id, so init refuses and every checked entry refuses after it
        assertThrows(SecurityException::class.java) {
            CoordSysLicenseChecker.init(RuntimeEnvironment.getApplication(), "any")
        }
        assertThrows(IllegalStateException::class.java) { CoordSysLicenseChecker.checkAuthorization() }
    }
}
