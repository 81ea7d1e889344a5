/*
 * Declares the Retrofit endpoints as suspend functions that each return a ResponseDto wrapping its
 * payload. GET calls pass identifiers as path segments, while list queries POST a Req object as
 * the JSON body and get back a PageDto. Paths have no leading slash, so they resolve against the
 * base URL.
 */
package com.jalnotor.data.remote

import com.jalnotor.data.remote.dto.AlarmDto
import com.jalnotor.data.remote.dto.AuthDto
import com.jalnotor.data.remote.dto.CabinetInfoDto
import com.jalnotor.data.remote.dto.CabinetVersionDto
import com.jalnotor.data.remote.dto.ElectricityInfoDto
import com.jalnotor.data.remote.dto.ElectricityListDto
import com.jalnotor.data.remote.dto.ElectricityStatisticsDto
import com.jalnotor.data.remote.dto.FaultDto
import com.jalnotor.data.remote.dto.IotCardInfoDto
import com.jalnotor.data.remote.dto.IotListDto
import com.jalnotor.data.remote.dto.IotLogDto
import com.jalnotor.data.remote.dto.OverviewHomeDto
import com.jalnotor.data.remote.dto.OverviewInspectionDto
import com.jalnotor.data.remote.dto.PageDto
import com.jalnotor.data.remote.dto.ResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {

    @GET("overview/home")
    suspend fun getOverviewHome(): ResponseDto<OverviewHomeDto>

    /**
     * arkType is placed in the URL, so a value of 2 requests overview/inspection/2.
     */
    @GET("overview/inspection/{arkType}")
    suspend fun getOverviewInspection(@Path("arkType") arkType: Int)
            : ResponseDto<OverviewInspectionDto>


    /**
     * Retrofit URL-encodes path values by default, so a slash inside cabinetSn does not start a
     * new path segment.
     */
    @GET("cabinet/info/{cabinetSn}")
    suspend fun getCabinetInfo(@Path("cabinetSn") cabinetSn: String): ResponseDto<CabinetInfoDto>


    @GET("cabinet/firmwareVersion/{cabinetSn}")
    suspend fun getCabinetVersion(@Path("cabinetSn") cabinetSn: String)
            : ResponseDto<List<CabinetVersionDto>>


    /**
     * The filters are serialized into the request body by the Json converter, and results arrive
     * one page at a time.
     */
    @POST("alarm/list")
    suspend fun getAlarmList(@Body req: AlarmDto.Req): ResponseDto<PageDto<AlarmDto>>


    @POST("fault/list")
    suspend fun getFaultList(@Body req: FaultDto.Req): ResponseDto<PageDto<FaultDto>>


    @GET("electricity/info/{deviceId}")
    suspend fun getElectricityInfo(@Path("deviceId") deviceId: String)
            : ResponseDto<ElectricityInfoDto>


    @GET("electricity/statistics/{deviceId}/{type}")
    suspend fun getElectricityStatistics(
        @Path("deviceId") deviceId: String,
        @Path("type") type: Int,
    ): ResponseDto<List<ElectricityStatisticsDto>>


    @POST("electricity/list")
    suspend fun getElectricityList(@Body req: ElectricityListDto.Req)
            : ResponseDto<PageDto<ElectricityListDto>>


    @GET("iot/card/info/{iccid}")
    suspend fun getIotCardInfo(@Path("iccid") iccid: String): ResponseDto<IotCardInfoDto>


    @GET("iot/log/{iccid}/{type}")
    suspend fun getIotLog(
        @Path("iccid") iccid: String,
        @Path("type") type: Int,
    ): ResponseDto<List<IotLogDto>>


    @POST("iot/list")
    suspend fun getIotList(@Body req: IotListDto.Req): ResponseDto<PageDto<IotListDto>>


    /**
     * Adds the header "@: NO_AUTH", built from the constants below, to this call. The refresh
     * token itself travels in the RefreshToken header.
     */
    @Headers("$CUSTOM_HEADER: $NO_AUTH")
    @GET("user/refreshAccessToken")
    suspend fun refreshToken(@Header("RefreshToken") token: String): ResponseDto<AuthDto>


    companion object {
        const val CUSTOM_HEADER = "@"
        const val NO_AUTH = "NO_AUTH"
    }

}
