/*
 * Renders a cabinet's firmware version table from a view model's state. VersionView collects the
 * uiState flow and draws only when cabinetVersion is Data.Success: a white rounded card with a
 * header row, then one VersionItemRow per item, each preceded by a thin divider. The header and
 * item rows share the same 44dp height, SpaceBetween layout and 64dp outer column width, so their
 * columns line up; only the text color differs. The null, loading and error states draw nothing.
 */
package com.velrivik.tsmart.device.ui.detail.version

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.velrivik.tsmart.device.ui.model.Data

@Composable
fun VersionView(model: VersionViewModel = hiltViewModel()) {
    // collectAsState recomposes this view whenever uiState emits a new value.
    val state by model.uiState.collectAsState()
    // Binding to a local val lets the Success branch smart-cast and read data.
    when (val cabinetVersion = state.cabinetVersion) {
        null, Data.Loading -> {

        }
        is Data.Error -> {

        }

        is Data.Success -> {
            // The first padding is the margin outside the white background, and the second is the
            // inner spacing inside it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(13.dp)
                    .background(Color.White, RoundedCornerShape(6.dp))
                    .padding(15.dp)
            ) {
                // Only the two outer columns get a fixed width; with equal side widths,
                // SpaceBetween leaves the middle text centered between them.
                val textModifier = Modifier.width(64.dp)
                val textStyle = TextStyle(
                    color = Color(0xff666666),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("固件描述", modifier = textModifier, style = textStyle)
                    Text("软件版本", style = textStyle)
                    Text("硬件版本", modifier = textModifier, style = textStyle)
                }
                // The divider comes before each row, so it also separates the header from the
                // first item and none follows the last. An empty list shows only the header.
                cabinetVersion.data.forEach { item ->
                    CustomDivider()
                    VersionItemRow(
                        item.firmwareName,
                        item.softwareVersion,
                        item.hardwareVersion
                    )
                }
            }
        }
    }
}

@Composable
fun CustomDivider() {
    Divider(
        color = Color(0xffebebeb),
        thickness = 0.5.dp
    )
}

@Composable
fun VersionItemRow(
    firmwareDescription: String,
    softwareVersion: String,
    hardwareVersion: String
) {
    // These widths must match the header in VersionView, or the columns stop aligning.
    val textModifier = Modifier.width(64.dp)
    val textStyle = TextStyle(
        color = Color(0xff333333),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(firmwareDescription, modifier = textModifier, style = textStyle)
        Text(softwareVersion, style = textStyle)
        Text(hardwareVersion, modifier = textModifier, style = textStyle)
    }
}

@Preview
@Composable
fun VersionViewPreview() {
    // Previews a single row with the header labels as sample text, since the full view needs a
    // Hilt view model.
    VersionItemRow("固件描述", "软件版本", "硬件版本")
}
