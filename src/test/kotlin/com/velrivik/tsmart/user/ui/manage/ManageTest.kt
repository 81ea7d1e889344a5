/*
 * Drives the company and user management screens under Robolectric against the Backend server, as
 * the super manager for companies and as an administrator for maintainers. Each test opens the
 * home page with openHome and taps views. When a tap starts another screen, opened awaits its
 * Intent and builds that Activity, and receive later hands the finished screen's result back to
 * the screen that started it, in the order the app itself would. Server effects are checked by
 * reading the store behind Backend.server and counting hits per endpoint. Waits go through
 * Backend.idleUntil; only the Thread.sleep pauses between repeated taps are fixed.
 */
package com.velrivik.tsmart.user.ui.manage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.views.CommonInputDialog
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.base.views.SettingEditText
import com.velrivik.base.views.multiSelectedDialog.MultiSelectedBottomDialog
import com.velrivik.tsmart.Backend
import com.velrivik.tsmart.user.ui.manage.company.CompanyManageFragment
import com.velrivik.tsmart.awaitNextScreen
import com.velrivik.tsmart.loadNextPage
import com.velrivik.tsmart.openHome
import com.velrivik.tsmart.rightText
import com.velrivik.tsmart.rowViews
import com.velrivik.tsmart.ui.HomePageActivity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.manage.company.add.first.AddCompanyFirstActivity
import com.velrivik.tsmart.user.ui.manage.company.add.second.AddCompanySecondActivity
import com.velrivik.tsmart.user.ui.manage.company.edit.EditCompanyActivity
import com.velrivik.tsmart.user.ui.manage.user.add.AddUserActivity
import com.velrivik.tsmart.user.ui.manage.user.edit.basic.EditUserBasicInfoActivity
import com.velrivik.tsmart.user.ui.manage.user.edit.permission.EditUserPermissionActivity
import com.velrivik.tsmart.user.ui.manage.user.info.UserInformationActivity
import com.velrivik.tsmart.user.ui.remark.RemarkInputActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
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

