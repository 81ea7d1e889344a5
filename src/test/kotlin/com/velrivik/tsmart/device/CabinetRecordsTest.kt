/*
 * Exercises the screens reached from a cabinet's "more" screen: firmware upgrade, product
 * information, abnormal and operation records, exchange, operation and alarm history, using help
 * and the exception index. setUp builds the "more" activity through openCabinetMore. Most tests
 * then click a row and build the next activity from the intent that screen started, using open.
 * Records are seeded or changed in Backend.server.store() while holding the store's lock.
 * Backend.idleUntil or rows then waits until views or stored data reach the expected state. Each
 * test checks both what is shown and what the fake server stored or received as a command.
 */
package com.velrivik.tsmart.device

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.contrarywind.view.WheelView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.okdownload.OkDownloadProvider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.awaitNextScreen
import com.velrivik.tsmart.loadNextPage
import com.velrivik.tsmart.removedAfter
import com.velrivik.tsmart.rightText
import com.velrivik.tsmart.rowViews
import com.velrivik.tsmart.device.ui.more.DeviceMoreSettingActivity
import com.velrivik.tsmart.device.ui.more.exceptionIndex.ExceptionIndexListActivity
import com.velrivik.tsmart.device.ui.more.help.UsingHelpActivity
import com.velrivik.tsmart.device.ui.more.information.ProductInformationActivity
import com.velrivik.tsmart.device.ui.more.record.abnormal.AbnormalRecordActivity
import com.velrivik.tsmart.device.ui.more.record.cabinet.CabinetRecordActivity
import com.velrivik.tsmart.device.ui.more.record.cabinet.CabinetRecordTypeActivity
import com.velrivik.tsmart.device.ui.more.record.cabinetdevice.CabinetRecordDeviceActivity
import com.velrivik.tsmart.device.ui.more.record.operation.OperationRecordActivity
import com.velrivik.tsmart.device.ui.more.update.DeviceUpdateActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/** A cabinet's upgrade, information, records and help, each opened from its "more" screen. */
@RunWith(RobolectricTestRunner::class)
class CabinetRecordsTest {
    /**
     * An empty Compose rule hosts no content of its own. It lets waitForText in openCabinetMore
     * find text in the Compose content of activities that Robolectric builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * The screen every test starts from. JUnit creates a new test instance for each test, so setUp
     * builds it afresh each time.
     */
    private lateinit var more: DeviceMoreSettingActivity

    @Before
    fun setUp() {
        more = openCabinetMore(compose)
    }

    /**
     * Clicks a row on from, which is the "more" screen unless another screen is passed. It then
     * builds the activity cls from the intent that screen started next. setup() creates, starts
     * and resumes the activity before it is returned, so its views and first loads are already
     * running.
     */
    private fun <T : Activity> open(row: Int, cls: Class<T>, from: Activity = more): T {
        from.findViewById<View>(row).performClick()
        return Robolectric.buildActivity(cls, from.awaitNextScreen()).setup().get()
    }

    /**
     * Reads the attribute straight from the fake server's store. The result is null when the
     * cabinet has no attribute of that name, so an idleUntil comparing against it just keeps
     * waiting.
     */
    private fun attribute(name: String) = Backend.server.store().cabinetAttributes("CAB0001").get(name)?.asString

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The text of one view in each row of a list, once it holds [count] rows. */
    private fun Activity.rows(list: Int, count: Int, view: Int): List<String> =
        findViewById<RecyclerView>(list).rowViews(count).map { it.findViewById<TextView>(view).text.toString() }

    /**
     * Asks the screen's refresh layout for its next page, which appends to the list found by the
     * same screen's rows.
     */
    private fun Activity.loadMore() = findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadNextPage()

    /**
     * The current time in whole seconds, the unit of recordTime and of the starttime and endtime
     * the cabinet is asked for.
     */
    private fun now() = System.currentTimeMillis() / 1000

    /**
     * The stored JSON object of CAB0001 itself. Tests change it in place to add records the
     * screens will later read.
     */
    private fun cabinet(): JsonObject = Backend.server.store().cabinet("CAB0001")

