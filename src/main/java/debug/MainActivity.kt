/*
 * Debug activity with no centre layout (id 0). Both LiveData hooks throw NotImplementedError when
 * called.
 */
package debug

import com.velrivik.base.BaseActivity

class MainActivity : BaseActivity<MainActivityVM>() {

    override fun getCenterLayoutId(): Int {
        return 0
    }

    override fun observeLiveData() {
        TODO("not implemented")
    }

    override fun removeObserverLiveData() {
        TODO("not implemented")
    }
}
