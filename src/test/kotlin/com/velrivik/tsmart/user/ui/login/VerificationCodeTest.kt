/*
 * Walks the screens that use SMS codes: logging in with a code, and resetting a forgotten
 * password. A chain of activities is built by hand, each from the intent the previous screen
 * fired. requestCode clicks the code button, checks that the stub store now holds a code for the
 * account and type, and opens the next screen. The test then types the stored code into that
 * screen. In the reset flow, the results each screen sets are passed back by hand in reverse order
 * until the login screen fills its fields.
 */
package com.velrivik.tsmart.user.ui.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.velrivik.base.views.InputLayoutView
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.awaitNextScreen
import com.velrivik.tsmart.ui.HomePageActivity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.login.account.ActivityLogin
import com.velrivik.tsmart.user.ui.view.CustomSmsCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VerificationCodeTest {
    private val account = Backend.MAINTAINER

    @Before
    fun setUp() = Backend.connect()

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun loginScreen(): ActivityLogin {
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        login.findViewById<InputLayoutView>(R.id.input_layout_account).setText(account)
        return login
    }

    /** Asks for a code on a first screen and returns the code screen it opens. */
    private fun requestCode(first: Activity, type: Int): Pair<Activity, Intent> {
        first.findViewById<View>(R.id.btn_get_code).performClick()
        val intent = first.awaitNextScreen()
        // Types 7 and 2 are the values the login and reset flows pass here. The assertion only
        // checks that a code was stored for that pair.
        assertTrue(Backend.server.store().code(account, type) != null)
        return open(intent) to intent
    }

    /**
     * Typing the code into the inner EditText is the only input needed. The screen moves on
     * without a separate confirm click.
     */
    private fun Activity.enterCode(code: String) =
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).findViewById<EditText>(R.id.et_sms_code).setText(code)

    @Test
    fun logInWithACodeCountsDownAndOpensTheHomePage() {
        val login = loginScreen()
        login.findViewById<View>(R.id.tv_login_ver_code).performClick()
        val (second, _) = requestCode(open(login.awaitNextScreen()), 7)
        val smsCode = second.findViewById<CustomSmsCode>(R.id.custom_view_sms_code)
        assertTrue(smsCode.isCountDown)
        // while the countdown runs, "send" asks for no second code
        smsCode.findViewById<View>(R.id.tv_send_sms_code).performClick()
        Backend.idleUntil { true }
        // Exactly one getCode request since setUp: the first request from requestCode, and none
        // from the click during the countdown.
        assertEquals(1, Backend.server.hits("user/getCode"))

        second.enterCode(Backend.server.store().code(account, 7))
        val home = second.awaitNextScreen()
        assertEquals(HomePageActivity::class.java.name, home.component!!.className)
        // Logging in with a code opens the home page with userType 3, as password login does.
        assertEquals(3, home.getIntExtra("userType", -1))
    }

    @Test
    fun resetAForgottenPasswordFillsTheLoginFields() {
        val login = loginScreen()
        login.findViewById<View>(R.id.tv_login_forget_psw).performClick()
        val firstIntent = login.awaitNextScreen()
        val first = open(firstIntent)
        val (second, secondIntent) = requestCode(first, 2)
        second.enterCode(Backend.server.store().code(account, 2))
        val thirdIntent = second.awaitNextScreen()
        val third = open(thirdIntent)
        third.findViewById<InputLayoutView>(R.id.input_layout_password).setText("newpass123")
        third.findViewById<View>(R.id.btn_sure).performClick()
        Backend.idleUntil { third.isFinishing }

        // each screen hands the result back to the one that opened it
        shadowOf(second).receiveResult(thirdIntent, shadowOf(third).resultCode, shadowOf(third).resultIntent)
        shadowOf(first).receiveResult(secondIntent, shadowOf(second).resultCode, shadowOf(second).resultIntent)
        shadowOf(login).receiveResult(firstIntent, shadowOf(first).resultCode, shadowOf(first).resultIntent)
        assertEquals(account, login.findViewById<InputLayoutView>(R.id.input_layout_account).getText())
        assertEquals("newpass123", login.findViewById<InputLayoutView>(R.id.input_layout_password).getText())

        // The new password must be accepted by the server, which the login screen finishing shows.
        login.findViewById<View>(R.id.btn_login).performClick()
        Backend.idleUntil { login.isFinishing }
    }
}
