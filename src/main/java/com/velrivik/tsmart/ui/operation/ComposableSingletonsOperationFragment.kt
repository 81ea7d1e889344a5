package com.velrivik.tsmart.ui.operation

import androidx.compose.runtime.Composable
import com.velrivik.tsmart.ui.theme.DefaultTheme

//内层
internal val lambda_1: @Composable () -> Unit = {
    OperationScreen()
}

//外层
internal val lambda_2: @Composable () -> Unit = {
    DefaultTheme(lambda_1)
}
