/*
 * Shows files as checkboxes with single selection and reports the selected file.
 */
package com.velrivik.tsmart.user.ui.mine.configDocument

import android.content.Context
import android.widget.CheckBox
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.user.R
import java.io.File

class FileAdapter(context: Context) : BaseRvAdapter<File>(context) {

    /**
     * -1 means nothing is selected. Clicking a row stores its position and rebinds every row, so
     * only that row's box stays checked.
     */
    private var checkedPosition = -1
    override fun getLayoutViewId(viewType: Int) = R.layout.user_item_file

    override fun convert(h: BaseRvHolder, entity: File, position: Int) {
        val checkBox = h.getView<CheckBox>(R.id.cb_file)
        checkBox.text = entity.name
        checkBox.isChecked = checkedPosition == position
        h.itemView.setOnClickListener {
            checkedPosition = position
            notifyDataSetChanged()
        }
    }

    fun getSelectedFile(): File? {
        // Returns null when nothing is selected or when the data has shrunk below the stored
        // position.
        return if (checkedPosition != -1 && checkedPosition < data.size) {
            data[checkedPosition]
        } else null
    }
}
