/*
 * URL-encodes a nullable string, returning an empty string for null, empty or blank input.
 */
package com.velrivik.tsmart.extension

import java.net.URLEncoder

/**
 * 类描述：字符串拓展
 */
fun String?.urlEncode() : String {
    return this.takeIf {
        !it.isNullOrBlank()
    }?.let { URLEncoder.encode(it) }?:""
}
