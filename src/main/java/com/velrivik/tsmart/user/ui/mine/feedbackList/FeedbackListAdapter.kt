/*
 * Binds each Feedback to a list row showing its type label, createTime and description, and hides
 * the divider on the last row. moreData appends a further page to the list the activity first
 * filled through updateList.
 */
package com.velrivik.tsmart.user.ui.mine.feedbackList

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.sdk.entitys.Feedback
import com.velrivik.tsmart.sdk.enums.FeedbackType
import com.velrivik.tsmart.user.R

class FeedbackListAdapter(context: Context) : BaseRvAdapter<Feedback>(context) {
    override fun getLayoutViewId(viewType: Int): Int = R.layout.user_item_feedback_list

    override fun convert(h: BaseRvHolder, entity: Feedback, position: Int) {
        h.getView<TextView>(R.id.tv_feedback_type).text =
            if (entity.type == FeedbackType.TYPE_APP.value) {
                context.getString(R.string.app_question)
            } else {
                context.getString(R.string.device_question)
            }
        h.getView<TextView>(R.id.tv_date).text = entity.createTime
        h.getView<TextView>(R.id.tv_des).text = entity.describe
        // With 10 rows, only position 9 hides its divider. After more rows are appended, a rebind
        // of row 9 shows the divider again.
        h.getView<View>(R.id.underline).visibility =
            if (position == (data.size-1))  View.GONE else View.VISIBLE
    }

    /**
     * Refreshes the whole list rather than a range, so the previous last row is also rebound and
     * gets its divider back.
     */
    fun moreData(data: ArrayList<Feedback>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }
}
