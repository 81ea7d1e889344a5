/*
 * Tests the settings on the cabinet's "more" screen and its sub-screens against the fake Backend.
 * Each value is entered through a dialog (text input, seek bar or wheel) or a row of a sub-screen
 * list. A success is shown by polling the cabinet attribute the server stored, and a refused value
 * by the latest toast's text. setUp opens "more" through openCabinetMore. The helpers latest,
 * enter and openList locate the dialog or the first list row.
 */
package com.velrivik.tsmart.device

import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.velrivik.base.views.CommonInputDialog
import com.velrivik.base.views.wheel.WheelPicker
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.awaitNextScreen
import com.velrivik.tsmart.rightText
import com.velrivik.tsmart.device.ui.more.DeviceMoreSettingActivity
import com.velrivik.tsmart.device.ui.more.ip.addIp.AddIpActivity
import com.velrivik.tsmart.device.ui.more.ip.ipList.IpListActivity
import com.velrivik.tsmart.device.ui.more.moreSwitch.MoreSwitchActivity
import com.velrivik.tsmart.device.ui.more.reservedSetting.ReservedSettingActivity
import com.velrivik.tsmart.device.ui.more.reservedString.ReservedStringActivity
import com.velrivik.tsmart.device.ui.more.tempSetting.TempSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The cabinet's "more" screen, opened from cabinet detail with the administrator's permissions. */
@RunWith(RobolectricTestRunner::class)
class MoreSettingsTest {
    /**
     * An empty rule so that openCabinetMore's waitForText reaches Compose content in the built
     * activities.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Rebuilt before each test by setUp.
     */
    private lateinit var more: DeviceMoreSettingActivity

    @Before
    fun setUp() {
        more = openCabinetMore(compose)
    }

    /**
     * The cabinet attribute as the fake server stored it, or null if absent.
     */
    private fun attribute(name: String) = Backend.server.store().cabinetAttributes("CAB0001").get(name)?.asString