    @Test
    fun firmwareUpgradeRunsToTheTaskVersionAndIsThenUpToDate() {
        // A pending upgrade task is shown on the row as a bullet followed by the task's version.
        assertTrue(more.rightText(R.id.layout_product_update).startsWith("• V1.3.0"))
        more.findViewById<View>(R.id.layout_product_update).performClick()
        // The intent is kept so that the update screen's result can be handed back to "more"
        // further down.
        val updateIntent = more.awaitNextScreen()
        val update = Robolectric.buildActivity(DeviceUpdateActivity::class.java, updateIntent).setup().get()
        // The update area becomes visible once the screen has loaded the task, so the version
        // texts below are filled from then on.
        Backend.idleUntil { update.findViewById<View>(R.id.cl_update).visibility == View.VISIBLE }
        assertEquals(update.getString(R.string.latest_version_format, "1.3.0"), update.text(R.id.tv_mission_version))
        assertEquals(update.getString(R.string.current_version_format, "1.2.0"), update.text(R.id.tv_current_version))
        assertEquals("1. 优化换电流程\n2. 新增远程日志", update.text(R.id.tv_update_content))

        update.findViewById<View>(R.id.cl_update).performClick()
        // This wait gets a longer limit than the others because the screen only finishes itself
        // after the upgrade has run through.
        Backend.idleUntil(20_000) { update.isFinishing }
        assertEquals(update.getString(R.string.device_list_more_update_sucess), ShadowToast.getTextOfLatestToast())
        // The stored program version packs one version part per byte. For 1.3.0 that is (1 shl 16)
        // or (3 shl 8) = 65536 + 768 = 66304, with 0 in the lowest byte.
        assertEquals(((1 shl 16) or (3 shl 8)).toString(), attribute("app_cabinetProgramVersion"))
        assertEquals("0", attribute("app_cabinetUpgradeState"))
        // back on "more", the finished task is no longer shown as pending but as the version installed
        shadowOf(more).receiveResult(updateIntent, shadowOf(update).resultCode, shadowOf(update).resultIntent)
        // tv_right comes from the base module's resources because the row is an ItemSettingOption
        // whose layout lives there.
        val row = more.findViewById<ItemSettingOption>(R.id.layout_product_update).findViewById<TextView>(com.velrivik.base.R.id.tv_right)
        Backend.idleUntil { !row.text.startsWith("•") }
        assertEquals("V1.3.0", row.text.toString())
        // An installed version is shown in the hint colour, without the bullet used for a pending
        // one.
        assertEquals(more.getColor(R.color.color_text_hint), row.currentTextColor)

        Thread.sleep(1100) // the same row again after BaseActivity's one-second guard
        // With no task left, the update screen shows the latest-version area and hides the update
        // button, checked on the next line.
        val again = open(R.id.layout_product_update, DeviceUpdateActivity::class.java)
        Backend.idleUntil { again.findViewById<View>(R.id.layout_latest_version).visibility == View.VISIBLE }
        assertEquals(View.GONE, again.findViewById<View>(R.id.cl_update).visibility)
    }

    @Test
    fun productInformationShowsCodesVersionsSlotsAndPackages() {
        val info = open(R.id.layout_product_information, ProductInformationActivity::class.java)
        assertEquals("A-001", info.rightText(R.id.cabinet_code))
        assertEquals("HC-A8", info.rightText(R.id.main_hardware_code))
        assertEquals("861234567800001", info.rightText(R.id.cabinet_imei))
        assertEquals("460001234560001", info.rightText(R.id.cabinet_imsi))
        assertEquals("89860012345678900001", info.rightText(R.id.cabinet_iccid))
        assertEquals("A4:CF:12:10:00:01", info.rightText(R.id.cabinet_eth_address))
        assertEquals("----", info.rightText(R.id.reserve_string_1))
        // Four slots are listed by number, and rows waits until all four rows exist.
        assertEquals(listOf("1", "2", "3", "4"), info.rows(R.id.rcv_ware_house_message, 4, R.id.tv_num))
        assertEquals(listOf("BMS_48V_V3.3.0.bin"), info.rows(R.id.rcv_bms_upgrade_package, 1, com.velrivik.base.R.id.tv_right))
        // rowViews() is called without a count here. Only the first board row's voltage item is
        // read.
        val voltage = info.findViewById<RecyclerView>(R.id.rcv_checker_board_cabinet_info).rowViews()[0].findViewById<ItemSettingOption>(R.id.voltage)
        assertEquals("220.1V", voltage.findViewById<TextView>(com.velrivik.base.R.id.tv_right).text.toString())
    }

