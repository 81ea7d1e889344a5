/*
 * Opens the meter and 4G card screens through WrapActivity by route name, as the app's callers do,
 * and checks how they work with the backend. searchAndOpen types a keyword into a list screen,
 * waits for a matching card, opens the first one, and captures the intent it fires. That intent is
 * then relaunched as its own ActivityScenario, where the test switches the chart period and checks
 * the server saw the matching request. Each test logs in as the maintainer in setUp.
 */
package com.velrivik.tsmart.ui

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.awaitNextScreen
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

/** Cabinet meters and 4G cards, opened as the operation tab and cabinet detail open them. */
@RunWith(RobolectricTestRunner::class)
class MetersAndCardsTest {
    /**
     * An empty compose rule sets up no activity of its own, so each test can start WrapActivity
     * with its own intent.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.connect()
        Backend.login(Backend.MAINTAINER)
    }

    /**
     * The route doubles as the title. The empty permissions list is cast to Serializable so that
     * putExtra takes the Serializable overload, the type the other tests read back with
     * getSerializableExtra.
     */
    private fun wrap(start: String, vararg extras: Pair<String, Any?>): ActivityScenario<WrapActivity> =
        ActivityScenario.launch(Intent(app, WrapActivity::class.java)
            .putExtras(bundleOf("title" to start, "start" to start, *extras))
            .putExtra("permissions", arrayListOf<UserPermission>() as Serializable))

    /** Searches a list screen, opens the first card and returns the detail's intent. */
    private fun ActivityScenario<WrapActivity>.searchAndOpen(hint: String, keyword: String, shown: String): Intent {
        compose.waitForText(hint).performTextInput(keyword)
        compose.waitForText(shown)
        // Only the first "详情" node is clicked, so the search must have put the wanted card first.
        compose.onAllNodesWithContentDescription("详情")[0].performClick()
        var intent: Intent? = null
        // onActivity runs its block on the main thread before it returns, so the intent is set by
        // the time it is read below.
        onActivity { intent = it.awaitNextScreen() }
        return intent!!
    }

    @Test
    fun meterListOpensTheMeterDetailWithItsChartPeriods() {
        // The list scenario is closed by use before the detail is launched, so only one
        // WrapActivity is open at a time.
        val detail = wrap("ammeter").use { it.searchAndOpen("请输入机柜编码", "CAB0001", "CAB0001") }
        assertEquals("ammeter_detail", detail.getStringExtra("start"))
        assertEquals("D1001", detail.getStringExtra("deviceId"))
        ActivityScenario.launch<WrapActivity>(detail).use {
            compose.waitForText("本月消耗电量")
            // the switch may sit below the screen's fold: its click action is invoked directly
            compose.waitForText("本年").performSemanticsAction(SemanticsActions.OnClick)
            // Clicking "本年" must make exactly one request to this path, with the device id taken
            // from the intent.
            compose.waitUntil(10_000) { Backend.server.hits("electricity/statistics/D1001/4") == 1 }
        }
    }

    @Test
    fun cardListOpensTheCardDetailWithItsUsage() {
        val detail = wrap("sim_card").use { it.searchAndOpen("请输入ICCID或设备编码", "CAB0001", "89860012345678900001") }
        assertEquals("89860012345678900001", detail.getStringExtra("iccid"))
        // The card detail reads iccid from its intent, and after "本年" it must request this card's
        // usage path exactly once.
        ActivityScenario.launch<WrapActivity>(detail).use {
            compose.waitForText("ICCID")
            compose.waitForText("本年").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(10_000) { Backend.server.hits("iot/log/89860012345678900001/4") == 1 }
        }
    }

    @Test
    fun cabinetDetailOpensItsCardByTheNumberItHolds() {
        // cabinet detail hands on the card it knows, its msisdn, under the key the detail reads
        wrap("sim_card_detail", "iccid" to "1440012340001").use {
            compose.waitForText("89860012345678900001")
        }
    }
}
