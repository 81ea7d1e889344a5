/*
 * Supplies a fixed 15 dp vertical gap as a lambda that can be called from a lazy list item scope.
 */
package com.velrivik.tsmart.ui.alarm

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val AlarmPageSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(15.dp))
}
