// Replaces the view properties that the Kotlin Android Extensions plugin (absent from Kotlin 2)
// generated for the layout user_activity_add_company_second.
package kotlinx.android.synthetic.main.user_activity_add_company_second

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.base.views.SettingEditText
import com.velrivik.tsmart.user.R

/**
 * R here is the user module's, and each read looks the id up afresh in the activity's view
 * hierarchy.
 */
val Activity.layout_enterprise_name: SettingEditText get() = findViewById(R.id.layout_enterprise_name)
val Activity.layout_enterprise_address: SettingEditText get() = findViewById(R.id.layout_enterprise_address)
/**
 * Logo and product rows are cast to ItemSettingOption, not SettingEditText. The declared type is
 * what the lookup result is cast to.
 */
val Activity.layout_enterprise_logo: ItemSettingOption get() = findViewById(R.id.layout_enterprise_logo)
val Activity.layout_binding_products: ItemSettingOption get() = findViewById(R.id.layout_binding_products)
/**
 * The remark input and the remark count text are separate ids with no link between them here.
 */
val Activity.et_remark: EditText get() = findViewById(R.id.et_remark)
val Activity.tv_remark_num: TextView get() = findViewById(R.id.tv_remark_num)
