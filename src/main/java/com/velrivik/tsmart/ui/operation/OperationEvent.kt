package com.velrivik.tsmart.ui.operation

// 事件封装
sealed class OperationEvent{
    // 刷新
    object Refresh: OperationEvent()
}
