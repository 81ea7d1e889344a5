// Replaces the view properties that the Kotlin Android Extensions plugin (absent from Kotlin 2)
// generated for the layout user_activity_feedback_list.
package kotlinx.android.synthetic.main.user_activity_feedback_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.tsmart.user.R

val Activity.refresh_layout: SmartRefreshLayout get() = findViewById(R.id.refresh_layout)
val Activity.rcv_feedback_list: RecyclerView get() = findViewById(R.id.rcv_feedback_list)
