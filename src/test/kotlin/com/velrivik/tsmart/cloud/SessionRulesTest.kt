/*
 * Each test starts on a fresh stub server with the maintainer signed in, then changes the server's
 * store to trigger a session rule. Effects are checked through per-path hit counts on the server
 * and through the login shared preferences. Expiry is tried through the legacy client via
 * Backend.permissions and through the Compose screen in WrapActivity, and a frozen account through
 * the home page.
 */
package com.velrivik.tsmart.cloud

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.awaitNextScreen
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.enums.UserType
import com.velrivik.tsmart.ui.HomePageActivity
import com.velrivik.tsmart.ui.WrapActivity
import com.velrivik.tsmart.ui.model.Screen
import com.velrivik.tsmart.user.ui.login.account.ActivityLogin
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** How both network layers keep or end a session: refresh on 200303, back to login on 200713. */
@RunWith(RobolectricTestRunner::class)
class SessionRulesTest {
    /**
     * The rule starts no activity, and tests launch their own screens.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the preferences file where tokens and user_type are read back.
     */
    private fun prefs() = app.getSharedPreferences("com.velrivik.tsmart.electriccabinet.maintenance.Login_SP", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        // connect runs first so the sign-in goes to this test's server.
        Backend.connect()
        Backend.login(Backend.MAINTAINER)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheRequestRetriedByTheLegacyClient() {
        val expired = CloudInterfaceCache.token
        Backend.server.store().expireToken(expired)
        Backend.permissions()
        // One refresh call and two permission calls: the first call is rejected, then retried
        // after the refresh.
        assertEquals(1, Backend.server.hits("user/refreshAccessToken"))
        assertEquals(2, Backend.server.hits("user/currentUserPermission"))
        // The stored token must have been replaced by the refreshed one.
        assertNotEquals(expired, prefs().getString("account_token", ""))
    }

    @Test
    fun refreshKeepsTheTypeOfTheAccountThatSignedInLast() {
        // Simulates a cold start after the maintainer's sign-in, then signs in as admin, so the
        // two sign-ins differ in user type.
        Backend.restartCloud()
        Backend.login(Backend.ADMIN)
        Backend.server.store().expireToken(CloudInterfaceCache.token)
        Backend.permissions()
        // After the refresh, user_type must match the admin, not the maintainer.
        assertEquals(UserType.ADMINISTRATOR.value, prefs().getInt("user_type", -1))
    }

    @Test
    fun expiredTokenIsRefreshedAndTheRequestRetriedByTheHiltClient() {
        Backend.server.store().expireToken(CloudInterfaceCache.token)
        val intent = Intent(app, WrapActivity::class.java)
            .putExtras(bundleOf("title" to "告警记录", "start" to Screen.Alarm.route))
            .putExtra("permissions", arrayListOf<UserPermission>() as Serializable)
        ActivityScenario.launch<WrapActivity>(intent).use {
            // The row text appearing shows the screen's request succeeded after the token refresh.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("CAB0002").fetchSemanticsNodes().isNotEmpty() }
        }
        assertEquals(1, Backend.server.hits("user/refreshAccessToken"))
    }

    @Test
    fun frozenAccountClearsTheTokensAndReturnsToLogin() {
        // The store is locked while the account changes, because the server answers from other
        // threads.
        synchronized(Backend.server.store()) { Backend.server.store().userByAccount(Backend.MAINTAINER).addProperty("isUse", 1) }
        Backend.restartCloud()
        // The home page opens without a userType extra.
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        assertEquals(ActivityLogin::class.java.name, home.awaitNextScreen().component!!.className)
        // The tokens are set to empty strings, not removed; a removed key would return the null
        // default.
        assertEquals("", prefs().getString("account_token", null))
        assertEquals("", prefs().getString("refresh_token", null))
    }
}
