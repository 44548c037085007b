/*
 * Checks the shop screen against data seeded into the backend: two categories and two products,
 * each product's categoryCode matching a category code. The app then starts, and the shop opens
 * from the first item of the drawer's other-functions list. The test waits for the first product
 * to show and checks both category names. A package is then installed, and that product's Buy
 * button must start an ACTION_VIEW deep link carrying the id "100" from its productUrl.
 */
package com.valledor.rtksurvey

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import androidx.core.view.GravityCompat
import com.google.gson.JsonParser
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.other.ShopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The shop lists the categories and products the backend holds; Buy hands off to the store page.
 */
@RunWith(RobolectricTestRunner::class)
class ShopJobTest : BackendJobTestBase() {
    @Test
    fun shopListsTheBackendsProductsAndBuyHandsOffToTheStorePage() {
        // Seeded before the app starts.
        backend.add("categories", JsonParser.parseString("""[{"id":"1","name":"Receivers","code":"RX"},{"id":"2","name":"Poles","code":"POLE"}]"""))
        backend.add("products", JsonParser.parseString("""[
            {"id":"p1","productName":"RTK receiver R1","productIntroduction":"IMU tilt","productUrl":"https://item.jd.com/100.html","categoryCode":"RX","price":1999.0,"originalPrice":2199.0},
            {"id":"p2","productName":"Carbon pole 2 m","productIntroduction":"light","productUrl":"https://shop.example/pole","categoryCode":"POLE","price":99.0,"originalPrice":120.0}]"""))
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        main.binding.dlContainer.openDrawer(GravityCompat.START)
        // Idling lets the drawer's list lay out; without view holders the !! on the next line
        // throws.
        idle()
        main.binding.layoutMainDrawContent.rvOtherFunctions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val shop = follow(shadowOf(main).nextStartedActivity, ShopActivity::class.java)
        waitUntil("the products") { visibleTexts(shop.binding.rvProduct).contains("RTK receiver R1") }
        assertTrue(visibleTexts(shop.binding.rvCategory).containsAll(listOf("Receivers", "Poles")))

        // Only attached rows are searched, so the product must be on screen; first throws if no
        // row shows the name.
        val item = (0 until shop.binding.rvProduct.childCount).map { shop.binding.rvProduct.getChildAt(it) }
            .first { visibleTexts(it).contains("RTK receiver R1") }
        // With the JD app on the phone, Buy opens the product in it (deep link with the product id).
        shadowOf(shop.packageManager).installPackage(PackageInfo().apply { packageName = "com.jingdong.app.mall" })
        item.findViewById<View>(R.id.tv_buy).performClick()
        val store = shadowOf(shop).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The data string is URI-decoded before looking for "100", so an encoded id still matches;
        // the raw string is the failure message.
        assertTrue(store.dataString!!, store.dataString!!.startsWith("openapp.jdmobile://virtual") && "100" in Uri.decode(store.dataString))
    }
}
