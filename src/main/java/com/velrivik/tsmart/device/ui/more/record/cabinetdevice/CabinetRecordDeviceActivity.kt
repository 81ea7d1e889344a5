/*
 * Shows a paged list of one device's cabinet records of one type, filtered by a time window and by
 * search text. The serial number and record type come from the launch intent. The view model loads
 * the data and sends results back through LiveData observers, which fill the adapter and drive the
 * refresh layout. Start and end times are kept as epoch seconds in two fields, with -1 meaning
 * unset. The pickers, the search button, the clear-text button and pull-to-refresh all reach
 * vm.loadRecord through getRecordData or checkTime, while load more goes to vm.loadMore.
 */
package com.velrivik.tsmart.device.ui.more.record.cabinetdevice

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.view.WheelView
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.sdk.enums.CabinetRecordType

import kotlinx.android.synthetic.main.device_activity_cabinet_record.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CabinetRecordDeviceActivity : BaseActivity<CabinetRecordDeviceVM>() {

    companion object {
        /**
         * Builds the launch intent. The activity needs the "sn" extra, because initData unwraps it
         * with !! and throws without it; "recordType" falls back to the exchange type.
         */
        fun getIntent(context: Context, sn: String, recordType: Int): Intent {
            val intent = Intent(context, CabinetRecordDeviceActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("recordType", recordType)
            return intent
        }
    }

    override fun getCenterLayoutId(): Int {
        return R.layout.device_activity_cabinet_record
    }

    /**
     * Set in initUi. The observers call updateData and addData on it, so it must be set before any
     * LiveData emits.
     */
    private lateinit var adapter: CabinetRecordDeviceAdapter

    /**
     * Integer code sent with every load; the codes 1 and 2 also pick the alarm or fault title in
     * initUi.
     */
    private var recordType = CabinetRecordType.EXCHANGE_RECORD.value

    private lateinit var sn: String

    /**
     * Epoch seconds of the chosen window, where -1 means no value has been picked, including after
     * btn_clear; getRecordData and checkTime put defaults in place of unset values.
     */
    private var startTime = -1L
    private var endTime = -1L

    /**
     * Has no year field, so the labels and the log show only month, day and time.
     */
    private val timeFormat: String = "MM/dd HH:mm:ss"

    override fun initData() {
        super.initData()
        // Read once here. Every load in this screen sends these two values unchanged.
        sn = intent.getStringExtra("sn")!!
        recordType = intent.getIntExtra(
            "recordType",
            CabinetRecordType.EXCHANGE_RECORD.value
        )
    }

    private var startTimePicker: TimePickerView? = null
    private var endTimePicker: TimePickerView? = null

    override fun initUi() {
        super.initUi()
        // Only codes 1 and 2 change the title; any other type keeps the layout's default title.
        when (recordType) {
            1 -> {
                mTitleBar.tv_title?.setText(R.string.alarm_record)
            }
            2 -> {
                mTitleBar.tv_title?.setText(R.string.fault_record)
            }
            else -> {
            }
        }
        refresh_layout.apply {
            // Pull-to-refresh reruns the query with the current window and search text, while load
            // more asks the view model for the next page of that same query.
            setOnRefreshListener {
                getRecordData()
            }
            setOnLoadMoreListener {
                vm.loadMore()
            }
        }
        rcv_record_list.apply {
            layoutManager = LinearLayoutManager(this@CabinetRecordDeviceActivity)
            // Inside rcv_record_list.apply a bare adapter means the RecyclerView's property, so
            // the qualified this@ is needed to also store the instance in the activity field.
            adapter = CabinetRecordDeviceAdapter(this@CabinetRecordDeviceActivity).apply {
                this@CabinetRecordDeviceActivity.adapter = this
            }
        }
        // These four views share the onClick override below, which dispatches on the view id.
        tv_start_time.setOnClickListener(this)
        tv_end_time.setOnClickListener(this)

        btn_clear.setOnClickListener(this)
        btn_search.setOnClickListener(this)
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear-text button is visible only while the field holds text.
                if (s != null) {
                    if (s.isNotEmpty()) {
                        btn_clear_text.visibility = View.VISIBLE
                    } else {
                        btn_clear_text.visibility = View.GONE
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        btn_clear_text.setOnClickListener {
            // Clearing the text also reruns the query, so the list shows the unfiltered result
            // right away.
            et_search.setText("")
            getRecordData()
        }
    }

    private fun getRecordData() {
        // An unset start becomes midnight of today on a clock 28800 s (eight hours) ahead of UTC,
        // by shifting before the modulo and back after it. For example, now=100000 gives
        // localNow=128800, and 128800%86400=42400, so start=128800-42400-28800=57600, which is at
        // or before 100000 and less than a day before it.
        if (startTime == -1L || startTime == 0L) {
            val localNow = System.currentTimeMillis() / 1000 + 28800
            startTime =
                localNow - localNow % 86400 - 28800
        }
        // An unset end closes that same day at start+86399; for example, 57600 gives 143999, one
        // second before the next day.
        if (endTime == -1L || endTime == 0L) {
            endTime = startTime + 86400 - 1
        }
        checkTime()
    }

    private fun checkTime() {
        // Fills values that are still unset when a picker callback arrives, for example an end
        // that was never chosen. Here the modulo is taken without the eight-hour shift: with
        // now=100000 the start becomes 100000-13600-28800=57600 and the end becomes
        // 86400+93600=180000.
        if (startTime <= 0) {
            startTime =
                System.currentTimeMillis() / 1000 - System.currentTimeMillis() / 1000 % 86400 - 28800
        }
        if (endTime <= 0) {
            endTime =
                System.currentTimeMillis() / 1000 - System.currentTimeMillis() / 1000 % 86400 + 93600
        }
        // A reversed window is rejected before any request is sent. The toast shows, and a pending
        // pull-to-refresh is stopped, since no load result will arrive to finish it.
        if (startTime > endTime) {
            playToast(R.string.time_error_tips)
            refresh_layout.finishRefresh()
            return
        }
        // Each load sends the current search text as the keyword.
        vm.loadRecord(sn, startTime, endTime, recordType, et_search.text.toString())
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_start_time -> {
                // The start picker allows the last 60 days, up to the chosen end or up to now
                // while no end is set.
                val nowTime = System.currentTimeMillis() / 1000
                val end = Calendar.getInstance()
                if (endTime != -1L) {
                    end.time = Date(endTime * 1000)
                } else {
                    end.time = Date(nowTime * 1000)
                }
                val start = Calendar.getInstance()
                // 往前推60天
                start.time = Date((nowTime - 86400 * 60) * 1000)
                // If the chosen end lies more than 60 days back, the lower bound moves to 1 ms
                // before it so the range stays ordered.
                if (start.time.time > end.time.time) {
                    start.time = Date(end.time.time - 1)
                }
                val selectedDate = Calendar.getInstance()
                // The picker opens on the current start, or on now if no start is chosen.
                selectedDate.time =
                    Date((if (startTime != -1L) startTime else nowTime) * 1000)
                val simpleDateFormat = SimpleDateFormat(timeFormat)
                Log.i(
                    "Timelog",
                    simpleDateFormat.format(start.time) + " " + simpleDateFormat.format(end.time)
                            + " " + simpleDateFormat.format(selectedDate.time)
                )
                // Runs when the confirm button calls returnData(), not while the wheels scroll.
                startTimePicker =
                    TimePickerBuilder(this) { date, _ ->
                        val format = SimpleDateFormat(timeFormat)
                        tv_start_time.text = format.format(date)
                        startTime = date.time / 1000
                        // The picked time is cut to whole minutes, so 1000 s becomes 960 s,
                        // because the seconds wheel is hidden.
                        startTime -= startTime % 60
                        tv_start_time.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.common_text_color
                            )
                        )
                        // Confirming queries at once; checkTime fills an unset end first.
                        checkTime()
                    }.setRangDate(start, end)
                        .setDate(
                            selectedDate
                        )
                        .setLabel("", "", "", "", "", "")
                        .setDividerColor(
                            ContextCompat.getColor(
                                this,
                                R.color.transparency
                            )
                        )
                        .setTextColorCenter(
                            ContextCompat.getColor(
                                this,
                                R.color.color_text_blue
                            )
                        )
                        .setContentTextSize(18)
                        .setType(booleanArrayOf(true, true, true, true, true, false))
                        .setLayoutRes(R.layout.dialog_date_picker) { view ->
                            val cancelButton = view?.findViewById<TextView>(R.id.btn_cancel)
                            val confirmButton = view?.findViewById<TextView>(R.id.btn_confirm)
                            val contentTV = view?.findViewById<TextView>(R.id.tv_title)
                            contentTV?.text = getString(R.string.choose_start_time)
                            // Only the year wheel stops at its ends; the month, day, hour and
                            // minute wheels wrap around.
                            view?.findViewById<WheelView>(R.id.year)?.setCyclic(false)
                            view?.findViewById<WheelView>(R.id.month)?.setCyclic(true)
                            view?.findViewById<WheelView>(R.id.day)?.setCyclic(true)
                            view?.findViewById<WheelView>(R.id.hour)?.setCyclic(true)
                            view?.findViewById<WheelView>(R.id.min)?.setCyclic(true)
                            // The custom layout replaces the library's buttons, so confirm must
                            // call returnData() itself to deliver the selection to the callback
                            // before the dialog closes.
                            confirmButton?.setOnClickListener {
                                startTimePicker?.returnData()
                                startTimePicker?.dismiss()
                            }
                            cancelButton?.setOnClickListener {
                                startTimePicker?.dismiss()
                            }
                        }
                        .build()
                startTimePicker?.show()
            }
            R.id.tv_end_time -> {
                // The end picker's lower bound is the chosen start, or 60 days back if none is
                // set. Its upper bound is now, so no future end can be picked.
                val nowTime = System.currentTimeMillis() / 1000
                val start = Calendar.getInstance()
                if (startTime != -1L) {
                    start.time = Date(startTime * 1000)
                } else {
                    start.time = Date((nowTime - 86400 * 60) * 1000)
                }
                val end = Calendar.getInstance()
                end.time = Date(nowTime * 1000)
                // The same ordering clamp as in the start picker, for a start that lies after now.
                if (start.time.time > end.time.time) {
                    start.time = Date(end.time.time - 1)
                }
                val selectedDate = Calendar.getInstance()
                selectedDate.time = Date((if (endTime != -1L) endTime else nowTime) * 1000)
                val simpleDateFormat = SimpleDateFormat(timeFormat)
                Log.i(
                    "Timelog",
                    simpleDateFormat.format(start.time) + " " + simpleDateFormat.format(end.time)
                            + " " + simpleDateFormat.format(selectedDate.time)
                )
                //时间选择器
                endTimePicker = TimePickerBuilder(this) { date, _ ->
                    val format = SimpleDateFormat(timeFormat)
                    tv_end_time.text = format.format(date)
                    endTime = date.time / 1000
                    // Cut to whole minutes, like the start time.
                    endTime -= endTime % 60
                    tv_end_time.setTextColor(ContextCompat.getColor(this, R.color.common_text_color))
                    checkTime()
                }.setRangDate(start, end)
                    .setDate(
                        selectedDate
                    )
                    .setLabel("", "", "", "", "", "")
                    .setDividerColor(
                        ContextCompat.getColor(
                            this,
                            R.color.transparency
                        )
                    )
                    .setTextColorCenter(
                        ContextCompat.getColor(
                            this,
                            R.color.color_text_blue
                        )
                    )
                    .setContentTextSize(18)
                    .setType(booleanArrayOf(true, true, true, true, true, false))
                    .setLayoutRes(R.layout.dialog_date_picker) { view ->
                        val cancelButton = view?.findViewById<TextView>(R.id.btn_cancel)
                        val choiceButton = view?.findViewById<TextView>(R.id.btn_confirm)
                        val contentTV = view?.findViewById<TextView>(R.id.tv_title)
                        contentTV?.text = getString(R.string.choose_end_time)
                        view?.findViewById<WheelView>(R.id.year)?.setCyclic(false)
                        view?.findViewById<WheelView>(R.id.month)?.setCyclic(true)
                        view?.findViewById<WheelView>(R.id.day)?.setCyclic(true)
                        view?.findViewById<WheelView>(R.id.hour)?.setCyclic(true)
                        view?.findViewById<WheelView>(R.id.min)?.setCyclic(true)
                        choiceButton?.setOnClickListener {
                            endTimePicker?.returnData()
                            endTimePicker?.dismiss()
                        }
                        cancelButton?.setOnClickListener {
                            endTimePicker?.dismiss()
                        }
                    }
                    .build()
                endTimePicker?.show()
            }
            R.id.btn_clear -> {
                // The fields go back to the unset marker and the labels to hint text, so a later
                // search or refresh works out the default window again in getRecordData.
                startTime = -1L
                endTime = -1L
                tv_start_time.setText(R.string.start_time)
                tv_start_time.setTextColor(ContextCompat.getColor(this, R.color.color_text_hint))
                tv_end_time.setText(R.string.end_time)
                tv_end_time.setTextColor(ContextCompat.getColor(this, R.color.color_text_hint))
                val nowTime = System.currentTimeMillis() / 1000
                // This request's one-day window is computed without the eight-hour shift before
                // the modulo, like the fallback in checkTime, and it is not stored in the fields.
                val startTimeDef =
                    nowTime - System.currentTimeMillis() / 1000 % 86400 - 28800
                val endTimeDef = startTimeDef + 86400 - 1
                vm.loadRecord(
                    sn,
                    startTimeDef,
                    endTimeDef,
                    recordType,
                    et_search.text.toString()
                )
            }
            R.id.btn_search -> {
                // Searches with the current window and text, putting defaults in for unset times.
                getRecordData()
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun observeLiveData() {
        vm.newData.observe(this) {
            // A null or empty first page hides the list but leaves the adapter's old rows in
            // place; a page with rows replaces them.
            if (it == null || it.size <= 0) {
                rcv_record_list.visibility = View.GONE
            } else {
                adapter.updateData(it)
                rcv_record_list.visibility = View.VISIBLE
            }
        }
        // Later pages are appended and empty pages are ignored; turning off load more is left to
        // noMoreData.
        vm.moreData.observe(this) {
            if (it == null || it.size <= 0) {
                return@observe
            }
            adapter.addData(it)
        }
        vm.loadingMore.observe(this) {
            // Pull-to-refresh is turned off while a page is being appended, so the two loads never
            // overlap in the layout; the load-more footer closes when loading stops.
            refresh_layout.setEnableRefresh(!it)
            if (!it) {
                refresh_layout.finishLoadMore()
            }
        }
        vm.refreshFinish.observe(this) {
            // The flag tells the layout whether the refresh succeeded.
            refresh_layout.finishRefresh(it)
        }
        vm.noMoreData.observe(this) {
            // Load more is turned off once the view model reports no more data, and turned back on
            // when noMoreData emits false.
            refresh_layout.setEnableLoadMore(!it)
        }
        vm.overtime.observe(this) {
            playToast(R.string.get_record_over_time)
        }
        // The first load runs after the observers are registered, so its results reach them. These
        // locals shadow the fields, which stay -1, so the labels show this window while the first
        // search works out its own window in getRecordData.
        val nowTime = System.currentTimeMillis() / 1000
        val startTime =
            nowTime - System.currentTimeMillis() / 1000 % 86400 - 28800
        val endTime = startTime + 86400 - 1
        tv_start_time.setTextColor(ContextCompat.getColor(this, R.color.common_text_color))
        tv_end_time.setTextColor(ContextCompat.getColor(this, R.color.common_text_color))
        val formatter = SimpleDateFormat(timeFormat)
        tv_start_time.text = formatter.format(Date(startTime * 1000))
        tv_end_time.text = formatter.format(Date(endTime * 1000))
        vm.loadRecord(sn, startTime, endTime, recordType, et_search.text.toString())
    }

    /**
     * The observers use this activity as their lifecycle owner, and LiveData drops them when it is
     * destroyed, so nothing is removed here.
     */
    override fun removeObserverLiveData() {

    }
}
