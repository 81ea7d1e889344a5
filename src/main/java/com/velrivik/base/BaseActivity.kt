/*
 * Gives screens a shared shell: onCreate inflates activity_base, puts the subclass layout in the
 * center frame, sizes the status bar spacer, and builds the ViewModel from the class's generic
 * argument. After the title bar and layout references are set, it calls initData, initUi and
 * observeLiveData in that order. The ViewModel's loading and toast LiveData drive the loading
 * dialog and toasts, and onDestroy undoes the observers, handler posts and registrations. Clicks
 * are debounced in onClick before they reach onViewClick.
 */
package com.velrivik.base

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.PermissionsManager
import com.velrivik.base.utils.SingleToast
import com.velrivik.base.utils.StatusNavigationBarUtils
import com.umeng.analytics.MobclickAgent
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity(), View.OnClickListener,
    PermissionsManager.RequestPermissionCallBack {
    private var lastClickTime: Long = 0
    private var lastClickView: View? = null
    lateinit var vm: VM
    /**
     * Falls back to 44 when the reflective lookup in setStatusBar fails; otherwise it is replaced
     * by the real height in pixels.
     */
    var statusBarHeight = 44
    protected var permissionsManager: PermissionsManager? = null

    // The ViewModel class is taken from the first generic type argument of the subclass
    private fun initVM() {
        // Works only when the concrete subclass directly extends BaseActivity with a concrete type
        // argument, such as BaseActivity<MainViewModel>; any other shape makes this cast throw.
        val type =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<BaseViewModel>
        vm = ViewModelProvider(this).get(type) as VM
        // Bound to this lifecycle, so it is removed automatically; null and false both dismiss the
        // dialog.
        vm.loadingShow.observe(this, {
            if (it != null && it) {
                showLoading()
            } else {
                dismissLoading()
            }
        })
        // observeForever is not tied to the lifecycle, which is why onDestroy removes both
        // observers explicitly.
        vm.toastShow.observeForever(toastObserve)
        vm.toastShowRes.observeForever(toastObserveRes)
    }

    protected open fun initData() {}
    protected open fun initUi() {}
    /**
     * Called once at the end of onCreate, after vm exists; its counterpart runs in onDestroy.
     */
    protected abstract fun observeLiveData()
    protected abstract fun removeObserverLiveData()

    fun setTitleBarVisibility(visible: Int) {
        // Guards calls made before onCreate assigns layoutTitle.
        if (layoutTitle != null) {
            layoutTitle!!.visibility = visible
        }
    }

    protected fun hintTitleView() {
        setTitleBarVisibility(View.GONE)
    }

    protected fun showTitleView() {
        setTitleBarVisibility(View.VISIBLE)
    }

    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    lateinit var mTitleBar: BaseActivityTitleHandle
    var layoutBase: ConstraintLayout? = null
    var layoutStatusBar: View? = null
    var layoutCenter: FrameLayout? = null
    var layoutTitle: ConstraintLayout? = null
    var mHandler = Handler()
    protected abstract fun getCenterLayoutId(): Int
    private fun setCenterView() {
        // A zero or negative id leaves the center frame empty and only shows a toast.
        if (getCenterLayoutId() > 0) {
            findViewById<FrameLayout>(R.id.layout_center).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.activityBackground
                )
            )
            // Inflated without a parent, so the root's XML layout params are dropped and
            // MATCH_PARENT params are supplied explicitly.
            val view: View = layoutInflater.inflate(getCenterLayoutId(), null)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            findViewById<FrameLayout>(R.id.layout_center).addView(view, params)
        } else {
            playToast("getLayoutId返回的布局不存在")
        }
    }

    private val toastObserve = Observer<String> { s -> playToast(s) }
    private val toastObserveRes = Observer<Int> { res ->
        if (res != null) {
            playToast(getString(res))
        }
    }

    fun playToast(msg: String?) {
        SingleToast.show(applicationContext, msg)
    }

    fun playToast(@StringRes msgRes: Int) {
        playToast(getString(msgRes))
    }

    fun showLoading() {
        DialogUtil.showLoading(this, "", false)
    }

    fun showLoading(msg: String) {
        DialogUtil.showLoading(this, msg, false)
    }

    fun showLoadingCancelable() {
        DialogUtil.showLoading(this, "", true)
    }

    fun dismissLoading() {
        DialogUtil.dismissDialog()
    }

    fun setStatusBarBg(colorRes: Int) {
        findViewById<View>(R.id.view_top).setBackgroundResource(colorRes)
    }

    private fun setStatusBar() {
        // Resource 0 clears the spacer's background.
        setStatusBarBg(0)
        try {
            // Reads the internal status_bar_height resource id by reflection; any failure skips
            // the spacer resize and only sets the translucent flag below.
            val c: Class<*> = Class.forName("com.android.internal.R\$dimen")
            val obj: Any = c.newInstance()
            val field: Field? = c.getField("status_bar_height")
            val x: Int = Integer.parseInt(field?.get(obj).toString())
            val sbar: Int = resources.getDimensionPixelSize(x)
            val params: ViewGroup.LayoutParams =
                findViewById<View>(R.id.view_top).layoutParams
            params.height = sbar
            statusBarHeight = sbar
            findViewById<View>(R.id.view_top).layoutParams = params
            // Content then draws under the status bar, and the resized view_top spacer fills that
            // area.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } catch (e: Exception) {
            val window: Window = this.window
            val params: WindowManager.LayoutParams = window.attributes
            params.flags =
                params.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            window.attributes = params
        }
    }

    /**
     * When false, every click goes straight to onViewClick.
     */
    protected var needClickDelay = true

    //取消点击的时间间隔毫秒
    private val CLICK_INTERVAL_TIME = 1000

    open fun onViewClick(v: View) {}

    /**
     * A click on a view other than the last one clicked is always delivered; a repeat on the same
     * view passes only after more than 1000 ms. Because lastClickTime also updates on dropped
     * clicks, taps on one view at 0, 600 and 1200 ms deliver only the first.
     */
    override fun onClick(v: View) {
        if (needClickDelay) {
            val currentTime = System.currentTimeMillis()
            if (lastClickView != null && v !== lastClickView) {
                onViewClick(v)
            } else if (currentTime - lastClickTime > CLICK_INTERVAL_TIME) {
                onViewClick(v)
            }
            lastClickTime = currentTime
            lastClickView = v
        } else {
            onViewClick(v)
        }
    }

    fun onLeftClick(v: View) {
        onBackPressed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the results to the manager created in onCreate.
        if (permissionsManager != null) {
            permissionsManager!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onPermissionsSuccess(requestCode: Int) {}
    override fun onPermissionsFailure(requestCode: Int) {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity_base must contain every id looked up here and in setCenterView and
        // setStatusBar.
        setContentView(R.layout.activity_base)
        // Registered here and unregistered in onDestroy.
        ActivityManager.getManager().addActivity(this)
        permissionsManager = PermissionsManager(this)
        setCenterView()
        setStatusBar()

        StatusNavigationBarUtils.setLightStatusBar(this,true);
        // Must run before observeLiveData, and before onDestroy reads vm.
        initVM()
        mTitleBar = BaseActivityTitleHandle(
            this,
            findViewById(R.id.iv_left),
            findViewById(R.id.tv_title),
            findViewById(R.id.tv_right1),
            findViewById(R.id.tv_right2),
            findViewById(R.id.title_bar)
        )
        layoutBase = findViewById(R.id.layout_base)
        layoutStatusBar = findViewById(R.id.view_top)
        layoutCenter = findViewById(R.id.layout_center)
        layoutTitle = findViewById(R.id.title_bar)
        // The subclass hooks run last, after vm, mTitleBar and the layout fields are all set.
        initData()
        initUi()
        observeLiveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeObserverLiveData()
        vm.toastShow.removeObserver(toastObserve)
        vm.toastShowRes.removeObserver(toastObserveRes)
        // Drops pending posts so none run after destruction.
        mHandler.removeCallbacksAndMessages(null)
        ActivityManager.getManager().removeActivity(this)
        // Closes any loading dialog still open for this screen.
        DialogUtil.dismissDialog()
    }

    override fun onResume() {
        super.onResume()
        // Umeng page statistics need this call paired with onPause.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
