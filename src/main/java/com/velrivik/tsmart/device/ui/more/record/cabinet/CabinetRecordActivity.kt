/*
 * Shows the cabinet records of one device serial in a list that pages and refreshes, filtered by
 * an optional time range and a search text. The launch extras fill the query fields. initUi sets
 * the title, the refresh and paging listeners, the adapter and the click handlers. observeLiveData
 * binds the view model's LiveData to the list and refresh layout, then starts a load covering the
 * last 10 days. The two time pickers write startTime and endTime, and checkTime runs the ranged
 * query once both are set. The lateinit sn and adapter must be assigned before any load or
 * observer callback uses them.
 */
package com.velrivik.tsmart.device.ui.more.record.cabinet

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.view.WheelView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.sdk.enums.CabinetRecordType

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CabinetRecordActivity : BaseActivity<CabinetRecordVM>() {

    private lateinit var sn: String
    /**
     * Passed to vm.loadRecord unchanged; -1 when the launching intent lacks the extra.
     */
    private var searchType = -1
    private var snType = -1
    private var recordType = CabinetRecordType.EXCHANGE_RECORD.value
    /**
     * Epoch seconds rounded down to a whole minute by the pickers; -1L means no bound has been
     * chosen, and every branch below tests for that value.
     */
    private var startTime = -1L
    private var endTime = -1L
    /**
     * Pattern shared by the picker labels and the log lines, so the chosen minute shows without
     * seconds.
     */
    private val timeFormat = "yyyy/MM/dd HH:mm"
    /**
     * The pickers are kept in fields so the confirm and cancel buttons of the custom picker layout
     * can reach the built instance.
     */
    private var startTimePicker : TimePickerView? = null
    private var endTimePicker : TimePickerView? = null
    private lateinit var adapter: CabinetRecordAdapter

    override fun getCenterLayoutId(): Int {
        return R.layout.device_activity_cabinet_record
    }

    override fun initData() {
        super.initData()
        // The !! throws if the extra is absent; getIntent always puts it.
        sn = intent.getStringExtra("sn")!!
        searchType = intent.getIntExtra("searchType", -1)
        snType = intent.getIntExtra("snType", -1)
        // Falls back to exchange records when no record type was passed.
        recordType = intent.getIntExtra("recordType", CabinetRecordType.EXCHANGE_RECORD.value)
    }

    override fun observeLiveData() {
        // A new result replaces the list; a null or empty result hides the list instead of
        // clearing the adapter.
        vm.newData.observe(this) {
            if (it != null && it.size > 0) {
                adapter.updateData(it)
                findViewById<RecyclerView>(R.id.rcv_record_list).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.rcv_record_list).visibility = View.GONE
            }
        }
        // Pages after the first are appended; an empty page changes nothing.
        vm.moreData.observe(this) {
            if (it != null && it.size > 0) {
                adapter.addData(it)
            }
        }
        // Pull-to-refresh stays disabled while a page is loading, and the load-more footer is
        // closed once loading ends.
        vm.loadingMore.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(!it)
            if (!it) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            }
        }
        // The emitted boolean goes to finishRefresh as its success flag.
        vm.refreshFinish.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(it)
        }
        // Once the view model reports no more data, the load-more gesture is turned off.
        vm.noMoreData.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(!it)
        }
        vm.overtime.observe(this) {
            playToast(R.string.get_record_over_time)
        }
        // The local endTime shadows the field and is really the window start: 864,000 seconds (10
        // days) before now, e.g. now 1,000,000 gives 136,000 to 1,000,000.
        val nowTime = System.currentTimeMillis() / 1000
        val endTime = nowTime - 60 * 60 * 24 * 10
        vm.loadRecord(sn, searchType, snType, endTime, nowTime,recordType, findViewById<EditText>(R.id.et_search).text.toString())
    }

    override fun initUi() {
        super.initUi()
        // A recordType matching none of these four values leaves the title untouched.
        when(recordType) {
            CabinetRecordType.EXCHANGE_RECORD.value -> {
                mTitleBar.tv_title?.setText(R.string.exchange_record)
            }
            CabinetRecordType.ALARM_RECORD.value -> {
                mTitleBar.tv_title?.setText(R.string.alarm_record)
            }
            CabinetRecordType.OPERATION_RECORD.value -> {
                mTitleBar.tv_title?.setText(R.string.operation_record)
            }
            CabinetRecordType.FAULT_RECORD.value -> {
                mTitleBar.tv_title?.setText(R.string.fault_record)
            }
        }
        // Pull-to-refresh reruns the query with the current time bounds and search text.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            getRecordData()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            vm.loadMore()
        }
        adapter = CabinetRecordAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_record_list).adapter = adapter
        findViewById<RecyclerView>(R.id.rcv_record_list).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tv_start_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_end_time).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_clear).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_search).setOnClickListener(this)
        // Only the clear-text icon reacts to typing; the query itself runs on search, refresh or
        // clear.
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if(s.isNotEmpty()) {
                        findViewById<ImageView>(R.id.btn_clear_text).visibility = View.VISIBLE
                    }else {
                        findViewById<ImageView>(R.id.btn_clear_text).visibility = View.GONE
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Emptying the search field also reloads, so the list matches the cleared filter.
        findViewById<ImageView>(R.id.btn_clear_text).setOnClickListener {
            findViewById<EditText>(R.id.et_search).setText("")
            getRecordData()
        }
    }

    override fun removeObserverLiveData() {

    }

    /**
     * stopGetData is called once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        vm.stopGetData()
    }

    /**
     * Uses the chosen range only when both bounds are set. With neither or just one set, it
     * queries the last 15 days (1,296,000 seconds) and ignores a lone bound.
     */
    private fun getRecordData() {
        if (startTime != -1L && endTime != -1L) {
            checkTime()
        } else {
            val nowTime = System.currentTimeMillis() / 1000
            val endTime = nowTime - 60 * 60 * 24 * 15
            vm.loadRecord(sn, searchType, snType, endTime, nowTime,recordType, findViewById<EditText>(R.id.et_search).text.toString())
        }
    }

    /**
     * Called from search, refresh and both picker callbacks, so picking the second bound starts a
     * load at once. A start after the end shows a toast and stops the refresh spinner without
     * loading.
     */
    private fun checkTime() {
        if (startTime != -1L && endTime != -1L) {
            if(startTime > endTime) {
                playToast(R.string.time_error_tips)
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                return
            }
            // The end bound was rounded down to its minute, so adding 60 takes in that whole
            // minute: picking 12:30 queries up to 12:31:00.
            vm.loadRecord(sn, searchType, snType, startTime, endTime + 60, recordType, findViewById<EditText>(R.id.et_search).text.toString())
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id) {
            // The start picker's upper bound is the chosen end, or now if none is chosen. Its
            // lower bound is 60 days ago (5,184,000 seconds), pulled to 1 ms below the upper bound
            // when the end lies earlier than that. The wheel opens on the current start or on now.
            R.id.tv_start_time -> {
                val nowDate = System.currentTimeMillis() / 1000
                val selectedDate = Calendar.getInstance()
                if (endTime != -1L) {
                    selectedDate.time = Date(endTime * 1000)
                } else {
                    selectedDate.time = Date(nowDate * 1000)
                }
                val minDate = Calendar.getInstance()
                minDate.time = Date((nowDate - 60 * 60 * 24 * 60) * 1000)
                if (minDate.time.time > selectedDate.time.time) {
                    minDate.time = Date(selectedDate.time.time - 1)
                }
                val startDate = Calendar.getInstance()
                if (startTime != -1L) {
                    startDate.time = Date(startTime * 1000)
                } else {
                    startDate.time = Date(nowDate * 1000)
                }
                val f = SimpleDateFormat(timeFormat)
                Log.i("Timelog", "${f.format(minDate.time)} ${f.format(selectedDate.time)} ${f.format(startDate.time)}")
                // The callback rounds down to the minute, e.g. 1,700,000,123 % 60 = 23 gives
                // 1,700,000,100. It then marks the label as filled and calls checkTime. The
                // setType flags show year through minute and hide seconds.
                startTimePicker = TimePickerBuilder(this) { date, _ ->
                    val f = SimpleDateFormat(timeFormat)
                    findViewById<TextView>(R.id.tv_start_time).text = f.format(date)
                    startTime = date.time / 1000
                    startTime -= (startTime % 60)
                    findViewById<TextView>(R.id.tv_start_time).setTextColor(ContextCompat.getColor(this, R.color.common_text_color))
                    checkTime()
                }.setRangDate(minDate, selectedDate)
                    .setDate(startDate)
                    .setLabel("","", "", "", "", "")
                    .setDividerColor(ContextCompat.getColor(this, R.color.transparency))
                    .setTextColorCenter(ContextCompat.getColor(this, R.color.color_text_blue))
                    .setContentTextSize(18)
                    .setType(booleanArrayOf(true, true, true,
                        true,true,false))
                    .setLayoutRes(R.layout.dialog_date_picker
                    ) { v ->
                        val confirmButton:TextView? = v?.findViewById(R.id.btn_confirm)
                        val cancelButton:TextView? = v?.findViewById(R.id.btn_cancel)
                        val tvTitle:TextView? = v?.findViewById(R.id.tv_title)
                        tvTitle?.text = getString(R.string.choose_start_time)
                        // Only the year wheel stops at its ends; the month, day, hour and minute
                        // wheels wrap around.
                        v?.findViewById<WheelView>(R.id.year)?.setCyclic(false)
                        v?.findViewById<WheelView>(R.id.month)?.setCyclic(true)
                        v?.findViewById<WheelView>(R.id.day)?.setCyclic(true)
                        v?.findViewById<WheelView>(R.id.hour)?.setCyclic(true)
                        v?.findViewById<WheelView>(R.id.min)?.setCyclic(true)
                        // returnData passes the wheel selection to the callback above, then the
                        // dialog closes; cancel closes it without changing startTime.
                        confirmButton?.setOnClickListener {
                            startTimePicker?.returnData()
                            startTimePicker?.dismiss()
                        }
                        cancelButton?.setOnClickListener { startTimePicker?.dismiss() }
                    }
                    .build()
                startTimePicker?.show()
            }
            // The end picker's lower bound is the chosen start, or 60 days ago when none is set.
            // Its upper bound is now, and a lower bound later than now is pulled to 1 ms before
            // it. The wheel opens on the current end or on now.
            R.id.tv_end_time -> {
                val nowdate = System.currentTimeMillis() / 1000
                val selectedDate = Calendar.getInstance()
                if (startTime != -1L) {
                    selectedDate.time = Date(startTime * 1000)
                } else {
                    selectedDate.time = Date((nowdate - 60 * 60 * 24 * 60) * 1000)
                }
                val maxDate = Calendar.getInstance()
                maxDate.time = Date(nowdate * 1000)
                if(selectedDate.time.time > maxDate.time.time) {
                    selectedDate.time = Date(maxDate.time.time - 1)
                }
                val endDate = Calendar.getInstance()
                if (endTime != -1L) {
                    endDate.time = Date(endTime * 1000)
                } else {
                    endDate.time = Date(nowdate * 1000)
                }
                val f = SimpleDateFormat(timeFormat)
                Log.i("Timelog", "${f.format(selectedDate.time)} ${f.format(maxDate.time)} ${f.format(endDate.time)}")
                endTimePicker = TimePickerBuilder(this) { date, _ ->
                    val f = SimpleDateFormat(timeFormat)
                    findViewById<TextView>(R.id.tv_end_time).text = f.format(date)
                    // Same minute rounding as the start picker; checkTime then adds 60 seconds
                    // back when it queries.
                    endTime = date.time / 1000
                    endTime -= (endTime % 60)
                    findViewById<TextView>(R.id.tv_end_time).setTextColor(ContextCompat.getColor(this, R.color.common_text_color))
                    checkTime()
                }.setRangDate(selectedDate, maxDate)
                    .setDate(endDate)
                    .setLabel("","", "", "", "", "")
                    .setDividerColor(ContextCompat.getColor(this, R.color.transparency))
                    .setTextColorCenter(ContextCompat.getColor(this, R.color.color_text_blue))
                    .setContentTextSize(18)
                    .setType(booleanArrayOf(true, true, true,
                        true,true,false))
                    .setLayoutRes(R.layout.dialog_date_picker
                    ) { v ->
                        val confirmButton:TextView? = v?.findViewById(R.id.btn_confirm)
                        val cancelButton:TextView? = v?.findViewById(R.id.btn_cancel)
                        val tvTitle:TextView? = v?.findViewById(R.id.tv_title)
                        tvTitle?.text = getString(R.string.choose_end_time)
                        v?.findViewById<WheelView>(R.id.year)?.setCyclic(false)
                        v?.findViewById<WheelView>(R.id.month)?.setCyclic(true)
                        v?.findViewById<WheelView>(R.id.day)?.setCyclic(true)
                        v?.findViewById<WheelView>(R.id.hour)?.setCyclic(true)
                        v?.findViewById<WheelView>(R.id.min)?.setCyclic(true)
                        // Confirm hands the selection to the end callback; cancel keeps the
                        // previous endTime.
                        confirmButton?.setOnClickListener {
                            endTimePicker?.returnData()
                            endTimePicker?.dismiss()
                        }
                        cancelButton?.setOnClickListener { endTimePicker?.dismiss() }
                    }
                    .build()
                endTimePicker?.show()
            }
            // Both bounds go back to unset and the labels return to their hint text and colour.
            // The list then reloads the last 15 days with whatever search text remains.
            R.id.btn_clear -> {
                startTime = -1L
                endTime = -1L
                findViewById<TextView>(R.id.tv_start_time).setText(R.string.start_time)
                findViewById<TextView>(R.id.tv_start_time).setTextColor(ContextCompat.getColor(this, R.color.color_text_hint))
                findViewById<TextView>(R.id.tv_end_time).setText(R.string.end_time)
                findViewById<TextView>(R.id.tv_end_time).setTextColor(ContextCompat.getColor(this, R.color.color_text_hint))
                val nowTime = System.currentTimeMillis() / 1000
                val endTime = nowTime - 60 * 60 * 24 * 15
                vm.loadRecord(sn, searchType, snType, endTime, nowTime,recordType, findViewById<EditText>(R.id.et_search).text.toString())
            }
            // Search reads the current field text inside getRecordData, so an empty field queries
            // without a filter string.
            R.id.btn_search -> {
                getRecordData()
            }
        }
    }

    companion object {
        /**
         * Builds the launch intent. The extra keys must stay the same as those read in initData,
         * or sn fails its !! check and the other values fall back to -1 or exchange records.
         */
        fun getIntent(context: Context, sn: String, searchType: Int, snType: Int, recordType: Int): Intent {
            val intent = Intent(context, CabinetRecordActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("searchType", searchType)
            intent.putExtra("snType", snType)
            intent.putExtra("recordType", recordType)
            return intent
        }
    }
}