/** Companies and users, from the home tab that offers them to each user type. */
@RunWith(RobolectricTestRunner::class)
class ManageTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so each test starts with its own Backend connection.
     */
    @Before
    fun setUp() = Backend.connect()

    /** The screen this one started, and the Intent it was started with. */
    private fun <T : Activity> Activity.opened(cls: Class<T>): Pair<T, Intent> {
        // Takes the next Intent the receiver started, so a screen started by an earlier tap and
        // not yet consumed would come back here instead and fail the class check.
        val intent = awaitNextScreen()
        assertEquals(cls.name, intent.component!!.className)
        // setup() runs the Activity through its lifecycle to resumed. The Intent is returned as
        // well because receive needs the same request object to route the child's result back.
        return Robolectric.buildActivity(cls, intent).setup().get() to intent
    }

    /** Hands what [child] finished with back to this screen, which started it with [request]. */
    private fun Activity.receive(request: Intent, child: Activity) {
        // The child must have called finish; otherwise its result code and Intent would not be
        // final yet.
        assertTrue(child.isFinishing)
        // Replays the child's result as if the system delivered it, so the parent's result
        // handling runs as in the app.
        shadowOf(this).receiveResult(request, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /**
     * Types into the right-hand field of a SettingEditText row, the way a user fills a form line.
     */
    private fun Activity.fill(id: Int, text: String) = findViewById<SettingEditText>(id).setRightText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The text of [view] in each row of [list], once it holds [count] rows (some, when null). */
    private fun Activity.rows(list: Int, view: Int, count: Int? = null): List<String> =
        findViewById<RecyclerView>(list).rowViews(count).map { it.findViewById<TextView>(view).text.toString() }

    /**
     * Needs the list already laid out: with no count given, rowViews only asks for some rows, so a
     * position beyond those shown fails here.
     */
    private fun Activity.row(list: Int, position: Int): View = findViewById<RecyclerView>(list).rowViews()[position]

    /**
     * Null when no toast has been shown yet; otherwise the text of the latest toast, however old.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Plays the album and the cropper for BaseChoosePictureActivity.choosePic: picks a picture and crops it to 250×250. */
    private fun pickPicture(screen: Activity) {
        // The album is answered with a 400×300 PNG in the cache folder, standing for the picture
        // the user chose.
        val pick = screen.awaitNextScreenWithAction(Intent.ACTION_PICK)
        val picked = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The cropper is only awaited after the pick result is delivered, because the screen
        // starts it as its answer to that result.
        val crop = screen.awaitNextScreenWithAction("com.android.camera.action.CROP")
        // The cropped 250×250 JPEG is written as small.jpg in external storage before the cropper
        // returns OK, so the screen finds a file to read when it handles the result.
        File(Environment.getExternalStorageDirectory(), "small.jpg").outputStream().use {
            Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The empty result Intent leaves the screen to read the picture from storage rather than
        // from the result.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, Intent())
    }

    /**
     * Each pass of idleUntil pops one started Intent and drops any whose action differs, so
     * screens started earlier, such as the album before the cropper, are skipped.
     */
    private fun Activity.awaitNextScreenWithAction(action: String): Intent {
        var intent: Intent? = null
        Backend.idleUntil { intent = shadowOf(this).nextStartedActivity; intent?.action == action }
        // Only reached once idleUntil has seen the action, so the Intent is set here.
        return intent!!
    }

    @Test
    fun companyIsAddedInTwoStepsAndShowsInTheList() {
        val home = openHome(Backend.SUPER_MANAGER)
        // Both lists are sorted because only the set of seeded companies is checked, not the order
        // the server returns them in.
        assertEquals(listOf("新能源换电科技有限公司", "城市骑行服务有限公司").sorted(), home.rows(R.id.rcv_company, R.id.tv_company_name).sorted())
        home.click(R.id.btn_add_company)
        val (first, firstIntent) = home.opened(AddCompanyFirstActivity::class.java)

        // every field is needed, and the id must be one no company has yet
        first.click(R.id.tv_right2)
        // Tapping Next with empty fields is refused on the screen itself, with the company-name
        // prompt as the first complaint.
        assertEquals(first.getString(R.string.please_enter_company_name), toast())
        first.fill(R.id.layout_company_name, "绿能出行有限公司")
        // An id one of the seeded companies already has, so the server must refuse it.
        first.fill(R.id.layout_company_id, "TS1001")
        first.fill(R.id.layout_company_private_key, "sk-ts2001")
        first.fill(R.id.layout_company_public_key, "ak-ts2001")
        // Keeps over a second between the two taps on tv_right2; the later pauses before a
        // repeated tap on the same view do the same.
        Thread.sleep(1100)
        first.click(R.id.tv_right2)
        // Waits for exactly one validateCompany call and for a toast other than the name prompt,
        // which is how the server's refusal of the taken id shows up.
        Backend.idleUntil { Backend.server.hits("company/validateCompany") == 1 && toast() != first.getString(R.string.please_enter_company_name) }
        first.fill(R.id.layout_company_id, "TS2001")
        Thread.sleep(1100)
        first.click(R.id.tv_right2)
        // With a free id the validation passes and the second step opens from the first.
        val (second, secondIntent) = first.opened(AddCompanySecondActivity::class.java)

        second.click(R.id.layout_enterprise_logo)
        pickPicture(second)
        // mImgPath is only set once the cropped picture has been handled, so the logo is ready
        // before the form is sent.
        Backend.idleUntil { second.mImgPath != null }
        second.fill(R.id.layout_enterprise_address, "杭州市滨江区 1 号")
        second.findViewById<EditText>(R.id.et_remark).setText("新签约")
        second.click(R.id.layout_binding_products)
        // The product picker loads before it shows, so the test waits for a
        // MultiSelectedBottomDialog that is actually showing.
        Backend.idleUntil { ShadowDialog.getShownDialogs().any { it is MultiSelectedBottomDialog && it.isShowing } }
        val products = ShadowDialog.getShownDialogs().first { it is MultiSelectedBottomDialog }
        // Ticks the first product only, which the store check below counts as one productId.
        products.findViewById<RecyclerView>(com.velrivik.base.R.id.rcv_option).rowViews()[0].performClick()
        products.findViewById<View>(com.velrivik.base.R.id.btn_confirm).performClick()
        second.click(R.id.tv_right2)
        Backend.idleUntil { second.isFinishing }
        // Results travel back in reverse order: the second step to the first, then the first to
        // home, which then reloads its list.
        first.receive(secondIntent, second)
        home.receive(firstIntent, first)
        // Waits for three rows, the two seeded companies plus the new one.
        assertTrue(home.rows(R.id.rcv_company, R.id.tv_company_name, 3).contains("绿能出行有限公司"))

        // Looks the company up by the id typed in the first step, which shows both steps ended in
        // one stored record.
        val company = Backend.server.store().find("companies", "tsmartCompanyId", "TS2001")
        assertEquals("杭州市滨江区 1 号", company.get("companyAddress").asString)
        assertEquals("新签约", company.get("text").asString)
        assertEquals(1, company.getAsJsonArray("productIds").size())
        // The stored logoUrl carries a files/ prefix, while the store's files are keyed without
        // it; the file must hold the uploaded bytes.
        assertTrue(Backend.server.store().file(company.get("logoUrl").asString.removePrefix("files/")).data().isNotEmpty())
    }

    @Test
    fun companiesArePaged() {
        // Locks the store while adding rows, since the server may read it from its own thread.
        synchronized(Backend.server.store()) {
            // Ten companies on top of the two seeded ones make twelve, more than the ten-row first
            // page asserted next.
            for (n in 1..10) Backend.server.store().table("companies").add(com.google.gson.JsonParser.parseString(
                "{\"id\":\"x$n\",\"tsmartCompanyId\":\"TX$n\",\"companyName\":\"企业 $n\",\"isUse\":0,\"productIds\":[],\"createTime\":\"2025-01-01 08:00:00\"}"))
        }
        val home = openHome(Backend.SUPER_MANAGER)
        // Waits for the first page of ten rows before any paging is tried.
        home.rows(R.id.rcv_company, R.id.tv_company_name, 10)
        // a page that fails to load is asked for again by the next pull
        val layout = home.findViewById<RecyclerView>(R.id.rcv_company).parent as SmartRefreshLayout
        // loadingMore is read from the fragment's view model so the test can tell when the failed
        // request has ended.
        val loading = home.supportFragmentManager.fragments.filterIsInstance<CompanyManageFragment>().single().vm.loadingMore
        Backend.server.stop()
        layout.loadNextPage()
        // With the server stopped the page request fails; waiting for loadingMore to turn false
        // makes sure that failure has been handled before the server comes back.
        Backend.idleUntil { loading.value == false }
        Backend.restartServer()
        layout.loadNextPage()
        // Twelve distinct names means the page that failed was asked for again and appended
        // without repeats; a repeated name would shrink the set below twelve.
        assertEquals(12, home.rows(R.id.rcv_company, R.id.tv_company_name, 12).toSet().size)
    }

    @Test
    fun companyIsEditedDisabledAndGetsAnAdministratorWhoCanSignIn() {
        val home = openHome(Backend.SUPER_MANAGER)
        // The row is found by name, since the order of the two companies is not fixed.
        val names = home.rows(R.id.rcv_company, R.id.tv_company_name)
        home.row(R.id.rcv_company, names.indexOf("城市骑行服务有限公司")).performClick()
        val (edit, editIntent) = home.opened(EditCompanyActivity::class.java)
        // The company seeded with id c2 starts with one administrator.
        assertEquals(listOf("陈管理"), edit.rows(R.id.rcv_administrators, R.id.tv_name))

        edit.click(R.id.layout_enterprise_name)
        // The name is edited in a CommonInputDialog; the last one shown is the one just opened,
        // and btn_right confirms it.
        val name = ShadowDialog.getShownDialogs().last { it is CommonInputDialog }
        name.findViewById<EditText>(com.velrivik.base.R.id.et_input).setText("城市骑行有限公司")
        name.findViewById<View>(com.velrivik.base.R.id.btn_right).performClick()
        edit.click(R.id.layout_enterprise_logo)
        pickPicture(edit)
        // A lambda rather than a value, so each call reads the company afresh from the store.
        val company = { Backend.server.store().find("companies", "id", "c2") }
        // Name and logo are saved by separate requests, so the wait holds until both have reached
        // the store.
        Backend.idleUntil { company().get("companyName").asString == "城市骑行有限公司" && !company().get("logoUrl").isJsonNull }

        edit.click(R.id.layout_remark)
        val (remark, remarkIntent) = edit.opened(RemarkInputActivity::class.java)
        remark.findViewById<EditText>(R.id.et_remark).setText("共享单车运营")
        remark.click(R.id.tv_right2)
        edit.receive(remarkIntent, remark)
        // The text field may be missing or JSON null until the remark is saved, hence the takeIf
        // before reading it as a string.
        Backend.idleUntil { company().get("text")?.takeIf { !it.isJsonNull }?.asString == "共享单车运营" }

        edit.click(R.id.btn_add_admin_l)
        val (add, addIntent) = edit.opened(AddUserActivity::class.java)
        add.fill(R.id.layout_name, "周管理")
        add.fill(R.id.layout_account, "13800000021")
        add.fill(R.id.layout_alternate_number, "13900000021")
        add.findViewById<EditText>(R.id.et_remark).setText("新区负责人")
        // Waits until the device-operation list has loaded, so the new administrator is sent with
        // permissions to choose from.
        Backend.idleUntil { (add.findViewById<RecyclerView>(R.id.rcv_device_operation).adapter?.itemCount ?: 0) > 0 }
        add.click(R.id.tv_right2)
        Backend.idleUntil { add.isFinishing }
        edit.receive(addIntent, add)
        // Two administrators now, compared sorted for the same reason as the company list.
        assertEquals(listOf("陈管理", "周管理").sorted(), edit.rows(R.id.rcv_administrators, R.id.tv_name, 2).sorted())
        // the new administrator signs in with the password the server gave them
        Backend.login("13800000021", "123456")
        Backend.login(Backend.SUPER_MANAGER)

        // disabling asks first, and shuts the company's users out
        edit.click(R.id.layout_permission_to_use)
        // tv_content2 is the confirming choice of the dialog; tapping it sends the change.
        ShadowDialog.getLatestDialog().findViewById<View>(com.velrivik.base.R.id.tv_content2).performClick()
        val enabled = edit.findViewById<ItemSettingOption>(R.id.layout_permission_to_use)
        // isUse 1 marks a disabled company, and the switch on screen must have turned off with it.
        Backend.idleUntil { company().get("isUse").asInt == 1 && !enabled.rightChecked }
        edit.row(R.id.rcv_administrators, 0).performClick()
        // Once the company is disabled, tapping its administrator gives the banned toast instead
        // of opening his details.
        assertEquals(edit.getString(R.string.company_has_been_banned), toast())
        edit.onBackPressed()
        home.receive(editIntent, edit)
        // Sign-in for a user of the disabled company now fails, which Backend.login reports with
        // an IllegalStateException.
        assertThrows(IllegalStateException::class.java) { Backend.login("13800000021", "123456") }
    }

    private fun user(account: String) = Backend.server.store().userByAccount(account)

    /** The administrator's maintainers tab. */
    private fun maintainers(): HomePageActivity {
        val home = openHome(Backend.ADMIN)
        // The administrator's three seeded maintainers, compared sorted.
        assertEquals(listOf("李运维", "王运维", "赵停用").sorted(), home.rows(R.id.rcv_user, R.id.tv_name).sorted())
        return home
    }

    private fun HomePageActivity.openUser(name: String): Pair<UserInformationActivity, Intent> {
        // The row is found by the maintainer's name, so it works whatever order the server lists
        // them in.
        row(R.id.rcv_user, rows(R.id.rcv_user, R.id.tv_name).indexOf(name)).performClick()
        val info = opened(UserInformationActivity::class.java)
        // The details screen fills in the name only after its own request, so the wait confirms
        // the right user has loaded.
        Backend.idleUntil { info.first.findViewById<TextView>(R.id.tv_name).text.toString() == name }
        return info
    }

    @Test
    fun maintainersAreSearchedAndOneAdded() {
        val home = maintainers()
        val search = home.findViewById<EditText>(R.id.et_search)
        search.setText("王")
        assertEquals(listOf("王运维"), home.rows(R.id.rcv_user, R.id.tv_name, 1))
        // A query that is not part of any name still finds only this maintainer.
        search.setText("MAINT@")
        assertEquals(listOf("王运维"), home.rows(R.id.rcv_user, R.id.tv_name, 1))
        // Clearing the search brings back the full list for the add step.
        search.setText("")

        home.click(R.id.btn_add_maintainer)
        val (add, addIntent) = home.opened(AddUserActivity::class.java)
        add.fill(R.id.layout_name, "孙运维")
        add.click(R.id.tv_right2)
        // With only a name filled in, the form asks for the account first.
        assertEquals(add.getString(R.string.please_enter_maintainer_phone_or_mail), toast())
        add.fill(R.id.layout_account, "13800000031")
        add.fill(R.id.layout_alternate_number, "13900000031")
        // Both lists are read before anything is tapped, so their sizes describe the full set of
        // options offered.
        val operations = add.rows(R.id.rcv_device_operation, R.id.tv_device_operation)
        val switches = add.rows(R.id.rcv_device_switch, R.id.tv_device_operation)
        // Tapping the first operation row flips it.
        add.row(R.id.rcv_device_operation, 0).performClick()
        add.click(R.id.tv_right2)
        Backend.idleUntil { add.isFinishing }
        home.receive(addIntent, add)
        assertTrue(home.rows(R.id.rcv_user, R.id.tv_name, 4).contains("孙运维"))
        val granted = user("13800000031").getAsJsonArray("permissions").map { it.asString }
        // every ticked operation and switch, the switches being ticked by default
        assertEquals(operations.size - 1 + switches.size, granted.size)
    }

    @Test
    fun userDetailsAreCalledCopiedAndRemarked() {
        // The seeded maintainer whose account is Backend.MAINTAINER.
        val (info, _) = maintainers().openUser("李运维")
        assertEquals("13800000003", info.findViewById<TextView>(R.id.tv_account).text.toString())
        info.click(R.id.btn_account_call)
        // tv_content1 of the call dialog starts dialling; tv_content2, used below, copies the
        // number instead.
        ShadowDialog.getLatestDialog().findViewById<View>(com.velrivik.base.R.id.tv_content1).performClick()
        val dial = info.awaitNextScreenWithAction(Intent.ACTION_DIAL)
        assertEquals("tel:13800000003", dial.dataString)
        // Keeps over a second between the two call taps.
        Thread.sleep(1100)
        info.click(R.id.btn_alternate_call)
        ShadowDialog.getLatestDialog().findViewById<View>(com.velrivik.base.R.id.tv_content2).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        // The second tap copies the backup number rather than dialling it.
        assertEquals("13900000003", clipboard.primaryClip!!.getItemAt(0).text.toString())

        info.click(R.id.layout_remark)
        val (remark, remarkIntent) = info.opened(RemarkInputActivity::class.java)
        // The remark screen opens with the user's current remark already in the field.
        assertEquals("西湖片区", remark.findViewById<EditText>(R.id.et_remark).text.toString())
        remark.findViewById<EditText>(R.id.et_remark).setText("夜班")
        remark.click(R.id.tv_right2)
        info.receive(remarkIntent, remark)
        // The new remark must show on the details row before the stored value is checked.
        Backend.idleUntil { info.rightText(R.id.layout_remark) == "夜班" }
        assertEquals("夜班", user(Backend.MAINTAINER).get("remark").asString)
    }

    @Test
    fun userBasicsAreEditedAndAMaintainerDeleted() {
        val home = maintainers()
        val (info, infoIntent) = home.openUser("赵停用") // seeded without a backup number
        info.click(R.id.user_information_bg)
        val (basic, basicIntent) = info.opened(EditUserBasicInfoActivity::class.java)
        // Five digits are refused on the screen as an illegal backup number, before anything is
        // sent.
        basic.fill(R.id.layout_alternate_number, "12345")
        basic.click(R.id.tv_right2)
        assertEquals(basic.getString(R.string.alternate_number_illegal), toast())
        basic.fill(R.id.layout_name, "王师傅")
        basic.fill(R.id.layout_alternate_number, "13900000044")
        Thread.sleep(1100)
        basic.click(R.id.tv_right2)
        Backend.idleUntil { basic.isFinishing }
        info.receive(basicIntent, basic)
        Backend.idleUntil { info.findViewById<TextView>(R.id.tv_name).text.toString() == "王师傅" }
        // The user is found by his unchanged account; the backup number is stored in the phone
        // field.
        assertEquals("13900000044", user("13800000009").get("phone").asString)

        Thread.sleep(1100)
        info.click(R.id.user_information_bg)
        val (again, againIntent) = info.opened(EditUserBasicInfoActivity::class.java)
        again.click(R.id.btn_delete)
        val confirm = ShadowDialog.getLatestDialog()
        // The confirmation for a plain maintainer uses the maintainer wording, unlike the
        // administrator case below.
        assertEquals(again.getString(R.string.delete_maintainer_tips), confirm.findViewById<TextView>(com.velrivik.base.R.id.tv_title).text.toString())
        confirm.findViewById<View>(com.velrivik.base.R.id.tv_content2).performClick()
        Backend.idleUntil { again.isFinishing }
        info.receive(againIntent, again)
        // Both results are handed back in turn, so the list on home reloads without the deleted
        // user.
        home.receive(infoIntent, info)
        assertEquals(listOf("李运维", "王运维"), home.rows(R.id.rcv_user, R.id.tv_name, 2).sorted())
    }

    @Test
    fun deletingAnAdministratorWithSubAccountsWarnsOfThemAndDeletesThem() {
        // Deleting an administrator is done as the super manager, from the company side.
        Backend.login(Backend.SUPER_MANAGER)
        // as the company screen opens its administrators
        val info = Robolectric.buildActivity(UserInformationActivity::class.java,
            UserInformationActivity.getIntent(app, user(Backend.ADMIN).get("id").asString, "c1")).setup().get()
        // An empty name means the user has not loaded yet.
        Backend.idleUntil { info.findViewById<TextView>(R.id.tv_name).text.isNotEmpty() }
        info.click(R.id.user_information_bg)
        val (basic, _) = info.opened(EditUserBasicInfoActivity::class.java)
        basic.click(R.id.btn_delete)
        val confirm = ShadowDialog.getLatestDialog()
        // An administrator who has added accounts gets the warning about those accounts.
        assertEquals(basic.getString(R.string.delete_administrator_with_child_account_tips),
            confirm.findViewById<TextView>(com.velrivik.base.R.id.tv_title).text.toString())
        // confirmed, the administrator goes with the accounts he added
        val admin = user(Backend.ADMIN).get("id").asString
        confirm.findViewById<View>(com.velrivik.base.R.id.tv_content2).performClick()
        Backend.idleUntil { basic.isFinishing }
        // toString of a JSON string keeps its quotes, hence the comparison with the quoted id; no
        // remaining user may be the administrator or have him as parent.
        assertTrue(Backend.server.store().rows("users").none { it.get("id").asString == admin || it.get("parentId").toString() == "\"$admin\"" })
    }

    @Test
    fun permissionsAreSetAndTheUserDisabled() {
        val (info, _) = maintainers().openUser("李运维")
        info.click(R.id.btn_setting_permission)
        val (edit, editIntent) = info.opened(EditUserPermissionActivity::class.java)
        // The permission count before the edit, to show that the save changed it.
        val before = user(Backend.MAINTAINER).getAsJsonArray("permissions").size()
        // Called only to wait until the operation rows have loaded before one is tapped.
        edit.rows(R.id.rcv_device_operation, R.id.tv_device_operation)
        edit.row(R.id.rcv_device_operation, 0).performClick()
        edit.click(R.id.tv_right2)
        Backend.idleUntil { edit.isFinishing }
        // Flipping one operation must change how many permissions are stored.
        assertTrue(user(Backend.MAINTAINER).getAsJsonArray("permissions").size() != before)
        info.receive(editIntent, edit)

        // Keeps over a second before btn_setting_permission is tapped a second time.
        Thread.sleep(1100)
        info.click(R.id.btn_setting_permission)
        val (off, _) = info.opened(EditUserPermissionActivity::class.java)
        // Turns the account switch off directly instead of tapping it.
        off.findViewById<ItemSettingOption>(R.id.layout_account_enable).setRightChecked(false)
        off.click(R.id.tv_right2)
        Backend.idleUntil { off.isFinishing }
        // isUse 1 marks the user disabled, and he can no longer sign in.
        assertEquals(1, user(Backend.MAINTAINER).get("isUse").asInt)
        assertThrows(IllegalStateException::class.java) { Backend.login(Backend.MAINTAINER) }
    }
}
