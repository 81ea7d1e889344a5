/*
 * Empty view model that only supplies the type for the debug MainActivity.
 */
package debug

import com.velrivik.base.BaseViewModel

class MainActivityVM : BaseViewModel()
