/*
 * Fragment base that creates its view model by reflection and connects it to the loading dialog
 * and toast display. Once the view exists, the subclass hooks run in a fixed order: initUi,
 * initLiveData, initListener, initData. isVisibleToUser follows start, resume, pause and stop as
 * well as visible-hint and hidden changes. The lazyLoad flag lets visibility changes trigger
 * lazyLoad only once until the view is destroyed. The title helpers forward to the host
 * BaseActivity's title bar.
 */
package com.velrivik.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.SingleToast
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<VM : BaseViewModel> : Fragment(), View.OnClickListener {
    lateinit var vm: VM

    var mActivity: BaseActivity<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initVM()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A positive layout id is inflated without a parent, so layout attributes on the XML root
        // are not applied; zero or a negative id falls back to the default Fragment view.
        return if (getLayoutId() > 0) {
            inflater.inflate(getLayoutId(), null)
        } else super.onCreateView(inflater, container, savedInstanceState)
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initUi()

    protected abstract fun initLiveData()

    protected abstract fun initListener()

    protected abstract fun initData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs last so that observers and listeners are in place before data loading
        // produces updates.
        initUi()
        initLiveData()
        initListener()
        initData()
    }

    override fun onClick(view: View) {}

    private fun initVM() {
        // Reads the first type argument of the direct superclass, so a subclass must extend
        // BaseFragment directly with a concrete view model class, or the casts fail.
        val modelClass = (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[0] as Class<VM>
        vm = ViewModelProvider(this)[modelClass]
        vm.loadingShow.observe(this){
            // True shows the loading dialog; false or null dismisses it.
            if(it!=null&&it)showLoading()
            else dismissLoading()
        }
        // Bound to this fragment's lifecycle, so the observer is removed when the fragment is
        // destroyed.
        vm.toastShow.observe(this) { playToast(it) }
    }

    /**
     * 如果是与Activity绑定的Fragment,当前Activity被系统非正常销毁后,
     * 期间调用了onAttach方法重新绑定Activity
     * 那么传入的Context为新的Activity
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity<*>) {
            mActivity = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the title helpers do nothing once the fragment is detached.
        mActivity = null
    }

    /**
     * 标识当前Fragment是否和用户可见
     */
    var isVisibleToUser = false
        private set

    override fun onStart() {
        super.onStart()
        isVisibleToUser = true
    }

    override fun onStop() {
        super.onStop()
        isVisibleToUser = false
    }

    override fun onResume() {
        super.onResume()
        isVisibleToUser = true
    }

    override fun onPause() {
        super.onPause()
        isVisibleToUser = false
    }

    /**
     * 1 如果是ViewPager管理的Fragment,初始化的时候该方法会调用(ViewPager offscreenPageLimit>1)
     * 2 如果是replace添加,切换时setUserVisibleHint也会被调用,并且在onStart(),onResume()之前被调用
     * 3 在从后台回到前台的时候onPause后也会调用,奇怪的事情
     */
    @CallSuper
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // Calls lazyLoad only while the fragment is attached, visible and still pending; lazyLoad
        // clears the flag, so later visibility changes skip it.
        if (isAdded && isVisibleToUser && lazyLoad) {
            lazyLoad()
        }
    }

    @CallSuper
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.isVisibleToUser = !hidden
        if (isAdded && isVisibleToUser && lazyLoad) {
            lazyLoad()
        }
    }

    var lazyLoad: Boolean = true

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so that a recreated view gets its lazy load again.
        lazyLoad = true
    }

    fun lazyLoad() {
        lazyLoad = false
    }

    protected fun setTitleCenter(title: String) {
        // The safe calls make this do nothing when the host is not a BaseActivity or has no title
        // bar.
        mActivity?.mTitleBar?.setTitleText(title)
    }

    protected fun setTitleRight1(title: String) {
        mActivity?.mTitleBar?.setRight1Text(title)
    }

    fun onTitleClick(viewTitle: View) = false

    fun onTitleLeftClick(viewTitle: View): Boolean = false

    fun onTitleRight1Click(viewTitle: View): Boolean = false

    fun onTitleRight2Click(viewTitle: View): Boolean = false

    protected fun setTitleRight2(title: String) {
        mActivity?.mTitleBar?.setRight2Text(title)
    }

    fun playToast(msg: String?) {
        SingleToast.show(context, msg)
    }

    fun playToast(msgRes: Int) {
        // getString needs the fragment to be attached to a context.
        SingleToast.show(context, getString(msgRes))
    }

    fun showLoading() {
        DialogUtil.showLoading(context, "")
    }

    fun showLoadingCancelable() {
        // The only difference from showLoading is the third argument, true.
        DialogUtil.showLoading(context, "", true)
    }

    fun dismissLoading() {
        DialogUtil.dismissDialog()
    }

    /**
     * Resolves the internal status_bar_height dimension to pixels; any exception, such as a
     * missing class or field, falls back to 20 dp converted by DensityUtil.
     */
    fun getStatusBarHeight(): Int {
        // 设置一个默认值，通常不会发生
        val result: Int = try {
            //反射R$dimen
            val c = Class.forName("com.android.internal.R\$dimen")
            val obj = c?.newInstance()
            //获取资源id
            val field = c.getField("status_bar_height")
            val x = Integer.parseInt(field?.get(obj).toString())
            //获取高度
            resources.getDimensionPixelSize(x)
        } catch (e: Exception) {
            DensityUtil.dip2px(requireContext(), 20f)
        }
        return result
    }
}
