/*
 * Exercises the Mine tab and the screens it opens under Robolectric, against the Backend server
 * and its store. The tests reach the tab through mine, which signs in, selects the last home tab
 * and waits for the account to load. They then follow started screens with next, which builds
 * whatever Activity the next Intent names. The picture and file choosers are answered by hand
 * through shadowOf results or by files written to device storage. Outcomes are read from the
 * store, from per-endpoint hit counts, or awaited as toasts; a few forms are built directly to
 * check that they refuse bad input before any request.
 */
package com.velrivik.tsmart.user.ui.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.R as BaseR
import com.velrivik.base.views.InputLayoutView
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.base.views.multiSelectedDialog.MultiSelectedBottomDialog
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.awaitNextScreen
import com.velrivik.tsmart.loadNextPage
import com.velrivik.tsmart.openHome
import com.velrivik.tsmart.removedAfter
import com.velrivik.tsmart.rowViews
import com.velrivik.tsmart.device.ui.detail.cabinet.CabinetDetailActivity
import com.velrivik.tsmart.device.utils.ExceptionIndexUtils
import com.velrivik.tsmart.nextScreen
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.login.account.ActivityLogin
import com.velrivik.tsmart.user.ui.mine.feedback.ActivityFeedback
import com.velrivik.tsmart.user.ui.mine.modifyPsw.frist.ActivityModifyPsw
import com.velrivik.tsmart.user.ui.mine.modifyPsw.second.ActivityModifyPswSecond
import com.velrivik.tsmart.user.ui.view.CustomSmsCode
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** The Mine tab's jobs: profile, avatar, password, feedback given and read, products' help documents. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use reads the store of the current Backend.server.
     */
    private val store get() = Backend.server.store()

    @Before
    fun setUp() = Backend.connect()

    /** Signs in, opens the home page as the login screen does and selects its Mine tab. */
    private fun mine(account: String): FragmentMine {
        val home = openHome(account)
        val tabs = home.findViewById<LinearLayout>(com.velrivik.tsmart.home.R.id.ll_tabs)
        // The Mine tab is taken to be the last child of the tab bar.
        tabs.getChildAt(tabs.childCount - 1).performClick()
        val mine = home.supportFragmentManager.fragments.first { it is FragmentMine } as FragmentMine
        // The account text is filled in only after the profile loads, so an empty value means not
        // yet.
        Backend.idleUntil { mine.text(R.id.tv_account).isNotEmpty() }
        return mine
    }

    /** The next screen this one starts, opened from its Intent. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> Activity.next(): T {
        val intent = awaitNextScreen()
        // The Activity class comes from the Intent's component name; the unchecked cast trusts the
        // caller to ask for a matching type.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    private fun <T : Activity> FragmentMine.open(row: Int): T {
        requireView().findViewById<View>(row).performClick()
        // The screen is started from the fragment's Activity, so that is where the next Intent is
        // awaited.
        return requireActivity().next()
    }

    /** Waits until the avatar shows a loaded picture rather than the default icon. */
    private fun FragmentMine.awaitAvatar() =
        Backend.idleUntil { requireView().findViewById<ImageView>(R.id.iv_personal_photo).drawable is BitmapDrawable }

    private fun FragmentMine.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The row of the file list that shows [name] (other files may lie in the same folder). */
    private fun Activity.fileRow(name: String): View =
        findViewById<RecyclerView>(R.id.rcv_file).rowViews().first { it.findViewById<TextView>(R.id.cb_file).text == name }

    /**
     * Waits for a toast with exactly this text rather than reading the latest at once, since
     * toasts come after requests finish.
     */
    private fun toast(text: String) = Backend.idleUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun Activity.enterCode(code: String) =
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).findViewById<EditText>(R.id.et_sms_code).setText(code)

    private fun Activity.feedback(contact: String, text: String) {
        findViewById<EditText>(R.id.et_contact_way).setText(contact)
        findViewById<EditText>(R.id.edt_feedback).setText(text)
        click(BaseR.id.tv_right2)
    }

    /** Ticks one row of the product dialog (the last one selects all) and confirms. */
    private fun Activity.chooseProduct(row: Int) {
        click(R.id.btn_choose_products)
        Backend.idleUntil { ShadowDialog.getShownDialogs().any { it is MultiSelectedBottomDialog } }
        val dialog = ShadowDialog.getShownDialogs().last { it is MultiSelectedBottomDialog }
        // rowViews(5) waits for five rows; with four products, row 4 is the select-all row.
        dialog.findViewById<RecyclerView>(BaseR.id.rcv_option).rowViews(5)[row].performClick()
        dialog.findViewById<View>(BaseR.id.btn_confirm).performClick()
    }

    /** A file [write] puts on the device's storage for [block], removed afterwards with any folder made for it. */
    private fun onStorage(ext: String, write: (File) -> Unit, block: (File) -> Unit) {
        val root = File("/storage/emulated/0")
        // The nanoTime suffix gives each run a new file name, so rows left by other files in the
        // folder are not mistaken for it.
        val file = File(root, "minetest-${System.nanoTime()}.$ext")
        // removedAfter deletes the file, and any folder made for it, once block returns.
        file.removedAfter {
            // The folder may not exist on the test device, so it is made before the file is
            // written.
            root.mkdirs()
            write(file)
            block(file)
        }
    }

    @Test
    fun profileShowsNameAccountAvatarAndVersion() {
        // Drops the last app entry, so the version shown is the installed one and no update is
        // offered.
        synchronized(store) { store.table("apps").let { it.remove(it.size() - 1) } } // no newer version to announce
        val mine = mine(Backend.ADMIN)
        assertEquals("张管理", mine.text(R.id.tv_nickname))
        assertEquals(Backend.ADMIN, mine.text(R.id.tv_account))
        assertEquals("V1.0.8", mine.requireView().findViewById<ItemSettingOption>(R.id.layout_app_update)
            .findViewById<TextView>(BaseR.id.tv_right).text.toString())
        // The avatar URL must have been fetched before the picture can show.
        Backend.idleUntil { Backend.server.hits("files/avatar-admin.png") > 0 }
        mine.awaitAvatar()
    }

    @Test
    fun changeAvatarPicksCropsUploadsAndShowsIt() {
        val mine = mine(Backend.MAINTAINER)
        val home = mine.requireActivity()
        mine.requireView().findViewById<View>(R.id.iv_personal_photo).performClick()
        var pick = shadowOf(home).nextStartedActivityForResult
        // Screens started before the album are skipped until the pick request appears.
        while (pick.intent.action != Intent.ACTION_PICK) pick = shadowOf(home).nextStartedActivityForResult
        // An empty temporary file is enough, because the cropper's output, not this file, becomes
        // the avatar.
        val picked = File.createTempFile("avatar", ".jpg").apply { deleteOnExit() }
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // the system cropper: it writes the square picture where the app asks and answers OK
        val crop = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        // The cropped picture goes to the path the app puts in EXTRA_OUTPUT, so the test writes it
        // there.
        val output = File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        output.outputStream().use { Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null)
        val user = synchronized(store) { store.userByAccount(Backend.MAINTAINER)!! }
        // Reads under the store's lock while waiting for the upload to set the avatar.
        Backend.idleUntil { synchronized(store) { user.get("avatar")?.isJsonNull == false } }
        val avatar = synchronized(store) { user.get("avatar").asString }
        // The stored file must hold the same bytes as the cropped picture; the prefix is stripped
        // as the store keys files without it.
        assertArrayEquals(output.readBytes(), store.file(avatar.removePrefix("files/"))!!.data())
        Backend.idleUntil { Backend.server.hits(avatar) > 0 } // the avatar shown is the uploaded one
        mine.awaitAvatar()
        output.delete()
    }

    @Test
    fun changePasswordWithAPhoneCodeAndLogInWithIt() {
        val first = mine(Backend.MAINTAINER).open<Activity>(R.id.layout_modify_psw)
        first.click(R.id.tv_send_sms_code)
        // Waits until the server has made a code for this account, and then types that code into
        // the first screen.
        Backend.idleUntil { store.code(Backend.MAINTAINER, 1) != null }
        first.enterCode(store.code(Backend.MAINTAINER, 1))
        // A correct code moves on to the screen that takes the new password.
        val second = first.next<Activity>()
        second.findViewById<InputLayoutView>(R.id.input_layout_password).setText("newpass123")
        second.click(R.id.btn_sure)
        Backend.idleUntil { second.isFinishing }

        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        login.findViewById<InputLayoutView>(R.id.input_layout_account).setText(Backend.MAINTAINER)
        login.findViewById<InputLayoutView>(R.id.input_layout_password).setText("newpass123")
        login.click(R.id.btn_login)
        // The login screen only finishes after a successful sign-in, which proves the new password
        // works.
        Backend.idleUntil { login.isFinishing }
    }

    @Test
    fun submitFeedbackAsAMaintainer() {
        val mine = mine(Backend.MAINTAINER)
        // Maintainers are not offered the file configuration row.
        assertEquals(View.GONE, mine.requireView().findViewById<View>(R.id.layout_using_file_config).visibility)
        val form = mine.open<Activity>(R.id.layout_feedback)
        form.click(R.id.btn_device_problem)
        form.feedback("13912345678", "2号仓门打不开")
        Backend.idleUntil { form.isFinishing }
        val saved = synchronized(store) { store.table("feedback").last().asJsonObject }
        // The device-problem button stores type 1, and the entry belongs to the maintainer, user
        // u3.
        assertEquals(listOf("1", "13912345678", "2号仓门打不开", "u3"),
            listOf("type", "phone", "describe", "userId").map { saved.get(it).asString })
    }

    @Test
    fun superManagerReadsTheCustomersFeedbackPagedAndOpensOneReadOnly() {
        synchronized(store) { // ten more from the administrator, newer than the three seeded
            // Ten entries added after the three seeded ones make thirteen, so one full page of ten
            // and a second page of three.
            repeat(10) { store.table("feedback").add(JsonParser.parseString("""{"id":"x$it","userId":"u2","type":1,"describe":"离线 $it"}""")) }
        }
        val list = mine(Backend.SUPER_MANAGER).open<Activity>(R.id.layout_feedback)
        val rcv = list.findViewById<RecyclerView>(R.id.rcv_feedback_list)
        // The newest entry comes first, so the last one added heads the first page.
        assertEquals("离线 9", rcv.rowViews(10)[0].findViewById<TextView>(R.id.tv_des).text.toString())
        list.findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadNextPage()
        // Row 12, the last of thirteen, is the oldest seeded entry.
        rcv.rowViews(13)[12].performClick()
        val shown = list.next<Activity>()
        assertEquals("希望增加批量开仓功能", shown.text(R.id.edt_feedback))
        assertEquals("13900000002", shown.text(R.id.et_contact_way))
        assertTrue(shown.findViewById<CheckBox>(R.id.cb_app_problem).isChecked)
        // An opened entry is shown read-only: its text field is disabled.
        assertFalse(shown.findViewById<View>(R.id.edt_feedback).isEnabled)
    }

    @Test
    fun configureAProductsExceptionIndexFromAnXlsAndItsCabinetReadsIt() {
        onStorage("xls", { xls ->
            jxl.Workbook.createWorkbook(xls).apply {
                val sheet = createSheet("index", 0)
                // A header row, then two index rows giving index, type and description.
                listOf(listOf("index", "type", "describe"), listOf("1", "0", "仓门卡死"), listOf("9", "1", "风扇停转"))
                    .forEachIndexed { r, row -> row.forEachIndexed { c, v -> sheet.addCell(jxl.write.Label(c, r, v)) } }
                write(); close()
            }
        }) { xls ->
            val config = mine(Backend.SUPER_MANAGER).open<Activity>(R.id.layout_using_file_config)
            // Row 0 is the first product, whose name then shows on the product row.
            config.chooseProduct(0)
            assertEquals("智能换电柜 A8", config.findViewById<ItemSettingOption>(R.id.btn_choose_products)
                .findViewById<TextView>(BaseR.id.tv_right).text.toString())
            // Ticks the new workbook among whatever other files the folder lists.
            config.fileRow(xls.name).performClick()
            config.click(BaseR.id.tv_right2)
            toast(app.getString(R.string.common_commit_success))
        }
        // the detail of a cabinet of that product (CAB0001) reads the new index
        Robolectric.buildActivity(CabinetDetailActivity::class.java,
            CabinetDetailActivity.getIntent(app, "CAB0001", 0, 1, ArrayList())).setup()
        // The cabinet detail loads the index in the background, so the wait is for index 9's
        // description to appear.
        Backend.idleUntil { ExceptionIndexUtils.instance.getAbnormalDes(9) == "风扇停转" }
        assertEquals("仓门卡死", ExceptionIndexUtils.instance.getAbnormalDes(1))
    }

    @Test
    fun anEMailAccountGetsItsCodeByMailAndAWrongCodeIsRefused() {
        val first = Robolectric.buildActivity(ActivityModifyPsw::class.java,
            Intent(app, ActivityModifyPsw::class.java).putExtra("email", EMAIL)).setup().get()
        first.click(R.id.tv_top_title_hint2) // to the phone, which is not bound
        // Switching to the phone is refused, because this account has no phone bound.
        toast(app.getString(R.string.user_personal_phone_not_bind))
        first.click(R.id.tv_send_sms_code)
        // The code is still sent, by mail, and the server keeps it under the mail account.
        Backend.idleUntil { store.code(EMAIL, 1) != null }
        // Types a six-digit code sure to differ from the one the server made.
        first.enterCode(if (store.code(EMAIL, 1) == "000000") "111111" else "000000")
        toast("验证码错误或已过期")
        // One idle pass lets any pending work finish before checking that no screen was started.
        Backend.idleUntil { true }
        assertNull(first.nextScreen())
    }

    @Test
    fun aNewPasswordOfDigitsOnlyIsRefusedBeforeAnyRequest() {
        val second = Robolectric.buildActivity(ActivityModifyPswSecond::class.java, Intent(app, ActivityModifyPswSecond::class.java)
            .putExtra("account", Backend.MAINTAINER).putExtra("code", "123456")).setup().get()
        // Digits only fails the password format check on the screen.
        second.findViewById<InputLayoutView>(R.id.input_layout_password).setText("123456")
        second.click(R.id.btn_sure)
        toast(app.getString(R.string.user_psw_format_error))
        Backend.idleUntil { true }
        // No call to the password endpoint was made, so the refusal happened locally.
        assertEquals(0, Backend.server.hits("user/forgetOrUpdatePwd"))
        assertFalse(second.isFinishing)
    }

    @Test
    fun feedbackTextStopsAt200AndTheContactMustBeAMobileNumber() {
        val form = Robolectric.buildActivity(ActivityFeedback::class.java).setup().get()
        // 250 characters are typed, but the field keeps only 200.
        form.feedback("abc", "a".repeat(250))
        assertEquals(200, form.text(R.id.edt_feedback).length)
        // The counter shows the capped length against the 200 limit.
        assertEquals("200/200", form.text(R.id.tv_num))
        // abc is not a mobile number, so the form refuses to send.
        toast(app.getString(R.string.user_feedback_username_format_error))
        Backend.idleUntil { true }
        assertEquals(0, Backend.server.hits("feedback/commitFeedbackInfo"))
        assertFalse(form.isFinishing)
    }

    @Test
    fun aPdfIsSavedOnlyForChosenProductsAndBecomesTheirHelpDocument() {
        // Copies the server's help PDF onto storage, so the upload can be compared with the stored
        // bytes.
        onStorage("pdf", { File("stubs/server/files/help.pdf").copyTo(it) }) { pdf ->
            val config = mine(Backend.SUPER_MANAGER).open<Activity>(R.id.layout_using_file_config)
            config.click(R.id.btn_using_help)
            config.fileRow(pdf.name).performClick()
            config.click(BaseR.id.tv_right2)
            // Sending before any product is chosen is refused.
            toast(app.getString(R.string.please_choose_binding_product_first))
            // Row 4 selects all four products.
            config.chooseProduct(4)
            Thread.sleep(1100) // the screen ignores a second tap on the same view within 1 s
            config.click(BaseR.id.tv_right2)
            toast(app.getString(R.string.common_commit_success))
            for (id in listOf("p1", "p2", "p3", "p4")) {
                // Each of the four products, p1 to p4, must have a help document whose file holds
                // the PDF's bytes.
                val url = synchronized(store) { store.find("helpDocuments", "productId", id)!!.get("url").asString }
                assertArrayEquals(pdf.readBytes(), store.file(url.removePrefix("files/"))!!.data())
            }
        }
    }

    companion object {
        /**
         * The mail account used to read the code the server made for it.
         */
        const val EMAIL = "maint@example.com"
    }
}
