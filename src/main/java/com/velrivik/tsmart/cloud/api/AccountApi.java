/*
 * Retrofit endpoint declarations for login, verification codes, password changes and overview
 * figures; each call returns the raw response body for the caller to parse.
 */
package com.velrivik.tsmart.cloud.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path instead of
 * replacing it; RequestBody and ResponseBody bypass the Gson converter.
 */
public interface AccountApi {
    /**
     * 获取验证码
     */
    @POST("user/getCode")
    Call<ResponseBody> getSmsCode(@Body RequestBody requestBody);

    /**
     * 校验验证码
     */
    @POST("user/verification/checkCode")
    Call<ResponseBody> checkCode(@Body RequestBody requestBody);

    /**
     * 使用验证码登录APP
     */
    @POST("user/quickLogin")
    Call<ResponseBody> loginByCode(@Body RequestBody requestBody);

    /**
     * 使用账户密码登录APP
     */
    @POST("user/appUserLogin")
    Call<ResponseBody> loginByAccount(@Body RequestBody requestBody);

    /**
     * 使用refresh token登录
     */
    @GET("user/refreshAccessToken")
    Call<ResponseBody> loginByToken(@Header("RefreshToken") String refresh_token);

    /**
     * 修改密码
     */
    @POST("user/forgetOrUpdatePwd")
    Call<ResponseBody> modifyPassword(@Body RequestBody requestBody);

    /**
     * 数量统计
     */
    @GET("overview/count")
    Call<ResponseBody> getCount();

    /**
     * 最后退出时间
     */
    @GET("overview/lastExist")
    Call<ResponseBody> getLastExits();
    /**
     * 租车二维码
     */
    @GET("overview/rentBike/QRCode")
    Call<ResponseBody> getQrcodePic();

    /**
     * page and pageSize become query parameters: for example, page 2 and size 20 produce
     * overview/list?page=2&pageSize=20.
     */
    @GET("overview/list")
    Call<ResponseBody> getAnaylizeList(@Query("page") int page, @Query("pageSize") int size);
}
