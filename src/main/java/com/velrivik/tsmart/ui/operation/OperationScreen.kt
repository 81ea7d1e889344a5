/*
 * Renders an operations dashboard in Compose: an overview card of figures followed by two tool
 * grids, all driven by the view model's UI state. Every tap goes through toolNavigation, which
 * turns a tool's index into an activity launch and attaches the view model's permission list to
 * it. Overview and Tool share the same white rounded card styling, and their items wrap with
 * FlowRow. The details link in the overview card routes through the first common tool, so it
 * depends on commonTools not being empty.
 */
package com.velrivik.tsmart.ui.operation

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.ui.HomePageActivity
import com.velrivik.tsmart.ui.SearchDeviceActivity
import com.velrivik.tsmart.ui.WrapActivity
import com.velrivik.tsmart.ui.model.Screen
import com.velrivik.tsmart.ui.rental.RentalQrcodeActivity
import com.velrivik.tsmart.ui.theme.Gray999
import com.velrivik.tsmart.ui.theme.Orange
import timber.log.Timber
import java.io.Serializable
import java.util.ArrayList

@Composable
fun OperationScreen(
    model: OperationViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen each time the view model emits a new uiState.
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current

    Column(modifier = Modifier.fillMaxWidth()) {
        // first() throws NoSuchElementException if commonTools is empty, so the details link needs
        // at least one common tool.
        Overview(overviews = uiState.overviews) {
            toolNavigation(context, uiState.commonTools.first(), model.getPermissions())
        }
        // Permissions are read from the model when a tool is tapped, not when the screen is
        // composed.
        Tool(title = "常用工具", tools = uiState.commonTools) { toolNavigation(context, it, model.getPermissions()) }
        Tool(title = "普通工具", tools = uiState.generalTools) { toolNavigation(context, it, model.getPermissions()) }
        Spacer(modifier = Modifier.height(13.dp))
    }
}

private fun toolNavigation(context: Context, tool: Tool, permissions: ArrayList<UserPermission>) {
    // Index 12 launches its own activity and skips both index mappings below.
    if (tool.index == 12) {
        context.startActivity(Intent(context, RentalQrcodeActivity::class.java))
    } else {
        // These indices map to a title and a start route for WrapActivity. Any other index gives
        // null, so no WrapActivity is launched for it.
        val extras = when (tool.index) {
            0 -> bundleOf("title" to "智能巡查", "start" to Screen.Inspection.route)
            6 -> bundleOf("title" to "告警记录", "start" to Screen.Alarm.route)
            7 -> bundleOf("title" to "故障记录", "start" to Screen.Fault.route)
            9 -> bundleOf("title" to "机柜电表", "start" to Screen.Ammeter.route)
            10 -> bundleOf("title" to "4G物联卡", "start" to Screen.SimCard.route)
            else -> null
        }
        extras?.let {
            context.startActivity(Intent(context, WrapActivity::class.java).apply {
                putExtras(it)
                // ArrayList is Serializable, so the cast succeeds and the whole list travels as
                // one extra.
                putExtra("permissions", permissions as Serializable)
            })
        }

        // This second when is separate from the map above, which never contains 1 or 2, so a tap
        // launches at most one screen. For example, index 7 opens WrapActivity with the Fault
        // route, index 2 opens SearchDeviceActivity, and index 5 does nothing.
        when (tool.index) {
            // scan runs only if the composition's context resolves to a HomePageActivity.
            // Otherwise the safe call does nothing.
            1 -> asHomePageActivity(context)?.scan()
            2 -> context.startActivity(Intent(context, SearchDeviceActivity::class.java).apply {
                // Unlike the WrapActivity case, this passes the permissions as a parcelable list.
                putParcelableArrayListExtra("permissions", permissions)
            })
        }
    }
}

