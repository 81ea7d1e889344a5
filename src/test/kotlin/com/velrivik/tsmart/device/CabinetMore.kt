package com.velrivik.tsmart.device

import android.view.View
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.awaitNextScreen
import com.velrivik.tsmart.device.ui.detail.cabinet.CabinetDetailActivity
import com.velrivik.tsmart.device.ui.more.DeviceMoreSettingActivity
import com.velrivik.tsmart.waitForText
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Signs the administrator in, opens CAB0001's detail with their permissions and its "more" screen from there. */
fun openCabinetMore(compose: ComposeTestRule): DeviceMoreSettingActivity {
    Backend.connect()
    Backend.login(Backend.ADMIN)
    val detail = Robolectric.buildActivity(CabinetDetailActivity::class.java,
        CabinetDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "CAB0001", 0, 1, Backend.permissions())).setup().get()
    compose.waitForText("CAB0001", substring = true)
    // the detail hands on the product document it holds, once the answer has reached it
    Backend.idleUntil { Backend.server.hits("device/tsmartOnlineStatus") > 0 && detail.vm.productDocumentLiveData.value != null }
    detail.findViewById<View>(R.id.btn_more).performClick()
    return Robolectric.buildActivity(DeviceMoreSettingActivity::class.java, detail.awaitNextScreen()).setup().get()
}