    /**
     * The dialog created last, not necessarily one still showing. enter searches for a showing one
     * instead.
     */
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun parametersAreSetAndOutOfRangeValuesRefused() {
        more.findViewById<View>(R.id.layout_cabinet_max_power).performClick()
        val input = latest() as CommonInputDialog
        input.findViewById<EditText>(com.velrivik.base.R.id.et_input).setText("500")
        input.findViewById<View>(com.velrivik.base.R.id.btn_right).performClick()
        // 500 is refused with the range toast. The dialog is not closed, so the same input is
        // retyped below.
        assertEquals(more.getString(R.string.cabinet_max_power_range_tips), ShadowToast.getTextOfLatestToast())
        input.findViewById<EditText>(com.velrivik.base.R.id.et_input).setText("5000")
        input.findViewById<View>(com.velrivik.base.R.id.btn_right).performClick()
        Backend.idleUntil { attribute("app_cabinetMaximumPower") == "5000" }

        more.findViewById<View>(R.id.layout_cabinet_volume).performClick()
        // Setting the progress directly stands in for dragging to 60 before confirming.
        latest().findViewById<SeekBar>(com.velrivik.base.R.id.seekBar).progress = 60
        latest().findViewById<View>(com.velrivik.base.R.id.tv_confirm).performClick()
        Backend.idleUntil { attribute("app_cabinetVolume") == "60" }

        // the wheel opens on the stored 95 %; a tap on the row below it picks 96 %
        more.findViewById<View>(R.id.layout_full_power_threshold).performClick()
        val wheel = latest().findViewById<View>(com.velrivik.base.R.id.wp_data)
        Backend.idleUntil { wheel.height > 0 }
        // 44 dp below the wheel's centre is one row under the selected item. For example, at
        // density 2 and height 400, y = 200 + 88 = 288.
        val y = wheel.height / 2f + wheel.resources.displayMetrics.density * 44
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and an up at the same point register as a tap.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, wheel.width / 2f, y, 0))
        }
        // Position 95 holds 96 %, so positions count from 1 %.
        Backend.idleUntil { (wheel as WheelPicker).selectedItemPosition == 95 }
        latest().findViewById<View>(com.velrivik.base.R.id.tv_confirm).performClick()
        Backend.idleUntil { attribute("app_cabinetSwitchingThreshold") == "96" }
    }

    @Test
    fun cabinetCodeIsChangedAndTheCabinetRebootedNow() {
        more.findViewById<View>(R.id.layout_modify_cabinet_code).performClick()
        val input = latest() as CommonInputDialog
        input.findViewById<EditText>(com.velrivik.base.R.id.et_input).setText("AB1")
        input.findViewById<View>(com.velrivik.base.R.id.btn_right).performClick()
        // AB1 is refused with the cabinet_code_must_bigger_then_3_bit toast, and the input stays
        // open.
        assertEquals(more.getString(R.string.cabinet_code_must_bigger_then_3_bit), ShadowToast.getTextOfLatestToast())
        input.findViewById<EditText>(com.velrivik.base.R.id.et_input).setText("CAB9999")
        input.findViewById<View>(com.velrivik.base.R.id.btn_right).performClick()
        // The follow-up dialog's first button applies the code with a reboot now.
        latest().findViewById<View>(com.velrivik.base.R.id.btn_first).performClick()
        Backend.idleUntil { attribute("app_cabinetCode") == "CAB9999" }
        // and once more, rebooting later (a second tap on the same row counts after a second)
        Thread.sleep(1100)
        more.findViewById<View>(R.id.layout_modify_cabinet_code).performClick()
        enter("CAB8888")
        // This time the second button is used, rebooting later, and the code is still written.
        latest().findViewById<View>(com.velrivik.base.R.id.btn_second).performClick()
        Backend.idleUntil { attribute("app_cabinetCode") == "CAB8888" }
    }

    @Test
    fun cabinetPasswordsAreChanged() {
        // the control password must mix letters and digits
        for ((row, name, value) in listOf(Triple(R.id.layout_modify_login_pwd, "app_cabinetLocalAdminLoginPassword", "246810"),
                Triple(R.id.layout_modify_control_pwd, "app_cabinetControlPasswordWrite", "abc246"))) {
            more.findViewById<View>(row).performClick()
            val input = latest() as CommonInputDialog
            // 246810 is digits only and is used for the login password; the control password gets
            // abc246.
            input.findViewById<EditText>(com.velrivik.base.R.id.et_input).setText(value)
            input.findViewById<View>(com.velrivik.base.R.id.btn_right).performClick()
            Backend.idleUntil { attribute(name) == value }
        }
    }

    @Test
    fun switchesAreTurnedAndTheControlPasswordShown() {
        more.findViewById<View>(R.id.layout_cabinet_switch).performClick()
        val switches = Robolectric.buildActivity(MoreSwitchActivity::class.java, more.awaitNextScreen()).setup().get()
        val list = switches.findViewById<RecyclerView>(R.id.rcv_reserve_switch)
        Backend.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Measuring and layout create the first row's view holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val buzzer = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(com.velrivik.base.R.id.switch_right)
        val before = attribute("app_cabinetBuzzerSwitch")
        // The switch is marked pressed, as a finger would leave it, before the click toggles it.
        buzzer.isPressed = true
        buzzer.performClick()
        // Any change from the previous value counts, so the test does not depend on the seeded
        // state.
        Backend.idleUntil { attribute("app_cabinetBuzzerSwitch") != before }
        // The screen also fills in the control password field.
        Backend.idleUntil { switches.findViewById<EditText>(R.id.tv_password).text.isNotEmpty() }

        switches.findViewById<View>(R.id.layout_custom_remote).performClick()
        enter("LIGHT-ON")
        Backend.idleUntil { attribute("app_cabinetCustomControl") == "LIGHT-ON" }
    }

    /** Opens a sub-screen of "more" and returns its first row once the list is filled. */
    private fun openList(row: Int, cls: Class<out android.app.Activity>): Pair<android.app.Activity, View> {
        // These sub-screens all show their items in rcv_reserved_setting.
        more.findViewById<View>(row).performClick()
        val screen = Robolectric.buildActivity(cls, more.awaitNextScreen()).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rcv_reserved_setting)
        Backend.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Returns the screen together with its first row, laid out at 1080 × 4000 px.
        return screen to list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun enter(text: String) {
        // Uses the last CommonInputDialog still showing, so a refused entry can be retyped in the
        // same dialog.
        val input = ShadowDialog.getShownDialogs().last { it is CommonInputDialog && it.isShowing }
        input.findViewById<EditText>(com.velrivik.base.R.id.et_input).setText(text)
        input.findViewById<View>(com.velrivik.base.R.id.btn_right).performClick()
    }

    @Test
    fun serverAddressesAreAppliedDeletedAndAdded() {
        more.findViewById<View>(R.id.layout_modify_ip_or_domain).performClick()
        val listIntent = more.awaitNextScreen()
        val screen = Robolectric.buildActivity(IpListActivity::class.java, listIntent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rcv_ip_list)
        // The list starts with two addresses, the domain at position 1.
        Backend.idleUntil { list.adapter?.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // the domain entry, applied with a reboot now
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btn_using).performClick()
        // btn_first applies the address with a reboot now.
        latest().findViewById<View>(com.velrivik.base.R.id.btn_first).performClick()
        Backend.idleUntil { attribute("app_cabinetServerDomainName") == "iot.example.com" }
        // the list hands the applied address back to "more"
        Backend.idleUntil { org.robolectric.Shadows.shadowOf(screen).resultCode == android.app.Activity.RESULT_OK }
        org.robolectric.Shadows.shadowOf(more).receiveResult(listIntent, org.robolectric.Shadows.shadowOf(screen).resultCode,
            org.robolectric.Shadows.shadowOf(screen).resultIntent)
        // "more" then shows the applied domain with its port.
        assertEquals("iot.example.com:443", more.rightText(R.id.layout_modify_ip_or_domain))

        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        // A long click asks to delete the entry, and the right button confirms.
        latest().findViewById<View>(com.velrivik.base.R.id.btn_right).performClick()
        assertFalse(latest().isShowing)
        Backend.idleUntil { list.adapter?.itemCount == 1 }

        // a domain with its port and description is added and listed
        screen.findViewById<View>(R.id.btn_add_ip).performClick()
        val addIntent = screen.awaitNextScreen()
        val add = Robolectric.buildActivity(AddIpActivity::class.java, addIntent).setup().get()
        // Clicked before the domain, port and description rows are filled.
        add.findViewById<View>(R.id.domain_background).performClick()
        for ((row, text) in listOf(R.id.layout_setting_domain to "cab.example.org", R.id.layout_domain_port to "9000",
                R.id.layout_domain_des to "备用")) {
            add.findViewById<View>(row).findViewById<EditText>(R.id.et_data).setText(text)
        }
        // Submitting makes the add screen finish with a result.
        add.findViewById<View>(R.id.tv_right2).performClick()
        Backend.idleUntil { add.isFinishing }
        // The list receives the add screen's result and then shows two addresses again.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(addIntent, org.robolectric.Shadows.shadowOf(add).resultCode,
            org.robolectric.Shadows.shadowOf(add).resultIntent)
        Backend.idleUntil { list.adapter?.itemCount == 2 }
    }

    @Test
    fun reservedStringIsWritten() {
        val (_, first) = openList(R.id.layout_reserved_string, ReservedStringActivity::class.java)
        first.performClick()
        enter("HELLO1")
        // The first reserved string is written as app_cabinetStringSwitch1.
        Backend.idleUntil { attribute("app_cabinetStringSwitch1") == "HELLO1" }
    }

    @Test
    fun sensorIsSetNormallyOpenOrClosed() {
        val (_, first) = openList(R.id.layout_reserved_set, ReservedSettingActivity::class.java)
        // Reads the current state so that the other radio button is chosen and the stored value
        // must flip.
        val open = attribute("app_cabinetImmersionSensor") == "1"
        first.findViewById<View>(if (open) com.velrivik.base.R.id.radio_button_2 else com.velrivik.base.R.id.radio_button_1).performClick()
        Backend.idleUntil { attribute("app_cabinetImmersionSensor") == if (open) "0" else "1" }
    }

    @Test
    fun temperatureOutOfItsRangeIsRefusedAndOneInRangeWritten() {
        val (screen, first) = openList(R.id.layout_temp_setting, TempSettingActivity::class.java)
        first.findViewById<View>(R.id.item).performClick()
        enter("99")
        // 99 lies outside −20 to 40 and is refused with the range toast while the input stays
        // open.
        assertEquals(screen.getString(R.string.temp_input_range).format(-20, 40), ShadowToast.getTextOfLatestToast())
        enter("30")
        // 30 is in range and is stored as the first row's heating temperature.
        Backend.idleUntil { attribute("app_cabinetWarehouseOpenHeatTemp") == "30" }
    }

    @Test
    fun rebootIsSentAfterConfirming() {
        val before = Backend.server.store().operations("CAB0001").size
        more.findViewById<View>(R.id.btn_reboot).performClick()
        // The reboot is sent after tv_content2 in the dialog is picked, and it is recorded as one
        // more operation.
        latest().findViewById<View>(com.velrivik.base.R.id.tv_content2).performClick()
        Backend.idleUntil { Backend.server.store().operations("CAB0001").size == before + 1 }
    }
}
