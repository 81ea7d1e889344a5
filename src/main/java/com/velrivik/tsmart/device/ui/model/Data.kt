/*
 * Wraps a result as loaded data, an error with its exception, or a loading state.
 */
package com.velrivik.tsmart.device.ui.model

sealed class Data<out T> {
    data class Success<out T>(val data: T) : Data<T>()
    data class Error(val e: Exception) : Data<Nothing>()
    object Loading : Data<Nothing>()
}
