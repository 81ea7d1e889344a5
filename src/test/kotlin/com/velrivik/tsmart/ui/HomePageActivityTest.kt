/*
 * Robolectric tests drive the home page through the backend helpers: cold start from stored
 * tokens, a failed start and reload, tabs chosen by user type, logout, and update checks.
 * coldStart builds the launcher, takes the intent it fires, and builds HomePageActivity from that
 * intent by hand. The tests then read the tab bar through tabs() and waitForTabs(). Each test
 * starts from Backend.connect() in setUp, and most of them log in before any screen is built.
 * Request counts read from Backend.server are totals since setUp, so every assertion on a count
 * depends on the order of the steps before it.
 */
package com.velrivik.tsmart.ui

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velrivik.base.views.CommonTipDialog
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.awaitNextScreen
import com.velrivik.tsmart.openHome
import com.velrivik.tsmart.home.R
import com.velrivik.tsmart.user.ui.login.account.ActivityLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomePageActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Backend.connect()

    /** The app's start with tokens stored: the launcher hands over to the home page. */
    private fun coldStart(): HomePageActivity {
        // The cloud restart comes before the launcher is built, so the launcher's start-up
        // requests go to the restarted cloud.
        Backend.restartCloud()
        val launcher = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        // Robolectric does not start the next activity on its own. The intent the launcher fired
        // is taken here and built below, which is how control passes from the launcher to the home
        // page.
        val home = launcher.awaitNextScreen()
        // A cold start hands over without a userType extra, unlike the login flow, which passes 3.
        assertFalse(home.hasExtra("userType"))
        // the home page checks for updates once its tabs are built; the launcher asks nothing
        assertEquals(null, shadowOf(launcher).lastRequestedPermission)
        return Robolectric.buildActivity(HomePageActivity::class.java, home).setup().get()
    }

    /**
     * Reads each tab's label from its tv_text child, in bar order. The list is empty until the
     * home page has built its tabs.
     */
    private fun HomePageActivity.tabs(): List<String> {
        val bar = findViewById<LinearLayout>(R.id.ll_tabs)
        return (0 until bar.childCount).map { bar.getChildAt(it).findViewById<TextView>(R.id.tv_text).text.toString() }
    }

    private fun HomePageActivity.waitForTabs(): List<String> {
        Backend.idleUntil { tabs().isNotEmpty() }
        return tabs()
    }

    @Test
    fun coldStartRefreshesTheTokenAndBuildsTheTabs() {
        Backend.login(Backend.MAINTAINER)
        val home = coldStart()
        // With the maintainer logged in, two tabs are expected. Each token refresh and each update
        // check must hit the server exactly once.
        assertEquals(listOf("运维中心", "我的"), home.waitForTabs())
        assertEquals(1, Backend.server.hits("user/refreshAccessToken"))
        // The update dialog appears only after the tabs, so the test waits for it before counting
        // latestVersion hits.
        Backend.idleUntil { ShadowDialog.getShownDialogs().any { it is CommonTipDialog && it.isShowing } }
        assertEquals(1, Backend.server.hits("app/latestVersion"))
    }

    @Test
    fun failedStartShowsTheReloadPanelAndReloadTriesAgain() {
        Backend.login(Backend.MAINTAINER)
        // With the server stopped, the start fails and the network-exception panel must become
        // visible. Restarting the server and clicking reload must rebuild the same two tabs and
        // hide the panel again.
        Backend.server.stop()
        val home = coldStart()
        val panel = home.findViewById<View>(R.id.layout_network_exception)
        Backend.idleUntil { panel.visibility == View.VISIBLE }
        Backend.restartServer()
        home.findViewById<View>(R.id.btn_reload).performClick()
        assertEquals(listOf("运维中心", "我的"), home.waitForTabs())
        assertEquals(View.GONE, panel.visibility)
    }

    @Test
    fun tabsFollowTheUserTypeAndTheUserManagePermission() {
        assertEquals(listOf("企业", "我的"), openHome(Backend.SUPER_MANAGER).waitForTabs())
        assertEquals(listOf("运维中心", "我的"), openHome(Backend.ADMIN_WITHOUT_USER_MANAGE).waitForTabs())
        val home = openHome(Backend.ADMIN)
        assertEquals(listOf("运维人员", "运维中心", "我的"), home.waitForTabs())
        val bar = home.findViewById<LinearLayout>(R.id.ll_tabs)
        // Clicking each tab in turn must leave exactly that tab's fragment visible. Fragments are
        // looked up by their index as a string tag. For example, with three tabs and tab 1
        // selected, tags "0" and "2" are hidden and "1" is not.
        for (selected in 0 until bar.childCount) {
            bar.getChildAt(selected).performClick()
            // An always-true condition lets queued work run once before the fragments are checked.
            Backend.idleUntil { true }
            for (i in 0 until bar.childCount) {
                assertEquals(i != selected, home.supportFragmentManager.findFragmentByTag(i.toString())!!.isHidden)
            }
        }
    }

    @Test
    fun logoutClosesTheScreensClearsTheTokensAndOpensLogin() {
        val home = openHome(Backend.MAINTAINER)
        home.waitForTabs()
        // Index 1 is "我的", the second of the maintainer's two tabs, where the logout button lives.
        home.findViewById<LinearLayout>(R.id.ll_tabs).getChildAt(1).performClick()
        home.findViewById<View>(com.velrivik.tsmart.user.R.id.btn_logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.velrivik.base.R.id.tv_content2).performClick()
        Backend.idleUntil { home.isFinishing }
        assertEquals(ActivityLogin::class.java.name, home.awaitNextScreen().component!!.className)
        // Logout stores an empty string as the token rather than removing the key. The null
        // default would show a removed key as null and fail the test.
        assertEquals("", app.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).getString("account_token", null))
    }

    @Test
    fun updateCheckOffersANewerVersionAndSaysWhenThereIsNone() {
        val home = openHome(Backend.MAINTAINER)
        home.waitForTabs()
        // the automatic check when the home page opens: version 1.0.9 is served
        Backend.idleUntil { ShadowDialog.getShownDialogs().any { it is CommonTipDialog && it.isShowing } }
        val dialog = ShadowDialog.getShownDialogs().first { it is CommonTipDialog }
        val text = dialog.findViewById<TextView>(com.velrivik.base.R.id.text_content).text
        assertTrue(text.contains("V1.0.9") && text.contains("V1.0.8"))

        // by hand from Mine, once the served version is this one
        synchronized(Backend.server.store()) {
            val apps = Backend.server.store().table("apps")
            apps.remove(apps.size() - 1)
        }
        val other = openHome(Backend.MAINTAINER)
        other.waitForTabs()
        // The second home page's automatic check must finish before the manual one, so the toast
        // checked below comes from the check made by hand.
        Backend.idleUntil { Backend.server.hits("app/latestVersion") == 2 }
        other.findViewById<LinearLayout>(R.id.ll_tabs).getChildAt(1).performClick()
        other.findViewById<View>(com.velrivik.tsmart.user.R.id.layout_app_update).performClick()
        Backend.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.it_is_the_latest_version) }
    }

    companion object {
        /**
         * The same preferences name is written out again in ActivityLoginTest.
         */
        const val LOGIN_SP = "com.velrivik.tsmart.electriccabinet.maintenance.Login_SP"
    }
}
