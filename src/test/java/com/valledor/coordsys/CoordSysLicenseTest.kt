package com.valledor.coordsys

import com.valledor.coordsys.utils.CoordSysLicenseChecker
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoordSysLicenseTest {
    @Test
    fun conversionsStayBehindTheLicenceCheck() {
        // App (from the manifest) initialised the checker at start with the manifest's placeholder id:
        // it refused, every checked entry refuses after it, and it can't be initialised again.
        assertThrows(SecurityException::class.java) { CoordSysLicenseChecker.checkAuthorization() }
        assertThrows(IllegalStateException::class.java) { CoordSysLicenseChecker.init(org.robolectric.RuntimeEnvironment.getApplication(), "any") }
    }
}
