// Replaces the view properties that the Kotlin Android Extensions plugin (absent from Kotlin 2)
// generated for the layout home_activity_home_page_activity.
package kotlinx.android.synthetic.main.home_activity_home_page_activity

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivik.tsmart.home.R

val Activity.layout_network_exception: View get() = findViewById(R.id.layout_network_exception)
val Activity.pb_reload: ProgressBar get() = findViewById(R.id.pb_reload)
val Activity.tv_reload: TextView get() = findViewById(R.id.tv_reload)
val Activity.ll_tabs: LinearLayout get() = findViewById(R.id.ll_tabs)
val Activity.tv_today: View get() = findViewById(R.id.tv_today)
val Activity.btn_reload: View get() = findViewById(R.id.btn_reload)
val Activity.v_divider: View get() = findViewById(R.id.v_divider)
