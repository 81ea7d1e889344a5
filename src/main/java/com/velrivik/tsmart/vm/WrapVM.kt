/*
 * Minimal view model with no members beyond BaseViewModel.
 */
package com.velrivik.tsmart.vm

import com.velrivik.base.BaseViewModel

class WrapVM : BaseViewModel()
