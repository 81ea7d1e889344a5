/*
 * Shows an inspection dashboard driven by the view model's UI state: a loading view, an error
 * view, or three cards of inspection counts built from the three parts of a successful dataset.
 * Each card wraps its items across rows, and tapping an item's check button hands that item up to
 * navigationCheck, which starts WrapActivity on the alarm or fault route. The extras carry the
 * item's type, an option key of 1 and the view model's permissions. Items whose index is neither 3
 * nor 4 do nothing when tapped.
 */
package com.velrivik.tsmart.ui.inspection

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.hilt.navigation.compose.hiltViewModel

import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.ui.WrapActivity
import com.velrivik.tsmart.ui.components.CheckButton
import com.velrivik.tsmart.ui.components.ErrorView
import com.velrivik.tsmart.ui.components.LoadingView
import com.velrivik.tsmart.ui.model.Data
import com.velrivik.tsmart.ui.model.Screen
import com.velrivik.tsmart.ui.theme.Gray333
import com.velrivik.tsmart.ui.theme.Orange

@Composable
fun InspectionScreen(
    model: InspectionViewModel = hiltViewModel()
) {
    // collectAsState makes this composable recompose each time uiState emits a new value.
    val uiState by model.uiState.collectAsState()
    val dataset = uiState.dataset
    val context = LocalContext.current
    Box(Modifier.fillMaxSize()) {
        // Loading is matched by equality while Error and Success are matched by type; a dataset
        // that is none of these leaves the box empty.
        if (dataset == Data.Loading) {
            LoadingView(modifier = Modifier.align(Alignment.Center))
        } else if (dataset is Data.Error) {
            ErrorView(modifier = Modifier.align(Alignment.Center))
        } else if (dataset is Data.Success) {
            // The three parts of the data map in fixed order to the three cards below.
            dataset.data.let {
                LazyColumn(
                    contentPadding = PaddingValues(bottom = 13.dp)
                ) {
                    item {
                        // All three cards share one click handler, which uses the context captured
                        // from LocalContext for navigation.
                        CardView(title = "柜子巡检", list = it.first) { inspection ->
                            navigationCheck(context, inspection, model.permissions)
                        }
                    }
                    item {
                        CardView(title = "电池巡检", list = it.second) { inspection ->
                            navigationCheck(context, inspection, model.permissions)
                        }
                    }
                    item {
                        CardView(title = "车辆巡检", list = it.third) { inspection ->
                            navigationCheck(context, inspection, model.permissions)
                        }
                    }
                }
            }
        }
    }
}

private fun navigationCheck(
    from: Context,
    inspection: Inspection,
    permissions: ArrayList<UserPermission>
) {
    // Only indexes 3 and 4 open a screen; any other index falls through the when and the tap is
    // ignored.
    when (inspection.index) {
        3 -> {
            val intent = Intent(from, WrapActivity::class.java)
            // The two branches build the same bundle and differ only in title and start route;
            // "start" is the route WrapActivity is opened on.
            intent.putExtras(
                bundleOf(
                    "title" to "告警记录",
                    "start" to Screen.Alarm.route,
                    "type" to inspection.type,
                    "optionKey" to 1,
                    "permissions" to permissions
                )
            )
            from.startActivity(intent)
        }

        4 -> {
            val intent = Intent(from, WrapActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "title" to "故障记录",
                    "start" to Screen.Fault.route,
                    "type" to inspection.type,
                    "optionKey" to 1,
                    "permissions" to permissions
                )
            )
            from.startActivity(intent)
        }
    }
}

@Composable
fun CardView(title: String, list: List<Inspection>, onClick: (Inspection) -> Unit) {
    // The padding before background is the outer margin around the white card, and the padding
    // after it is the space inside the card, so reordering these changes the layout.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 13.dp, end = 13.dp, top = 13.dp)
            .background(Color.White, RoundedCornerShape(6.dp))
            .padding(horizontal = 15.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Items have a fixed width of 100dp, so how many fit on one line depends on the card
        // width. SpaceBetween pushes the first and last item of each line to the edges, and
        // crossAxisSpacing puts 20dp between lines.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            mainAxisAlignment = MainAxisAlignment.SpaceBetween,
            crossAxisSpacing = 20.dp
        ) {
            // An empty list leaves a card with only its title.
            list.forEach { inspection ->
                CardViewItem(inspection, onClick)
            }
        }
    }
}

@Composable
fun CardViewItem(inspection: Inspection, onClick: (Inspection) -> Unit) {
    Column(
        modifier = Modifier.width(100.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both texts align by baseline, so the 25sp number and the 13sp unit sit on the same
            // text line despite their different sizes.
            Text(
                modifier = Modifier.alignByBaseline(),
                text = "${inspection.number}",
                color = Orange,
                fontSize = 25.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                modifier = Modifier.alignByBaseline(),
                text = inspection.unit,
                color = Orange,
                fontSize = 13.sp
            )
        }
        Text(
            text = inspection.title,
            color = Gray333,
            fontSize = 14.sp
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The tapped item itself is passed back, so the handler can read its index and type.
        CheckButton {
            onClick(inspection)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun CardViewPreview() {
    // The preview uses sample items and an empty click handler, so tapping in it navigates
    // nowhere.
    CardView(title = "柜子巡检", list = Inspection.sampleInspection(1)) {}
}