    @Test
    fun abnormalRecordsAreDescribedAndPulledAgainFromTheCabinet() {
        val records = open(R.id.layout_cabinet_abnormal_record, AbnormalRecordActivity::class.java)
        // Each record is shown by its description, in the order the cabinet listed them.
        assertEquals(listOf("仓门无法打开", "通讯超时"), records.rows(R.id.rcv_operation_record, 2, R.id.tv_decs))

        // the cabinet has one more record to upload when it is asked
        synchronized(Backend.server.store()) {
            // The attribute holds the record list as a JSON string. It is parsed, given a third
            // entry stamped now, and written back whole.
            val list = JsonParser.parseString(attribute("app_cabinetAbnormalRecord")).asJsonObject
            list.getAsJsonArray("attrList").add(JsonParser.parseString("{\"id\":3,\"recordTime\":${now()}}"))
            cabinet().getAsJsonObject("attributes").addProperty("app_cabinetAbnormalRecord", list.toString())
        }
        // Refreshing makes the screen ask the cabinet again, so the third record appears and a
        // command is recorded.
        records.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        assertEquals(3, records.rows(R.id.rcv_operation_record, 3, R.id.tv_decs).size)
        // Entry 0 of the cabinet's operations is read as the newest command. Its first attribute
        // carries the command id i and the value v that were sent.
        val command = Backend.server.store().operations("CAB0001")[0].getAsJsonArray("attributes")[0].asJsonObject
        assertEquals(45000, command.get("i").asInt)
        assertEquals("2", command.get("v").asString)
    }

    @Test
    fun operationLogIsPagedAndRecordsEachCommand() {
        synchronized(Backend.server.store()) {
            // Eleven operations are added so that, together with the reboot below, the log needs
            // more than one page of 10.
            for (n in 1..11) Backend.server.store().table("operations").add(JsonParser.parseString(
                "{\"id\":\"x$n\",\"cabinetSn\":\"CAB0001\",\"userId\":\"u3\",\"content\":\"开仓 $n\",\"createTime\":\"2026-01-01 10:00:00\"}"))
        }
        // before counts every operation of the cabinet, seeded ones included, so the reboot must
        // raise it by exactly one.
        val before = Backend.server.store().operations("CAB0001").size
        more.findViewById<View>(R.id.btn_reboot).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.velrivik.base.R.id.tv_content2).performClick()
        // The reboot confirmed in the dialog is recorded as one more operation before the log is
        // opened.
        Backend.idleUntil { Backend.server.store().operations("CAB0001").size == before + 1 }

