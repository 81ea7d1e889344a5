/*
 * Builds a search filter panel: an option dropdown, a start and end date pair, a keyword field and
 * reset/search buttons stacked in a column. The caller owns the selected option, both dates and
 * the keyword, passes them in, and gets changes back through the callbacks; the panel redraws only
 * when the caller feeds new values. Inside, only the dropdown's open flag and each date field's
 * remembered dialog are held as local state. Dates travel as Triple(year, zero-based month, day),
 * and options as a pair whose nullable Int is passed through untouched while only the label is
 * drawn.
 */
package com.velrivik.tsmart.ui.components

import android.app.DatePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velrivik.tsmart.ui.theme.Gray999
import com.velrivik.tsmart.ui.theme.Orange
import java.util.Calendar
import timber.log.Timber

/**
 * 筛选视图
 * @param options 选项列表
 * @param selectedOption 当前选中的选项
 * @param onOptionSelected 选中选项的回调
 * @param startDate 起始时间
 * @param onStartDateSelected 设置起始时间的回调
 * @param endDate 结束时间
 * @param onEndDateSelected 设置结束时间的回调
 * @param keyword 关键字
 * @param onKeywordChanged 关键字改变的回调
 * @param onClear 清空关键字的回调
 */
@Composable
fun ConditionalFilterView(
    options: List<Pair<Int?, String>>,
    selectedOption: Pair<Int?, String>,
    onOptionSelected: (Pair<Int?, String>) -> Unit,
    startDate: Triple<Int, Int, Int>?,
    onStartDateSelected: (Triple<Int, Int, Int>) -> Unit,
    endDate: Triple<Int, Int, Int>?,
    onEndDateSelected: (Triple<Int, Int, Int>) -> Unit,
    keyword: String,
    onKeywordChanged: (String) -> Unit,
    onClear: () -> Unit,
    onResetClick: () -> Unit,
    onSearchClick: () -> Unit,
    modifier: Modifier = Modifier, // 唤起键盘时上移
) {
    // imePadding on the column lets the whole panel move up when the soft keyboard opens, so the
    // keyword field and buttons are not hidden behind it.
    Column(
        modifier = modifier.imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The dropdown only shows selectedOption; choosing an item calls onOptionSelected and
        // relies on the caller to pass the new pair back.
        Dropdown(options, selectedOption, onOptionSelected)
        Spacer(Modifier.height(15.dp))
        // 起始时间-结束时间
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 起始时间
            DatePickerView(startDate, "起始时间", onStartDateSelected)
            // 横线
            Divider(
                modifier = Modifier.width(15.dp),
                thickness = 0.5.dp
            )
            // 结束时间
            DatePickerView(endDate, "结束时间", onEndDateSelected)
        }
        // The spacers, the button row and the buttons also carry imePadding, so each keeps its
        // place relative to the keyboard when it appears.
        Spacer(modifier = Modifier
            .height(15.dp)
            .imePadding())
        // 关键字
        CenterTextField(
            keyword,
            "请输入机柜编码/告警内容",
            onKeywordChanged,
            onClear
        )
        Spacer(modifier = Modifier
            .height(15.dp)
            .imePadding())
        // 重置-搜索
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // One modifier is shared by both buttons so they get the same 152 by 45 dp size; each
            // Box then adds its own background and click handler.
            val buttonModifier = Modifier
                .imePadding()
                .width(152.dp)
                .height(45.dp)
            // The reset button is outlined, with a white fill and an orange rounded border, and it
            // does nothing but call onResetClick.
            Box(
                modifier = buttonModifier
                    .background(color = Color.White)
                    .border(0.5.dp, Orange, RoundedCornerShape(6.dp))
                    .clickable(onClick = onResetClick),
                contentAlignment = Alignment.Center
            ) {
                Text("重置", color = Orange, fontSize = 16.sp)
            }
            // The search button is filled orange with white text, and the click goes straight to
            // onSearchClick.
            Box(
                modifier = buttonModifier
                    .background(color = Orange, RoundedCornerShape(6.dp))
                    .clickable(onClick = onSearchClick),
                contentAlignment = Alignment.Center
            ) {
                Text("搜索", color = Color.White, fontSize = 16.sp)
            }
        }
    }
}

