/*
 * Opens the inspection, alarm and fault screens through WrapActivity, as the operation tab opens
 * them, and drives their Compose content with text nodes. wrap builds the launch intent from a
 * route, and next() captures the intent a screen fires when a card button opens another one. Every
 * test waits for server data to render before interacting, because the lists load asynchronously
 * after launch. Each test logs in as the maintainer in setUp, so the stub server's data for that
 * account is what appears.
 */
package com.velrivik.tsmart.ui

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.awaitNextScreen
import com.velrivik.tsmart.device.ui.detail.cabinet.CabinetDetailActivity
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.waitForText
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Inspection, alarms and faults, opened as the operation tab opens them. */
@RunWith(RobolectricTestRunner::class)
class RecordsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.connect()
        Backend.login(Backend.MAINTAINER)
    }

    /**
     * Same launch as in MetersAndCardsTest, except the extra values here must be non-null.
     */
    private fun wrap(start: String, vararg extras: Pair<String, Any>): ActivityScenario<WrapActivity> =
        ActivityScenario.launch(Intent(app, WrapActivity::class.java)
            .putExtras(bundleOf("title" to start, "start" to start, *extras))
            .putExtra("permissions", arrayListOf<UserPermission>() as Serializable))

    private fun <T> ActivityScenario<WrapActivity>.next(): Intent {
        var intent: Intent? = null
        onActivity { intent = it.awaitNextScreen() }
        return intent!!
    }

    @Test
    fun inspectionShowsEachDeviceTypeAndOpensItsAlarms() {
        wrap("inspection").use { scenario ->
            compose.waitForText("柜子巡检")
            compose.waitForText("现有警告")
            // the check buttons of the cabinet card: abnormal, offline, idle, warnings, faults
            compose.onAllNodesWithText("查看")[3].performClick()
            val alarms = scenario.next<Unit>()
            assertEquals("alarm", alarms.getStringExtra("start"))
            // Both the alarm type and the option key must arrive as 1. A default of 0 makes a
            // missing extra fail.
            assertEquals(1, alarms.getIntExtra("type", 0))
            assertEquals(1, alarms.getIntExtra("optionKey", 0))
        }
    }

    @Test
    fun alarmsFilterByStatusAndKeywordAndOpenTheCabinet() {
        wrap("alarm").use { scenario ->
            compose.waitForText("CAB0002")
            compose.waitForText("请输入机柜编码/告警内容").performTextInput("柜门")
            compose.waitForText("搜索").performClick()
            compose.waitForText("柜门未关闭")
            compose.waitUntil(10_000) { compose.onAllNodesWithText("CAB0002").fetchSemanticsNodes().isEmpty() }
            // The first remaining card belongs to CAB0001, so its button must open the cabinet
            // detail with that serial number.
            compose.onAllNodesWithText("查看")[0].performClick()
            val detail = scenario.next<Unit>()
            assertEquals(CabinetDetailActivity::class.java.name, detail.component!!.className)
            assertEquals("CAB0001", detail.getStringExtra("sn"))
        }
    }

    @Test
    fun faultsFilterByStatusAndSwitchDeviceType() {
        wrap("fault").use {
            compose.waitForText("1号仓充电器故障")
            // Opens the status selector and chooses "已解除". The search then swaps the default
            // list's fault for a resolved one.
            compose.waitForText("全部故障").performClick()
            compose.waitForText("已解除").performClick()
            compose.waitForText("搜索").performClick()
            compose.waitForText("主控板通讯故障")
            compose.waitUntil(10_000) { compose.onAllNodesWithText("1号仓充电器故障").fetchSemanticsNodes().isEmpty() }
            // Switching the device type to "电池" must load that type's faults.
            compose.waitForText("电池").performClick()
            compose.waitForText("BMS 通讯故障")
        }
    }
}
