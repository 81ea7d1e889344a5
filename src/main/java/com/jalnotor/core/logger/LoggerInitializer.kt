/*
 * An App Startup initializer that does nothing on create and depends on no other initializer.
 */
package com.jalnotor.core.logger

import android.content.Context
import androidx.startup.Initializer

internal class LoggerInitializer : Initializer<Unit> {

    override fun create(context: Context) {
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
