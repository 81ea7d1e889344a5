/*
 * Represents a value that is still loading, failed with an exception, or ready.
 */
package com.velrivik.tsmart.ui.model

sealed class Data<out T> {

    object Loading : Data<Nothing>()

    data class Error(val e: Exception) : Data<Nothing>()

    data class Success<T>(val data: T) : Data<T>()
}
