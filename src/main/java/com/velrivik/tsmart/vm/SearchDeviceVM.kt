/*
 * Home-page-style view model that adds nothing to BaseChoosePictureVM.
 */
package com.velrivik.tsmart.vm

import com.velrivik.base.BaseChoosePictureVM

class SearchDeviceVM : BaseChoosePictureVM()