/**
 * A tappable date field that opens the platform DatePickerDialog. A date picked there is handed to
 * onDateSelected, and the field shows it once the caller passes it back as yearMonthDay.
 */
@Composable
fun DatePickerView(
    yearMonthDay: Triple<Int, Int, Int>?,
    hint: String,
    onDateSelected: (Triple<Int, Int, Int>) -> Unit
) {
    val context = LocalContext.current
    // 构建日期选择器
    val datePickerDialog = remember(yearMonthDay) {
        // When no date is set yet, the current year, month and day from Calendar are used as the
        // dialog's starting date.
        val calendar = Calendar.getInstance()
        // The dialog is created inside remember keyed on yearMonthDay, so it is rebuilt with a new
        // starting date only when the shown date changes.
        DatePickerDialog(
            context,
            { _, year, month, day ->
                Timber.d("$year / ${month + 1} / $day")
                // The month comes from the dialog zero-based and is passed on as it is, so picking
                // the third month sends 2.
                onDateSelected(Triple(year, month, day))
            },
            yearMonthDay?.first ?: calendar.get(Calendar.YEAR),
            yearMonthDay?.second ?: calendar.get(Calendar.MONTH),
            yearMonthDay?.third ?: calendar.get(Calendar.DAY_OF_MONTH)
        )
    }
    // Tapping the field shows the remembered dialog; the field itself holds no date.
    Box(
        modifier = Modifier
            .width(142.dp)
            .height(35.dp)
            .background(Color(0xFFF5F5F5), RoundedCornerShape(6.dp))
            .clickable { datePickerDialog.show() },
        contentAlignment = Alignment.Center
    ) {
        // A null date shows the grey hint text, such as the start or end label, in place of a
        // date.
        if (yearMonthDay == null) {
            Text(hint, color = Gray999, fontSize = 14.sp)
        } else {
            // The month is shown one higher than it is stored, so a stored 2 appears as 3.
            Text(
                "${yearMonthDay.first}/${yearMonthDay.second + 1}/${yearMonthDay.third}",
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Shows the selected option's label in a grey box with an arrow and opens a menu with every option
 * label.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Dropdown(
    options: List<Pair<Int?, String>>,
    selectedOption: Pair<Int?, String>,
    onOptionSelected: (Pair<Int?, String>) -> Unit,
    modifier: Modifier = Modifier
) {
    // Whether the menu is open is kept locally and survives recomposition through remember.
    var expanded by remember { mutableStateOf(false) }

    // Each expand request flips the open flag, so tapping the box opens a closed menu and closes
    // an open one.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded },
        modifier = modifier
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(Color(0xFFF5F5F5), RoundedCornerShape(6.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = selectedOption.second,
                modifier = Modifier
                    .align(Alignment.Center),
                fontSize = 14.sp
            )
            // The arrow points up while the menu is open and down while it is closed.
            Icon(
                imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 8.dp)
            )
        }
        // Dismissing the menu from outside only closes it and leaves the selection unchanged.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Every option becomes one menu item. A click first closes the menu and then reports
            // the option, with its nullable Int, to the caller.
            options.forEach { option ->
                DropdownMenuItem(
                    onClick = {
                        expanded = false
                        onOptionSelected(option)
                    }
                ) {
                    Text(option.second)
                }
            }
        }
    }
}

@Preview
@Composable
fun ConditionalFilterViewPreview() {
    // The preview passes four options with null ids, no dates, an empty keyword and callbacks that
    // do nothing, so it shows both date hints.
    ConditionalFilterView(
        listOf(Pair(null, "1"), Pair(null, "2"), Pair(null, "3"), Pair(null, "4")),
        Pair(null, "1"), {},
        null, {}, null, {},
        "", {}, {}, {}, {}
    )
}
