/*
 * Tests the home page's operation tab for a maintainer: the counters, pull-to-refresh, the tool
 * tiles and the screens they open, the rental QR screen, and the popup that opens the analysis.
 * home() builds HomePageActivity directly with userType 3, skipping the launcher. Compose text
 * lookups then drive the tiles, while awaitNextScreen and nextScreen read the intents each click
 * fires. The backend session is set up and logged in as the maintainer before every test.
 */
package com.velrivik.tsmart.ui.operation

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.awaitNextScreen
import com.velrivik.tsmart.dialog.DialogView
import com.velrivik.tsmart.home.R
import com.velrivik.tsmart.nextScreen
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.ui.AnaylizeActivity
import com.velrivik.tsmart.ui.HomePageActivity
import com.velrivik.tsmart.ui.SearchDeviceActivity
import com.velrivik.tsmart.ui.WrapActivity
import com.velrivik.tsmart.ui.rental.RentalQrcodeActivity
import com.velrivik.tsmart.waitForText
import com.velrivik.tsmart.device.ui.more.record.cabinetdevice.CabinetRecordDeviceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OperationTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.connect()
        Backend.login(Backend.MAINTAINER)
    }

    /** The maintainer's home page, whose first tab is the operation tab. */
    private fun home(): HomePageActivity =
        Robolectric.buildActivity(HomePageActivity::class.java, Intent(app, HomePageActivity::class.java).putExtra("userType", 3))
            .setup().get()

    @Test
    fun overviewShowsTheCountersRefreshesAndOpensTheTools() {
        val home = home()
        compose.waitForText("异常柜子")
        compose.waitForText("闲置车辆")
        home.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
        // Two hits on overview/home are expected: one from the first load and one from the forced
        // refresh.
        Backend.idleUntil { Backend.server.hits("overview/home") == 2 }

        // Each tile must open WrapActivity with its route under "start". These are the same routes
        // the other tests use to open those screens directly.
        val routes = mapOf("智能巡检" to "inspection", "告警记录" to "alarm", "故障记录" to "fault",
            "机柜电表" to "ammeter", "4G物联卡" to "sim_card")
        for ((tile, route) in routes) {
            compose.waitForText(tile).performClick()
            val wrap = home.awaitNextScreen()
            assertEquals(WrapActivity::class.java.name, wrap.component!!.className)
            assertEquals(route, wrap.getStringExtra("start"))
            assertTrue(wrap.getSerializableExtra("permissions") is ArrayList<*>)
        }
        compose.waitForText("搜索设备").performClick()
        val search = home.awaitNextScreen()
        assertEquals(SearchDeviceActivity::class.java.name, search.component!!.className)
        // Search gets its permissions as a parcelable list, and the list must be non-empty. The
        // tiles above get an ArrayList extra instead.
        assertTrue(search.getParcelableArrayListExtra<UserPermission>("permissions")!!.isNotEmpty())
        compose.waitForText("门店租车").performClick()
        assertEquals(RentalQrcodeActivity::class.java.name, home.awaitNextScreen().component!!.className)
        // a tile with no action in the code opens nothing
        compose.waitForText("机柜管理").performClick()
        // Lets queued work run once, so nextScreen can show that no intent was fired.
        Backend.idleUntil { true }
        assertNull(home.nextScreen())
    }

    @Test
    fun rentalQrShowsTheStoreAndItsCode() {
        val activity = Robolectric.buildActivity(RentalQrcodeActivity::class.java).setup().get()
        val name = activity.findViewById<TextView>(R.id.tv_name)
        Backend.idleUntil { name.text.isNotEmpty() && activity.findViewById<ImageView>(R.id.iv_code).drawable is BitmapDrawable }
        // the picture is a QR code of the company's rental link
        val code = (activity.findViewById<ImageView>(R.id.iv_code).drawable as BitmapDrawable).bitmap
        // The bitmap's pixels are copied into an array and decoded with ZXing. The decoded text
        // must be the server's base URL plus "rent?firm=" and the maintainer's companyId.
        val pixels = IntArray(code.width * code.height).also { code.getPixels(it, 0, code.width, 0, 0, code.width, code.height) }
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(code.width, code.height, pixels)))).text
        assertEquals(Backend.server.baseUrl() + "rent?firm=" + Backend.server.store().userByAccount(Backend.MAINTAINER).get("companyId").asString, link)
    }

    @Test
    fun lastExitSummaryOpensTheAnalysisAndItsRowsOpenTheRecords() {
        val home = home()
        // The last-exit summary shows as a DialogView once the home page has loaded. Its tv_ok
        // opens the analysis screen.
        Backend.idleUntil { ShadowDialog.getShownDialogs().any { it is DialogView } }
        val popup = ShadowDialog.getShownDialogs().first { it is DialogView }
        popup.findViewById<TextView>(R.id.tv_ok).performClick()
        val analysis = Robolectric.buildActivity(AnaylizeActivity::class.java, home.awaitNextScreen()).setup().get()
        val rows = analysis.findViewById<RecyclerView>(R.id.rv)
        Backend.idleUntil { (rows.adapter?.itemCount ?: 0) > 0 && analysis.findViewById<TextView>(R.id.tv_warn).text.isNotEmpty() }
        // The RecyclerView needs a measure and layout pass before it creates view holders. Without
        // it, findViewHolderForAdapterPosition returns null and the !! throws.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_count_warn).performClick()
        val records = analysis.awaitNextScreen()
        assertEquals(CabinetRecordDeviceActivity::class.java.name, records.component!!.className)
        // The warning count of the first row opens cabinet records with recordType 1 and the row's
        // serial number.
        assertEquals(1, records.getIntExtra("recordType", 0))
        assertTrue(records.getStringExtra("sn")!!.isNotEmpty())
    }
}
