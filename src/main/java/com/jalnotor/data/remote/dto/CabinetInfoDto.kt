/*
 * Converts a serializable network record of a cabinet into the domain CabinetInfo, filling absent
 * optional readings with defaults and trimming the serial number.
 */
package com.jalnotor.data.remote.dto

import com.jalnotor.domain.model.CabinetInfo
import kotlinx.serialization.Serializable

/**
 * Non-null properties without defaults are required, so a response that omits one or sends null
 * fails decoding before toCabinetInfo runs.
 */
@Serializable
data class CabinetInfoDto(
    val alarmNum: Int,
    val cabinetSn: String,
    val createTime: String,
    val currentMonthPower: Int?,
    val deviceId: String,
    val faultNum: Int,
    val firmId: Int,
    val firmName: String,
    val location: String,
    val msisdn: String?,
    val online: Int,
    val photoUrl: String?,
    val showState: String,
    val surplusData: Float?,
    val updateTime: String,
    val usageRecordNum: Int,
    val usageState: Int,
) {
    /**
     * Only currentMonthPower, photoUrl and surplusData get fallbacks; msisdn stays nullable. For
     * example, " A12 " becomes "A12", and a null surplusData becomes 0.0f, which looks the same as
     * a real zero reading.
     */
    fun toCabinetInfo(): CabinetInfo {
        return CabinetInfo(
            alarmNum = alarmNum,
            cabinetSn = cabinetSn.trim(),
            createTime = createTime,
            currentMonthPower = currentMonthPower ?: 0,
            deviceId = deviceId,
            faultNum = faultNum,
            firmId = firmId,
            firmName = firmName,
            location = location,
            msisdn = msisdn,
            online = online,
            photoUrl = photoUrl ?: "",
            showState = showState,
            surplusData = surplusData ?: 0.0f,
            updateTime = updateTime,
            usageRecordNum = usageRecordNum,
            usageState = usageState
        )
    }
}