        val log = open(R.id.layout_cabinet_operation_record, OperationRecordActivity::class.java)
        val first = log.rows(R.id.rcv_operation_record, 10, R.id.tv_decs)
        // Row 0 is not checked. From row 1 the seeded entries appear with the last one added
        // first, so 开仓 11 comes before 开仓 10.
        assertEquals(listOf("开仓 11", "开仓 10"), first.subList(1, 3))
        log.loadMore()
        // After the next page the list holds all before + 1 operations, and its last row reads 开仓.
        assertEquals("开仓", log.rows(R.id.rcv_operation_record, before + 1, R.id.tv_decs).last())
    }

    /**
     * Adds one record of type event for each entry of daysAgo. Record n gets recordTime now −
     * days·86400 − n, so records stay distinct and ordered even on the same day. For example,
     * addEvents(1, 2, 3, 40) gives NEW100 two days back, NEW101 three days back and NEW102 forty
     * days back, all type 1.
     */
    private fun addEvents(event: Int, vararg daysAgo: Int) = synchronized(Backend.server.store()) {
        for ((n, days) in daysAgo.withIndex()) cabinet().getAsJsonArray("eventRecords").add(JsonParser.parseString(
            "{\"event\":$event,\"recordTime\":${now() - days * 86400L - n},\"userId\":\"1390000$n\",\"desc\":4," +
                "\"desc1\":\"换电成功\",\"batterySn\":\"NEW${event}0$n\",\"doorId\":1}"))
    }

    /** The request of the last command 47004 the cabinet received. */
    private fun eventRequest(): JsonObject {
        // Fails unless the newest command has id 47004. Its value is a JSON document holding the
        // request's fields.
        val command = Backend.server.store().operations("CAB0001")[0].getAsJsonArray("attributes")[0].asJsonObject
        assertEquals(47004, command.get("i").asInt)
        return JsonParser.parseString(command.get("v").asString).asJsonObject
    }

    /** Sets every wheel of the shown date picker to its first value (the earliest allowed) and confirms. */
    private fun pickEarliest(field: TextView) {
        field.performClick()
        val picker = ShadowDialog.getLatestDialog()
        for (name in listOf("year", "month", "day", "hour", "min")) {
            // The wheels are looked up by resource name in the picker's own package, since their
            // ids belong to the picker's layout.
            picker.findViewById<WheelView>(picker.context.resources.getIdentifier(name, "id", picker.context.packageName)).currentItem = 0
        }
        // Confirming applies the chosen date to the field, and the screen then asks the cabinet
        // again.
        picker.findViewById<View>(R.id.btn_confirm).performClick()
    }

    @Test
    fun exchangeHistoryIsAskedOfTheCabinetForTheRangeAndKeyword() {
        synchronized(Backend.server.store()) { cabinet().add("eventRecords", JsonArray()) } // only the records added here
        addEvents(1, 2, 3, 40)
        addEvents(3, 1)
        val types = open(R.id.layout_cabinet_history_record, CabinetRecordTypeActivity::class.java)
        val records = open(R.id.layout_exchange_record, CabinetRecordActivity::class.java, types)
        // Reads the battery SN from each row's text, between "BatterySn:" and the next space.
        val batteries = { count: Int -> records.rows(R.id.rcv_record_list, count, R.id.tv_decs).map { it.substringAfter("BatterySn:").substringBefore(" ") } }
        // With the default range only the two type-1 records from two and three days back are
        // listed. NEW102, 40 days back, and the type-3 record are left out.
        assertEquals(listOf("NEW100", "NEW101"), batteries(2))
        val request = eventRequest()
        assertEquals(1, request.get("event").asInt)
        // The default request spans exactly ten days: endtime − starttime = 864000 s.
        assertEquals(10 * 86400L, request.get("endtime").asLong - request.get("starttime").asLong)

        // the earliest start the picker allows is 60 days back
        val earliest = now() - 60 * 86400L - 60
        pickEarliest(records.findViewById(R.id.tv_start_time))
        records.findViewById<View>(R.id.tv_end_time).performClick()
        // The end time is confirmed as shown, so only the new start widens the range.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        // The widened range now reaches NEW102, recorded 40 days back.
        assertEquals(listOf("NEW100", "NEW101", "NEW102"), batteries(3))
        assertTrue(eventRequest().get("starttime").asLong >= earliest)

        records.findViewById<EditText>(R.id.et_search).setText("NEW102")
        // A keyword search sends a request with cmd 2 and lists only the record matching the SN.
        records.findViewById<View>(R.id.btn_search).performClick()
        assertEquals(listOf("NEW102"), batteries(1))
        assertEquals(2, eventRequest().get("cmd").asInt)
    }

    @Test
    fun operationHistoryPagesThroughTheCabinetsRecords() {
        // Eight type-3 records a day back are added to the 4 already seeded, 12 in all. The first
        // page shows 10 and the next page 2.
        addEvents(3, *IntArray(8) { 1 }) // after the 4 seeded ones of the last hours
        val types = open(R.id.layout_cabinet_history_record, CabinetRecordTypeActivity::class.java)
        val records = open(R.id.layout_operation_record, CabinetRecordActivity::class.java, types)
        // described from the product's exception index
        assertTrue(records.rows(R.id.rcv_record_list, 10, R.id.tv_decs)[0].startsWith("仓门无法打开 远程开仓"))
        records.loadMore()
        // The call is made only for its wait: it returns once the list holds all 12 rows.
        records.rows(R.id.rcv_record_list, 12, R.id.tv_decs)
    }

    private fun addAlarms(count: Int, content: String) = synchronized(Backend.server.store()) {
        // the screen opens on the day it counts from (UTC+8 midnight)
        val dayStart = now() - now() % 86400 - 28800
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Alarm n starts n minutes after that midnight, so alarm 12 is the newest of the day.
        for (n in 1..count) Backend.server.store().table("alarms").add(JsonParser.parseString(
            "{\"id\":\"n$n\",\"type\":1,\"deviceCode\":\"CAB0001\",\"deviceId\":\"D1001\",\"content\":\"$content $n\"," +
                "\"startTime\":\"${format.format(Date((dayStart + 60L * n) * 1000))}\",\"status\":1}"))
    }

    @Test
    fun alarmHistoryOfTheDayIsSearchedAndPaged() {
        addAlarms(12, "柜门未关闭")
        val types = open(R.id.layout_cabinet_history_record, CabinetRecordTypeActivity::class.java)
        val alarms = open(R.id.layout_alarm_record, CabinetRecordDeviceActivity::class.java, types)
        // The first page of 10 lists the newest alarm first.
        assertEquals("柜门未关闭 12", alarms.rows(R.id.rcv_record_list, 10, R.id.tv_decs).first())
        alarms.loadMore()
        // The next page brings the total to 12, with the oldest alarm last.
        assertEquals("柜门未关闭 1", alarms.rows(R.id.rcv_record_list, 12, R.id.tv_decs).last())

        // Of alarms 1 to 12, only alarm 3 contains "关闭 3", so the search leaves one row.
        alarms.findViewById<EditText>(R.id.et_search).setText("关闭 3")
        alarms.findViewById<View>(R.id.btn_search).performClick()
        assertEquals(listOf("柜门未关闭 3"), alarms.rows(R.id.rcv_record_list, 1, R.id.tv_decs))
    }

    @Test
    fun usingHelpDownloadsTheProductsPdfAndShowsItsPages() {
        val file = File("/storage/emulated/0/Electric Cabinet/Using Help/HC-A8.pdf")
        // The file is deleted first, so the screen has to download it again for the checks below.
        file.delete()
        // the folders the download makes are removed afterwards, with the file
        file.removedAfter {
            // a device starts the manifest's providers with the app (Robolectric only when one is
            // asked for) and has free space on its storage
            Robolectric.setupContentProvider(OkDownloadProvider::class.java)
            // Registers 1000 blocks in total, 1000 free and 1000 available for the folder the
            // download writes into.
            ShadowStatFs.registerStats(file.parentFile!!, 1000, 1000, 1000)
            val help = open(R.id.layout_using_help, UsingHelpActivity::class.java)
            // The page indicator reads "1/1" once the one-page PDF has been downloaded and shown.
            Backend.idleUntil { help.text(R.id.tv_page) == "1/1" }
            // The downloaded file must match the server's stub byte for byte.
            assertArrayEquals(File("stubs/server/files/help.pdf").readBytes(), file.readBytes())
            assertEquals(1, help.findViewById<ViewPager2>(R.id.recycle_view).adapter!!.itemCount)
        }
    }

    @Test
    fun exceptionIndexListShowsTheProductsDocument() {
        val list = open(R.id.layout_exception_index_list, ExceptionIndexListActivity::class.java)
        // The list has five rows. The first is left out of the comparison, and the other four are
        // the document's entries in order.
        assertEquals(listOf("仓门无法打开", "电池温度过高", "充电器故障", "通讯超时"),
            list.rows(R.id.rcv_exception_index, 5, R.id.tv_des).drop(1))
    }
}
