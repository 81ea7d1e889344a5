/*
 * Retrofit endpoint declarations for device detail, search, operation records, upgrades, help
 * documents and saved IP hosts, each answered with the raw response body.
 */
package com.velrivik.tsmart.cloud.api;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface DeviceApi {
    @POST("device/cabinetOrProductDetail")
    Call<ResponseBody> getCabinetDetail(@Body RequestBody requestBody);

    @POST("device/updateDeviceInfo")
    Call<ResponseBody> cabinetOperation(@Body RequestBody requestBody);

    @POST("device/cabinetOptList")
    Call<ResponseBody> queryCabinetOperationRecord(@Body RequestBody requestBody);

    /**
     * 查询历史搜索
     */
    @POST("device/deviceHistoryList")
    Call<ResponseBody> queryDeviceSearchHistory(@Body RequestBody requestBody);

    /**
     * Takes its search criteria in the body; queryDeviceSearchHistory above lists earlier
     * searches.
     */
    @POST("device/deviceSearch")
    Call<ResponseBody> searchDevice(@Body RequestBody requestBody);

    @POST("upgrade/taskListInfo")
    Call<ResponseBody> getDeviceUpgradeMission(@Body RequestBody requestBody);

    @POST("upgrade/recommend")
    Call<ResponseBody> upgradeDevice(@Body RequestBody requestBody);


    /**
     * Each argument becomes a query parameter; null strings are dropped, while ints are always
     * sent. For example, with keywords null, page 1 and pageSize 20, the request sends deviceId,
     * startTime, endTime, type, page=1 and pageSize=20 but no keyword.
     */
    @GET("overview/history/list")
    Call<ResponseBody> getRecordList(@Query("deviceId")String deviceId,
                                     @Query("startTime")String startTime,
                                     @Query("endTime")String endTime,
                                     @Query("type")int type,
                                     @Query("keyword")String keywords,
                                     @Query("page")int page,
                                     @Query("pageSize")int pageSize);

    @POST("device/tsmartOnlineStatus")
    Call<ResponseBody> getTSmartOnlineStatus(@Body RequestBody requestBody);

    /**
     * Same multipart shape as the company edit call: text parts from the map plus one file part.
     */
    @Multipart
    @POST("product/helpDocumentConf")
    Call<ResponseBody> configDocument(@PartMap() Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @POST("product/getHelpDocument")
    Call<ResponseBody> getProductDocument(@Body RequestBody requestBody);

    @POST("ipHost/saveIpHostInfo")
    Call<ResponseBody> saveIpInfo(@Body RequestBody requestBody);

    /**
     * Declared as POST with no body parameter, so Retrofit sends an empty body.
     */
    @POST("ipHost/list")
    Call<ResponseBody> getIpList();

    @POST("ipHost/deleteById")
    Call<ResponseBody> deleteIpInfo(@Body RequestBody requestBody);
}
