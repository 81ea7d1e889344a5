/*
 * Renders a fixed-height white card that shows a location heading, an address and a photo, all
 * taken from the view model's uiState, plus a close icon and two action buttons.
 * CabinetLocationView collects uiState from a LocationViewModel, which Hilt supplies by default,
 * and keeps a local showBigImage flag. The left button sets that flag, which replaces the whole
 * card content with a cropped full-size photo; tapping the photo clears the flag again. LeftButton
 * and RightButton are outlined and filled versions of the same 45dp box, and the previews show
 * each one alone and the two together in a weighted row.
 */
package com.velrivik.tsmart.device.ui.detail.location

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage

@Composable
fun CabinetLocationView(
    model: LocationViewModel = hiltViewModel(),
    onClick: () -> Unit
) {
    // collectAsState recomposes the card every time the view model emits a new state, so the
    // location text and photoUrl below always show the latest values.
    val uiState by model.uiState.collectAsState()
    // remember keeps this flag across recompositions. It starts false, so the detail layout
    // appears first.
    var showBigImage by remember {
        mutableStateOf(false)
    }
    // Padding comes before clip and background, so the white rounded card sits 22.5dp in from each
    // side of the full width. Both modes share the fixed 327dp height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(327.dp)
            .padding(horizontal = 22.5.dp, vertical = 0.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(Color.White)
    ) {
        // The two modes exclude each other: while the flag is true, only the enlarged photo is
        // drawn, with no close icon, text or buttons.
        if (showBigImage) {
            // The photo fills the whole card. Crop scales it to cover the area and cuts off what
            // overflows, so no empty bands appear.
            AsyncImage(
                model = uiState.photoUrl,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        // Tapping the enlarged photo is the only way back to the detail layout.
                        showBigImage = false
                    },
                contentScale = ContentScale.Crop
            )
        } else {
            // Tapping this icon only calls the caller's onClick and does not change the card's own
            // state. It is aligned to the top-end corner of the Box.
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .align(Alignment.TopEnd)
                    .clickable(onClick = onClick),
                tint = Color(0xFFBFBFBF),
            )
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "所在位置",
                    color = Color(0xFF111111),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(15.dp))
                // The address is centred and limited to two lines; any longer text ends with an
                // ellipsis.
                Text(
                    text = uiState.location,
                    color = Color(0xFF666666),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(15.dp))
                // Only the height of the thumbnail is fixed; Crop fills that height and cuts off
                // any overflow.
                AsyncImage(
                    model = uiState.photoUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .height(125.dp)
                        .clip(RoundedCornerShape(6.dp)),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.height(25.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons use weight(1f), so they take equal shares of the row width that
                    // remains after the 15dp spacer.
                    LeftButton(
                        modifier = Modifier.weight(1f),
                        onClick = {
                            showBigImage = true
                        }
                    )
                    Spacer(modifier = Modifier.width(15.dp))
                    RightButton(
                        modifier = Modifier.weight(1f),
                        onClick = {

                        }
                    )
                }
            }
        }
    }
}

@Composable
fun LeftButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, so a weight set in the row still applies, and clickable
    // comes last, so the whole bordered 45dp area reacts to taps.
    Box(
        modifier = modifier
            .height(45.dp)
            .border(1.dp, Color(0xFFFF5F00), RoundedCornerShape(6.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "查看大图", color = Color(0xFFFF5F00), fontSize = 15.sp)
    }
}

@Preview
@Composable
fun LeftButtonPreview() {
    LeftButton( onClick = {})
}

@Composable
fun RightButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // background with a shape fills the rounded area in orange, making this the filled counterpart
    // of LeftButton's outlined style.
    Box(
        modifier = modifier
            .height(45.dp)
            .background(Color(0xFFFF5F00), RoundedCornerShape(6.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "导航前往", color = Color.White, fontSize = 15.sp)
    }
}

@Preview
@Composable
fun RightButtonPreview() {
    RightButton( onClick = {})
}

@Preview
@Composable
fun ButtonRowPreview() {
    // Repeats the button row layout from CabinetLocationView, with no-op handlers, so the spacing
    // can be checked alone.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        LeftButton(
            modifier = Modifier.weight(1f),
            onClick = {})
        Spacer(modifier = Modifier.width(15.dp))
        RightButton(
            modifier = Modifier.weight(1f),
            onClick = {})
    }
}
