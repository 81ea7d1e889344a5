package com.velrivik.tsmart

import android.os.Looper
import com.velrivik.base.BaseApplication
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.service.AccountService
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The stub server (stubs/server), started once for all tests, and the app pointed at it. */
object Backend {
    val server: StubServer by lazy { StubServer.start(0) }

    /** Sets the app's base-URL setting to the stub server and starts the cloud layer again. */
    fun connect() {
        SpUtils.putString("base_url", server.baseUrl())
        CloudInterfaceFactory.getInstance().init(BaseApplication.baseApp)
    }

    /** Signs in through the app's account service, which stores the tokens both clients read. */
    fun login(account: String, password: String) {
        var done = false
        CloudInterfaceFactory.getInstance().getService(AccountService::class.java)
            .loginByAccount(account, password, object : RequestCallback<Int> {
                override fun onSuccess(param: Int?) { done = true }
                override fun onFailed(code: Int, errorReason: String?) = error("login failed: $errorReason")
                override fun onException(exception: Throwable?) = throw AssertionError(exception)
            })
        idleUntil { done }
    }

    /** Runs the main looper until [done] holds; answers arrive from other threads. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
