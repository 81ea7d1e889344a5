// Replaces the view properties that the Kotlin Android Extensions plugin (absent from Kotlin 2)
// generated for the layout user_activity_feedback.
package kotlinx.android.synthetic.main.user_activity_feedback

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.velrivik.tsmart.user.R

/**
 * Button and check box for each problem kind are separate ids, and these getters do not tie one to
 * the other.
 */
val Activity.btn_app_problem: View get() = findViewById(R.id.btn_app_problem)
val Activity.btn_device_problem: View get() = findViewById(R.id.btn_device_problem)
val Activity.cb_app_problem: CheckBox get() = findViewById(R.id.cb_app_problem)
val Activity.cb_device_problem: CheckBox get() = findViewById(R.id.cb_device_problem)
val Activity.et_contact_way: EditText get() = findViewById(R.id.et_contact_way)
/**
 * Prefixes vary (et_, edt_), and each property name matches its id exactly.
 */
val Activity.edt_feedback: EditText get() = findViewById(R.id.edt_feedback)
val Activity.tv_num: TextView get() = findViewById(R.id.tv_num)
val Activity.tv_contact_way: TextView get() = findViewById(R.id.tv_contact_way)
