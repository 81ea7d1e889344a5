package com.velrivik.tsmart.user.ui.login.account

import android.app.Activity
import android.content.Context
import android.view.View
import com.velrivik.base.views.InputLayoutView
import com.velrivik.tsmart.Backend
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivityLoginTest {
    private val account = Backend.MAINTAINER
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
    }

    @Test
    fun emptyAccountOrPasswordIsRefusedBeforeAnyRequest() {
        val before = Backend.server.hits("user/appUserLogin")
        login("", password)
        assertEquals(activityString(R.string.user_login_account_empty), ShadowToast.getTextOfLatestToast())
        login(account, "")
        assertEquals(activityString(R.string.user_login_password_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(before, Backend.server.hits("user/appUserLogin"))
    }

    private fun activityString(id: Int) = org.robolectric.RuntimeEnvironment.getApplication().getString(id)
}
