package com.velrivik.tsmart

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.velrivik.base.BaseApplication
import com.velrivik.tsmart.cloud.CloudInterfaceCache
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.service.AccountService
import com.velrivik.tsmart.sdk.service.UserService
import com.velrivik.tsmart.ui.HomePageActivity
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The stub server (stubs/server), a fresh one for each test, and the app pointed at it. */
object Backend {
    const val SUPER_MANAGER = "13800000001"
    const val ADMIN = "13800000002"
    const val ADMIN_WITHOUT_USER_MANAGE = "13800000004"
    const val MAINTAINER = "13800000003"
    val passwords = mapOf(SUPER_MANAGER to "super123", ADMIN to "admin123",
        ADMIN_WITHOUT_USER_MANAGE to "admin456", MAINTAINER to "maint123")

    lateinit var server: StubServer
        private set

    /** Starts a fresh stub server, sets the app's base-URL setting to it and starts the cloud layer again. */
    fun connect() {
        if (this::server.isInitialized) {
            // what an earlier test left under way ends here, before this test signs in
            (CloudInterfaceCache.retrofit?.callFactory() as? OkHttpClient)?.dispatcher?.cancelAll()
            server.stop()
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        server = StubServer.start(0)
        SpUtils.putString("base_url", server.baseUrl())
        restartCloud()
    }

    /** What the app does at a cold start: the cloud layer reads the stored tokens again. */
    fun restartCloud() = CloudInterfaceFactory.getInstance().init(BaseApplication.baseApp)

    /** Brings a stopped server back on its port, with its data. */
    fun restartServer() {
        server = StubServer.start(server.port(), server.store())
    }

    /** Signs in through the app's account service, which stores the tokens both clients read. */
    fun login(account: String, password: String = passwords.getValue(account)) {
        var done = false
        CloudInterfaceFactory.getInstance().getService(AccountService::class.java)
            .loginByAccount(account, password, object : RequestCallback<Int> {
                override fun onSuccess(param: Int?) { done = true }
                override fun onFailed(code: Int, errorReason: String?) = error("login failed: $errorReason")
                override fun onException(exception: Throwable?) = throw AssertionError(exception)
            })
        idleUntil { done }
    }

    /** The signed-in user's permissions, as the app's user service reads them. */
    fun permissions(): ArrayList<UserPermission> {
        var loaded: ArrayList<UserPermission>? = null
        CloudInterfaceFactory.getInstance().getService(UserService::class.java)
            .queryCurrentUserPermission(object : RequestCallback<ArrayList<UserPermission>> {
                override fun onSuccess(param: ArrayList<UserPermission>?) { loaded = param }
                override fun onFailed(code: Int, errorReason: String?) = error(errorReason!!)
                override fun onException(exception: Throwable?) = throw AssertionError(exception)
            })
        idleUntil { loaded != null }
        return loaded!!
    }

    /** Runs the main looper, its clock going on with real time, until [done] holds; answers arrive from other threads. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}

/** The next screen this activity started (permission requests are skipped), or null. */
fun android.app.Activity.nextScreen(): android.content.Intent? {
    var intent = shadowOf(this).nextStartedActivity
    while (intent != null && intent.component == null) intent = shadowOf(this).nextStartedActivity
    return intent
}

/** Waits for the next screen this activity starts. */
fun android.app.Activity.awaitNextScreen(): android.content.Intent {
    var intent: android.content.Intent? = null
    Backend.idleUntil { intent = nextScreen(); intent != null }
    return intent!!
}

/** The home page as the login screen opens it once [account] has signed in (with that user's type), its tabs built. */
fun openHome(account: String): HomePageActivity {
    Backend.login(account)
    val app = BaseApplication.baseApp
    val type = app.getSharedPreferences("com.velrivik.tsmart.electriccabinet.maintenance.Login_SP", 0).getInt("user_type", -1)
    val intent = Intent(app, HomePageActivity::class.java).putExtra("userType", type)
    val home = Robolectric.buildActivity(HomePageActivity::class.java, intent).setup().get()
    val tabs = home.findViewById<LinearLayout>(com.velrivik.tsmart.home.R.id.ll_tabs)
    Backend.idleUntil { tabs.childCount > 0 }
    return home
}

/** The rows of this list, laid out, once it holds [count] of them (some, when null). */
fun RecyclerView.rowViews(count: Int? = null): List<View> {
    Backend.idleUntil { (adapter?.itemCount ?: 0).let { if (count == null) it > 0 else it == count } }
    measure(0, 0); layout(0, 0, 1080, 20000)
    return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
}

/** The text at the right of a setting row (an ItemSettingOption) of this screen. */
fun android.app.Activity.rightText(row: Int): String =
    findViewById<View>(row).findViewById<android.widget.TextView>(com.velrivik.base.R.id.tv_right).text.toString()

/** Runs [block], then removes this file and every folder above it that did not exist before. */
fun java.io.File.removedAfter(block: () -> Unit) {
    val made = generateSequence(parentFile) { it.parentFile }.filter { !it.exists() }.toList()
    try {
        block()
    } finally {
        delete()
        made.forEach { it.delete() }
    }
}

/** Pulls the list up for its next page once the refresh before it has ended. */
fun SmartRefreshLayout.loadNextPage() {
    Backend.idleUntil { state == RefreshState.None }
    assertTrue(autoLoadMore())
}
