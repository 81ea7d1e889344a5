/*
 * Drives cabinet search, QR photo scan, cabinet detail and slot detail against the fake Backend.
 * setUp connects, signs the administrator in and keeps their permissions, and every screen is
 * built with those permissions. Tests click views, then read the intent a screen started through
 * awaitNextScreen, and build the next activity from it when its content matters. Commands to the
 * cabinet are checked by polling the fake server's stored attributes and operations. Confirmations
 * go through the showing CommonTipDialog via confirm.
 */
package com.velrivik.tsmart.device

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.velrivik.base.views.CommonTipDialog
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.awaitNextScreen
import com.velrivik.tsmart.rightText
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.ui.detail.cabinet.CabinetDetailActivity
import com.velrivik.tsmart.device.ui.detail.warehouse.WareHouseDetailActivity
import com.velrivik.tsmart.device.ui.more.DeviceMoreSettingActivity
import com.velrivik.tsmart.device.ui.search.scan.ScanSearchDeviceActivity
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.ui.SearchDeviceActivity
import com.velrivik.tsmart.waitForText
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CabinetTest {
    /**
     * An empty rule whose only job is to let waitForText and onAllNodesWithText reach the Compose
     * content of activities that Robolectric builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Fetched after login in setUp and passed to every screen these tests build.
     */
    private lateinit var permissions: ArrayList<UserPermission>

    @Before
    fun setUp() {
        Backend.connect()
        Backend.login(Backend.ADMIN)
        permissions = Backend.permissions()
    }

    /**
     * Builds the detail of sn with the same 0 and 1 arguments that openCabinetMore passes.
     */
    private fun detail(sn: String = "CAB0001"): CabinetDetailActivity =
        Robolectric.buildActivity(CabinetDetailActivity::class.java, CabinetDetailActivity.getIntent(app, sn, 0, 1, permissions))
            .setup().get()

    /**
     * First waits for slots to be loaded. It then measures and lays the grid out at 1080 × 4000
     * px, so view holders exist for slot to find; without a layout there are none.
     */
    private fun CabinetDetailActivity.slots(): RecyclerView {
        val grid = findViewById<RecyclerView>(R.id.rcv_ware_house)
        Backend.idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 4000)
        return grid
    }

    /**
     * Throws if the position has not been laid out, which slots guards against for the loaded
     * slots.
     */
    private fun RecyclerView.slot(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun confirm() {
        // The last CommonTipDialog that is still showing is used, so earlier closed dialogs in the
        // shadow's list are ignored.
        val dialog = ShadowDialog.getShownDialogs().last { it is CommonTipDialog && it.isShowing }
        dialog.findViewById<View>(com.velrivik.base.R.id.btn_right).performClick()
        // Checks that the right button closed the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun searchOpensTheCabinetRemembersItAndExplainsAnUnknownCode() {
        val search = Robolectric.buildActivity(SearchDeviceActivity::class.java,
            Intent(app, SearchDeviceActivity::class.java).putParcelableArrayListExtra("permissions", permissions)).setup().get()
        search.findViewById<EditText>(R.id.et_device_code).setText("NOPE")
        search.findViewById<View>(R.id.btn_search).performClick()
        // An unknown code does not open a screen but shows a tip dialog with the 设备不存在 text.
        Backend.idleUntil { ShadowDialog.getShownDialogs().any { it is CommonTipDialog } }
        val tip = ShadowDialog.getShownDialogs().first { it is CommonTipDialog }
        assertEquals("设备不存在", tip.findViewById<TextView>(com.velrivik.base.R.id.text_content).text.toString())

        search.findViewById<EditText>(R.id.et_device_code).setText("CAB0002")
        search.findViewById<View>(R.id.btn_search).performClick()
        // A known code opens cabinet detail with the code as its sn extra.
        val opened = search.awaitNextScreen()
        assertEquals(CabinetDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("CAB0002", opened.getStringExtra("sn"))
        val history = search.findViewById<RecyclerView>(R.id.rcv_operation_record)
        // The successful search is remembered as one history row.
        Backend.idleUntil { history.adapter!!.itemCount == 1 }
        // Measuring with 0 (unspecified) and laying out creates the row's view holder so it can be
        // clicked.
        history.measure(0, 0); history.layout(0, 0, 1080, 2000)
        // Tapping the history row opens the same cabinet again.
        history.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("CAB0002", search.awaitNextScreen().getStringExtra("sn"))

        // by its hardware SN, the cabinet's info card and firmware table are filled as well
        search.findViewById<EditText>(R.id.et_device_code).setText("HW20230001")
        search.findViewById<View>(R.id.btn_search).performClick()
        val byHardware = search.awaitNextScreen()
        // The search by hardware SN passes snType 0 to the detail screen.
        assertEquals(0, byHardware.getIntExtra("snType", -1))
        // The detail built from that intent fills its info card and firmware table, which
        // waitForText then looks for.
        Robolectric.buildActivity(CabinetDetailActivity::class.java, byHardware).setup()
        compose.waitForText("杭州市西湖区文三路 100 号")
        compose.waitForText("主控板")
    }

    @Test
    fun scannedPictureIsDecodedAndSearched() {
        // A QR matrix of the scan URL whose cabinetSN parameter is CAB0001.
        val matrix = QRCodeWriter().encode("https://example.invalid/scan?cabinetSN=CAB0001", BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        // Set matrix cells become black pixels and all others white, giving an image the scanner
        // can decode.
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val file = File.createTempFile("cabinet", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)

        val intent = Intent(app, ScanSearchDeviceActivity::class.java).putExtra("permissions", permissions)
        val scan = Robolectric.buildActivity(ScanSearchDeviceActivity::class.java, intent).setup().get()
        // Granting storage access and mounting external storage lets the album click go on to the
        // picker.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        scan.findViewById<View>(R.id.tv_photo_album).performClick()
        var pick = shadowOf(scan).nextStartedActivityForResult
        // Skips every activity started for a result until the ACTION_PICK one.
        while (pick.intent.action != Intent.ACTION_PICK) pick = shadowOf(scan).nextStartedActivityForResult
        // Hands the PNG back as the picked picture. The screen decodes it and opens the cabinet
        // named in the URL.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val opened = scan.awaitNextScreen()
        assertEquals(CabinetDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("CAB0001", opened.getStringExtra("sn"))
    }

    @Test
    fun cabinetDetailShowsTheCabinetItsSlotsAndFirmware() {
        val detail = detail()
        compose.waitForText("CAB0001", substring = true)
        val slots = detail.slots()
        // CAB0001 has four slots.
        assertEquals(4, slots.adapter!!.itemCount)
        assertTrue(slots.slot(0).findViewById<TextView>(R.id.tv_voltage).text.contains("V"))
        // the info card's links: 剩余流量 opens the card's detail by the number the cabinet holds
        compose.onAllNodesWithText("查看")[1].performClick()
        val card = detail.awaitNextScreen()
        // The card's screen is opened with sim_card_detail and the ICCID the cabinet holds.
        assertEquals("sim_card_detail", card.getStringExtra("start"))
        assertEquals("1440012340001", card.getStringExtra("iccid"))
        detail.findViewById<View>(R.id.btn_more).performClick()
        assertEquals(DeviceMoreSettingActivity::class.java.name, detail.awaitNextScreen().component!!.className)
    }

    @Test
    fun slotDoorOpensAndSlotIsDisabledAfterConfirming() {
        val detail = detail()
        var slots = detail.slots()
        // slot 1 charges (status 3), slot 3 does not (status 2)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(0, 2).map { slots.slot(it).findViewById<View>(R.id.iv_charging).visibility })
        // Opening a door only takes effect after the confirmation dialog.
        slots.slot(0).findViewById<View>(R.id.btn_open_door).performClick()
        confirm()
        // The door command shows up on the server as app_doorlock1 = "0".
        Backend.idleUntil { Backend.server.store().cabinetAttributes("CAB0001").get("app_doorlock1")?.asString == "0" }
        slots.slot(0).findViewById<View>(R.id.text_enable).performClick()
        confirm()
        // Waits until at least two operations are stored, so the disable command has been sent as
        // well.
        Backend.idleUntil { Backend.server.store().operations("CAB0001").size >= 2 }
        detail.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        // A condition that is already true makes this run pending work once before the grid is
        // read again.
        Backend.idleUntil { true }
        // The refresh replaces the rows, so the grid is measured and laid out again before the
        // slot is read.
        slots = detail.slots()
        // After disabling, the slot's button offers 启用 instead.
        Backend.idleUntil { slots.slot(0).findViewById<TextView>(R.id.text_enable).text == "启用" }
    }

    @Test
    fun slotDetailShowsItsReadingsAndAsksForTheBmsUpgrade() {
        val detail = detail()
        detail.slots().slot(0).performClick()
        val slot = Robolectric.buildActivity(WareHouseDetailActivity::class.java, detail.awaitNextScreen()).setup().get()
        // The readings are filled in once highest_temp becomes visible.
        Backend.idleUntil { slot.findViewById<View>(R.id.highest_temp).visibility == View.VISIBLE }
        assertEquals("3.2.0", slot.rightText(R.id.bms_software_version))
        assertEquals("3650mV", slot.rightText(R.id.highest_voltage))
        slot.findViewById<View>(R.id.btn_local_upgrade).performClick()
        // The local BMS upgrade is accepted when the send_success toast appears.
        Backend.idleUntil { ShadowToast.getTextOfLatestToast() == slot.getString(R.string.send_success) }
    }
}
