// Replaces the view properties that the Kotlin Android Extensions plugin (absent from Kotlin 2)
// generated for the layout device_activity_cabinet_record.
package kotlinx.android.synthetic.main.device_activity_cabinet_record

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.tsmart.device.R

/**
 * Each property is a getter, so every read runs findViewById again on the activity and nothing is
 * cached. The same name, refresh_layout, lives in another layout's package, and the import chooses
 * which package and which R.id a file uses.
 */
val Activity.refresh_layout: SmartRefreshLayout get() = findViewById(R.id.refresh_layout)
val Activity.rcv_record_list: RecyclerView get() = findViewById(R.id.rcv_record_list)
val Activity.tv_start_time: TextView get() = findViewById(R.id.tv_start_time)
val Activity.tv_end_time: TextView get() = findViewById(R.id.tv_end_time)
/**
 * The buttons are typed only as View, so callers get View members such as click listeners,
 * whatever widget the layout holds.
 */
val Activity.btn_clear: View get() = findViewById(R.id.btn_clear)
val Activity.btn_search: View get() = findViewById(R.id.btn_search)
val Activity.btn_clear_text: View get() = findViewById(R.id.btn_clear_text)
/**
 * EditText type lets callers read and set the search text directly.
 */
val Activity.et_search: EditText get() = findViewById(R.id.et_search)