// Unwraps ContextWrappers until the hosting HomePageActivity is found
private fun asHomePageActivity(context: Context): HomePageActivity? {
    Timber.d(context.toString())
    // HomePageActivity is itself a ContextWrapper, so its branch has to come first. Any other
    // wrapper recurses into its baseContext, and a context that is not a wrapper ends the search
    // with null.
    return when (context) {
        is HomePageActivity -> context
        is ContextWrapper -> asHomePageActivity(context.baseContext)
        else -> null
    }
}

@Composable
fun Overview(overviews: List<Overview>, onClick: () -> Unit) {
    // The first padding leaves an outer margin of 13dp with no bottom margin, the background fills
    // inside that margin, and the second padding insets the content by 15dp horizontally and 20dp
    // vertically.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(13.dp, 13.dp, 13.dp, 0.dp)
            .background(Color.White, RoundedCornerShape(6.dp))
            .padding(15.dp, 20.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "运维总览",
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
            // Only this details row responds to clicks, not the whole card.
            Row(
                modifier = Modifier.clickable(onClick = onClick),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "详情", color = Gray999, fontSize = 13.sp)
                Icon(Icons.Default.KeyboardArrowRight, "", tint = Gray999)
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // SpaceBetween spreads the items across each line, and crossAxisSpacing adds 20dp between
        // wrapped lines.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            crossAxisSpacing = 20.dp,
            mainAxisAlignment = MainAxisAlignment.SpaceBetween,
        ) {
            overviews.forEach { OverviewItem(it) }
        }
    }
}

@Composable
fun OverviewItem(overview: Overview) {
    // Because the width is fixed, every item takes the same slot, so the number of items per line
    // depends only on the screen width.
    Column(modifier = Modifier.width(100.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // alignByBaseline on both texts puts the 25sp number and the 13sp unit on a shared
            // baseline.
            Text(
                text = overview.number.toString(),
                modifier = Modifier.alignByBaseline(),
                color = Orange,
                fontSize = 25.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = overview.unit,
                modifier = Modifier.alignByBaseline(),
                color = Orange, fontSize = 13.sp
            )
        }
        Text(text = overview.title, color = Color(0xFF333333), fontSize = 14.sp)
    }
}

@Preview
@Composable
fun OverviewPreview() {
    // The previews draw static default data, without a view model.
    Overview(overviews = Overview.defaultOverviews) {}
}

@Composable
fun Tool(
    title: String,
    tools: List<Tool>,
    onClick: (Tool) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(13.dp, 13.dp, 13.dp, 0.dp)
            .background(Color.White, RoundedCornerShape(6.dp))
            .padding(15.dp, 20.dp)
    ) {
        Text(text = title, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        Spacer(modifier = Modifier.height(16.dp))
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            crossAxisSpacing = 16.dp,
            mainAxisAlignment = MainAxisAlignment.SpaceBetween
        ) {
            // ToolItem passes back the same tool it was given, so forwarding the outer item
            // reports the tapped tool.
            tools.forEach { ToolItem(it) { onClick(it) } }
        }
    }
}

@Composable
fun ToolItem(tool: Tool, onClick: (Tool) -> Unit) {
    // The clip comes before clickable so the click ripple stays inside the 6dp rounded corners.
    Column(
        modifier = Modifier
            .width(76.dp)
            .clip(RoundedCornerShape(6.dp))
            .clickable { onClick(tool) }
            .padding(0.dp, 4.dp, 0.dp, 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A tool with an empty title draws no image but still takes a 76dp slot, a spacer and a
        // text line.
        if (tool.title != "") {
            Image(
                painter = painterResource(tool.image),
                contentDescription = tool.title,
                modifier = Modifier.size(48.dp)
            )
        }
        Spacer(modifier = Modifier.height(11.dp))
        Text(text = tool.title, color = Color(0xFF333333), fontSize = 13.sp)
    }
}

@Preview
@Composable
fun CommonToolPreview() {
    Tool(title = "常用工具", tools = Tool.commonTools) { }
}

@Preview
@Composable
fun GeneralToolPreview() {
    Tool(title = "普通工具", tools = Tool.generalTools) { }
}
