/*
 * Retrofit endpoint declarations for user lists and profiles, permissions, adding, disabling and
 * deleting users, feedback, and avatar upload.
 */
package com.velrivik.tsmart.cloud.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserApi {
    @POST("user/userInfoList")
    Call<ResponseBody> queryUserList(@Body RequestBody requestBody);

    /**
     * Takes no arguments, so the request sends nothing that identifies the user beyond the headers
     * the client adds, such as Authorization.
     */
    @POST("user/currentUserInfo")
    Call<ResponseBody> getCurrentUserInfo();

    @POST("user/currentUserPermission")
    Call<ResponseBody> queryCurrentUserPermission();

    /**
     * The only GET in this interface.
     */
    @GET("user/permissionList")
    Call<ResponseBody> queryAllUserPermission();

    @POST("user/editUser")
    Call<ResponseBody> modifyUserInfo(@Body RequestBody requestBody);

    @POST("user/userInfo")
    Call<ResponseBody> getUserInfo(@Body RequestBody requestBody);

    @POST("user/addSecUser")
    Call<ResponseBody> addNewAdmin(@Body RequestBody requestBody);

    @POST("user/addThirdUser")
    Call<ResponseBody> addNewMaintainer(@Body RequestBody requestBody);

    @POST("user/disableUser")
    Call<ResponseBody> disableUser(@Body RequestBody requestBody);

    @POST("user/deleteUser")
    Call<ResponseBody> deleteUser(@Body RequestBody requestBody);

    @POST("feedback/commitFeedbackInfo")
    Call<ResponseBody> postFeedback(@Body RequestBody requestBody);

    @POST("feedback/feedbackInfoList")
    Call<ResponseBody> queryFeedbackList(@Body RequestBody requestBody);

    /**
     * A single file part with no text fields; the part's name comes from how the caller builds the
     * MultipartBody.Part.
     */
    @Multipart
    @POST("user/headImg")
    Call<ResponseBody> modifyAvatar(@Part MultipartBody.Part file);
}
