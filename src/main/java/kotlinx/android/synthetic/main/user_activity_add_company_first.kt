// Replaces the view properties that the Kotlin Android Extensions plugin (absent from Kotlin 2)
// generated for the layout user_activity_add_company_first.
package kotlinx.android.synthetic.main.user_activity_add_company_first

import android.app.Activity
import com.velrivik.base.views.SettingEditText
import com.velrivik.tsmart.user.R

val Activity.layout_company_name: SettingEditText get() = findViewById(R.id.layout_company_name)
val Activity.layout_company_id: SettingEditText get() = findViewById(R.id.layout_company_id)
val Activity.layout_company_private_key: SettingEditText get() = findViewById(R.id.layout_company_private_key)
val Activity.layout_company_public_key: SettingEditText get() = findViewById(R.id.layout_company_public_key)
