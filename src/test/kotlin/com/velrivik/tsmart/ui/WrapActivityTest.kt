/*
 * Checks that WrapActivity, launched with the alarm route, renders data through a view model
 * supplied by Hilt in the test application.
 */
package com.velrivik.tsmart.ui

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.app.MyApp
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.ui.model.Screen
import java.io.Serializable
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WrapActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun composeScreenGetsItsViewModelFromHilt() {
        val app = RuntimeEnvironment.getApplication()
        // A Hilt view model can only be supplied if the test runs with MyApp as its application.
        assertTrue(app is MyApp)
        Backend.connect()
        Backend.login(Backend.MAINTAINER)
        // as the operation tab's "告警记录" tool opens it
        val intent = Intent(app, WrapActivity::class.java)
            .putExtras(bundleOf("title" to "告警记录", "start" to Screen.Alarm.route))
            .putExtra("permissions", arrayListOf<UserPermission>() as Serializable)
        // use closes the scenario when the block ends, even if the wait times out.
        ActivityScenario.launch<WrapActivity>(intent).use {
            // the newest cabinet alarm of the stub server's data, in the first card
            compose.waitUntil(10_000) {
                compose.onAllNodesWithText("CAB0002").fetchSemanticsNodes().isNotEmpty()
            }
        }
    }
}
