/*
 * Tests ActivityLogin on its own: password login with wrong, right and empty input, the version
 * offer, and the environment switch. login() fills both fields and clicks the button. The test
 * then waits on toasts, dialogs or the activity finishing, and checks the tokens stored in the
 * login preferences. Server hit counts and the Authorization header last sent show which requests
 * the screen made.
 */
package com.velrivik.tsmart.user.ui.login.account

import android.app.Activity
import android.content.Context
import android.view.View
import com.velrivik.base.views.InputLayoutView
import android.widget.TextView
import com.velrivik.base.views.CommonTipDialog
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.SpUtils
import com.velrivik.tsmart.awaitNextScreen
import com.velrivik.tsmart.ui.HomePageActivity
import com.velrivik.tsmart.user.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivityLoginTest {
    private val account = Backend.MAINTAINER
    /**
     * getValue throws if the backend has no password for the account.
     */
    private val password = Backend.passwords.getValue(account)

    @Before
    fun setUp() = Backend.connect()

    private fun login(account: String, password: String): ActivityLogin {
        val activity = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        activity.findViewById<InputLayoutView>(R.id.input_layout_account).setText(account)
        activity.findViewById<InputLayoutView>(R.id.input_layout_password).setText(password)
        activity.findViewById<View>(R.id.btn_login).performClick()
        return activity
    }

    private fun loginPrefs(activity: Activity) = activity.getSharedPreferences(
        "com.velrivik.tsmart.electriccabinet.maintenance.Login_SP", Context.MODE_PRIVATE
    )

    @Test
    fun wrongPasswordShowsTheServersMessageAndStays() {
        val activity = login(account, "wrong")
        Backend.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // The "" default makes an absent token and an empty one look the same, so this assertion
        // only shows that no non-empty token was stored.
        assertEquals("", loginPrefs(activity).getString("account_token", ""))
    }

    @Test
    fun rightPasswordStoresTokensAndOpensTheHomeRoute() {
        val activity = login(account, password)
        Backend.idleUntil { activity.isFinishing }
        val home = activity.awaitNextScreen()
        assertEquals(HomePageActivity::class.java.name, home.component!!.className)
        assertEquals(3, home.getIntExtra("userType", -1))
        val prefs = loginPrefs(activity)
        assertTrue(prefs.getString("account_token", "")!!.isNotEmpty())
        assertTrue(prefs.getString("refresh_token", "")!!.isNotEmpty())
        assertEquals(3, prefs.getInt("user_type", -1))
        // made before any token was stored, the login request carries none
        assertEquals("null", Backend.server.lastAuthorization("user/appUserLogin"))
        // the account is remembered and filled in next time
        val next = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        assertEquals(account, next.findViewById<InputLayoutView>(R.id.input_layout_account).getText())
    }

    @Test
    fun loginScreenOffersTheNewerVersion() {
        Robolectric.buildActivity(ActivityLogin::class.java).setup()
        Backend.idleUntil { ShadowDialog.getShownDialogs().any { it is CommonTipDialog } }
        val dialog = ShadowDialog.getShownDialogs().first { it is CommonTipDialog }
        val text = dialog.findViewById<TextView>(com.velrivik.base.R.id.text_content).text.toString()
        assertTrue(text.contains("V1.0.9") && text.contains("V1.0.8") && text.contains("新增运维中心"))
    }

    @Test
    fun switchTheServerEnvironment() {
        val activity = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        val label = activity.findViewById<TextView>(R.id.tv_change_environment)
        // The label starts at the environment stored as 0 and must read the new one after a
        // rebuild.
        assertEquals("当前环境：开发环境", label.text)
        label.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.window!!.decorView.findViewWithText("测试环境").performClick()
        assertEquals(1, SpUtils.getInt("env"))
        assertEquals("切换成功，请重新进入应用", ShadowToast.getTextOfLatestToast())
        val next = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        assertEquals("当前环境：测试环境", next.findViewById<TextView>(R.id.tv_change_environment).text)
        // Sets env back to 0, the value the first label assertion expects, so a later test that
        // reads the stored setting sees the default environment.
        SpUtils.putInt("env", 0)
    }

    private fun View.findViewWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // single() throws when no view or more than one view shows the text, so the sheet must
        // hold exactly one match.
        return found.single()
    }

    @Test
    fun emptyAccountOrPasswordIsRefusedBeforeAnyRequest() {
        // The toasts are read right after each click without waiting, so the checks must show them
        // synchronously. The unchanged hit count shows that neither empty field led to a login
        // request.
        val before = Backend.server.hits("user/appUserLogin")
        login("", password)
        assertEquals(activityString(R.string.user_login_account_empty), ShadowToast.getTextOfLatestToast())
        login(account, "")
        assertEquals(activityString(R.string.user_login_password_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(before, Backend.server.hits("user/appUserLogin"))
    }

    private fun activityString(id: Int) = org.robolectric.RuntimeEnvironment.getApplication().getString(id)
}
