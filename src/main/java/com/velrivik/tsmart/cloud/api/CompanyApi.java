/*
 * Retrofit endpoint declarations for listing, reading, creating, editing, validating and disabling
 * companies and for listing their products.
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

public interface CompanyApi {

    @POST("company/companyList")
    Call<ResponseBody> queryCompanyList(@Body RequestBody requestBody);

    @POST("company/getCompanyInfo")
    Call<ResponseBody> getCompanyDetail(@Body RequestBody requestBody);

    /**
     * Sent as multipart: each map entry becomes a form part named by its key, and file is one
     * extra part; a null file is left out of the request.
     */
    @Multipart
    @POST("company/editCompany")
    Call<ResponseBody> modifyCompanyInformation(@PartMap() Map<String, RequestBody> map,
                                                @Part MultipartBody.Part file);

    /**
     * Uses the same part layout as modifyCompanyInformation.
     */
    @Multipart
    @POST("company/createCompany")
    Call<ResponseBody> createCompany(@PartMap() Map<String, RequestBody> map,
                                                     @Part MultipartBody.Part file);

    /**
     * The only GET here; every other call sends its filter as a request body.
     */
    @GET("company/getAllproductList")
    Call<ResponseBody> queryAllProductList();

    @POST("company/productList")
    Call<ResponseBody> queryProductList(@Body RequestBody requestBody);

    @POST("company/validateCompany")
    Call<ResponseBody> validateCompanyMessage(@Body RequestBody requestBody);

    @POST("company/disableCompany")
    Call<ResponseBody> disableCompany(@Body RequestBody requestBody);
}
