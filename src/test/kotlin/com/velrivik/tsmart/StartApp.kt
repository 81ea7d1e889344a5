/*
 * Finds the launcher activity through the package manager's launch intent and builds it under
 * Robolectric. After letting pending work run, it prints a text outline of the visible views, then
 * of the latest dialog if it is still showing.
 */
package com.velrivik.tsmart

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The README's start (not part of the test run): starts the stub server, opens the app's launcher
 * activity under Robolectric and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        Backend.connect()
        val app = RuntimeEnvironment.getApplication()
        // The !! fails here if the manifest declares no launch intent.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // A real-time pause lets answers from the server threads arrive. idleUntil { true } then
        // runs the main looper once for 20 ms.
        Thread.sleep(1000)
        Backend.idleUntil { true }
        println("stub server: ${Backend.server.baseUrl()}")
        println("screen: ${launcher.name}")
        print(activity.window.decorView, "  ")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("dialog:")
            print(it.window!!.decorView, "  ")
        }
    }

    private fun print(view: View, indent: String) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.visibility != View.VISIBLE) return
        when {
            // EditTexts print in brackets, showing the hint when the text is empty.
            view is EditText -> println("$indent[${view.text.ifEmpty { view.hint ?: "" }}]")
            view is TextView && view.text.isNotEmpty() -> println("$indent${view.text}")
        }
        // Children get the same indent string, so the outline does not deepen with nesting.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent")
    }
}
