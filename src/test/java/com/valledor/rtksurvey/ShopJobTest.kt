package com.valledor.rtksurvey

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import backend.BackendStandIn
import com.google.gson.JsonParser
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.AboutActivity
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.activity.other.ShopActivity
import com.valledor.rtksurvey.dialog.UpdateDialog
import com.valledor.rtksurvey.fragment.MyFragment
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * J31: the shop lists the categories and products the backend holds; Buy hands off to the store page.
 */
@RunWith(RobolectricTestRunner::class)
class ShopJobTest : BackendJobTestBase() {
    @Test
    fun shopListsTheBackendsProductsAndBuyHandsOffToTheStorePage() {
        backend.add("categories", JsonParser.parseString("""[{"id":"1","name":"Receivers","code":"RX"},{"id":"2","name":"Poles","code":"POLE"}]"""))
        backend.add("products", JsonParser.parseString("""[
            {"id":"p1","productName":"RTK receiver R1","productIntroduction":"IMU tilt","productUrl":"https://item.jd.com/100.html","categoryCode":"RX","price":1999.0,"originalPrice":2199.0},
            {"id":"p2","productName":"Carbon pole 2 m","productIntroduction":"light","productUrl":"https://shop.example/pole","categoryCode":"POLE","price":99.0,"originalPrice":120.0}]"""))
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        main.binding.dlContainer.openDrawer(GravityCompat.START)
        idle()
        main.binding.layoutMainDrawContent.rvOtherFunctions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val shop = follow(shadowOf(main).nextStartedActivity, ShopActivity::class.java)
        waitUntil("the products") { visibleTexts(shop.binding.rvProduct).contains("RTK receiver R1") }
        assertTrue(visibleTexts(shop.binding.rvCategory).containsAll(listOf("Receivers", "Poles")))

        val item = (0 until shop.binding.rvProduct.childCount).map { shop.binding.rvProduct.getChildAt(it) }
            .first { visibleTexts(it).contains("RTK receiver R1") }
        item.findViewById<View>(R.id.tv_buy).performClick()
        val store = shadowOf(shop).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://item.jd.com/100.html", store.dataString)
    }
}
