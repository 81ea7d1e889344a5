/*
 * Wraps each company and product call to the cloud service as a Retrofit request whose
 * ResponseBody goes to a CommonResponseHandler, with results delivered through a RequestCallback.
 * Each public method calls a private overload with firstExecution true, and that overload's
 * onRetry calls itself again with false, so the handler can tell a first attempt from a repeat.
 * Most calls send a small JSON body. Create and modify instead gather form parameters in the
 * shared UploadHelper singleton and must call builder() before clear(). Successful list and detail
 * responses are decoded from JSON with Gson.
 */
package com.velrivik.tsmart.cloud.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrivik.tsmart.cloud.CloudInterfaceCache;
import com.velrivik.tsmart.cloud.api.CompanyApi;
import com.velrivik.tsmart.cloud.utils.CommonResponseHandler;
import com.velrivik.tsmart.cloud.utils.UploadHelper;
import com.velrivik.tsmart.sdk.callback.RequestCallback;
import com.velrivik.tsmart.sdk.entitys.CompanyAllInfo;
import com.velrivik.tsmart.sdk.entitys.CompanyBasicInfo;
import com.velrivik.tsmart.sdk.entitys.Product;
import com.velrivik.tsmart.sdk.enums.CompanyAttributeEnum;
import com.velrivik.tsmart.sdk.enums.ErrorCode;
import com.velrivik.tsmart.sdk.service.CompanyService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CompanyServiceImpl implements CompanyService {

    @Override
    public void validateCompanyMessage(String companyName, String companyId, String appKey, String secretKey, RequestCallback<Void> callBack) {
        validateCompanyMessage(companyName, companyId, appKey, secretKey, callBack, true);
    }

    /**
     * The first attempt comes from the public method with firstExecution true, and onRetry repeats
     * the whole call with false. The four credentials are sent as one JSON object.
     */
    private void validateCompanyMessage(String companyName, String companyId, String appKey, String secretKey, RequestCallback<Void> callBack, boolean firstExecution) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyName", companyName);
            jsonObject.put("companyId", companyId);
            jsonObject.put("appKey", appKey);
            jsonObject.put("secretKey", secretKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException caught above is only printed, so the request is still sent with
        // whichever keys were already put.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(CompanyApi.class).validateCompanyMessage(requestBody);
        call.enqueue(new CommonResponseHandler<Void>(callBack, firstExecution) {
            @Override
            public void onSuccess(String message) {
                // A validation result carries no payload, so success is reported as null and the
                // message text is ignored.
                if (null != callBack) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                validateCompanyMessage(companyName, companyId, appKey, secretKey, callBack, false);
            }
        });
    }

    @Override
    public void createCompany(String companyId, String companyName, String appKey, String secretKey, HashMap<CompanyAttributeEnum, Object> companyInformation, RequestCallback<Void> callBack) {
        createCompany(companyId, companyName, appKey, secretKey, companyInformation, callBack, true);
    }

    /**
     * Builds a multipart request from the UploadHelper singleton, so parameters left there by
     * another request at the same time would be mixed in. Every exit clears the helper: the early
     * return on bad data, and the end of the method after enqueue.
     */
    private void createCompany(String companyId, String companyName, String appKey, String secretKey, HashMap<CompanyAttributeEnum, Object> companyInformation, RequestCallback<Void> callBack, boolean firstExecution) {
        UploadHelper.getInstance().addParameter("companyId", companyId);
        UploadHelper.getInstance().addParameter("companyName", companyName);
        UploadHelper.getInstance().addParameter("appKey", appKey);
        UploadHelper.getInstance().addParameter("secretKey", secretKey);
        MultipartBody.Part part = null;
        if (null != companyInformation) {
            // Adds an empty product id list to the caller's own map when none is given, so the
            // request always carries PRODUCT_IDS and a retry sees the same map.
            if (!companyInformation.containsKey(CompanyAttributeEnum.PRODUCT_IDS)) {
                companyInformation.put(CompanyAttributeEnum.PRODUCT_IDS, new ArrayList<String>());
            }
            for (Map.Entry<CompanyAttributeEnum, Object> entry : companyInformation.entrySet()) {
                CompanyAttributeEnum attribute = entry.getKey();
                Object value = entry.getValue();
                // The value's class must equal the attribute's field type exactly, so a null, a
                // subclass or other List type is rejected. The first mismatch reports
                // DATA_FORMAT_ERROR and returns before any request is sent.
                if (null == value || value.getClass() != attribute.getFieldType()) {
                    UploadHelper.getInstance().clear();
                    if (null != callBack) {
                        callBack.onFailed(ErrorCode.DATA_FORMAT_ERROR.getValue(), ErrorCode.DATA_FORMAT_ERROR.getMessage());
                    }
                    return;
                }
                // List-typed attributes are sent as one JSON string. For example, a list holding
                // "a" and "b" becomes the parameter value ["a","b"]. Other values are passed to
                // the helper as they are.
                if (attribute.getFieldType() == ArrayList.class) {
                    if (null != value) {
                        Gson gson = new Gson();
                        String json = gson.toJson(value);
                        UploadHelper.getInstance().addParameter(attribute.getValue(), json);
                    }
                } else {
                    UploadHelper.getInstance().addParameter(attribute.getValue(), value);
                }
            }
        }
        // The logo file is checked with the other values in the loop above, so the cast is to a
        // value already matched against the attribute's field type. It is then also attached as a
        // separate "logo" file part whose name is the file's own name.
        if (null != companyInformation && companyInformation.containsKey(CompanyAttributeEnum.LOGO)) {
            File file = (File) companyInformation.get(CompanyAttributeEnum.LOGO);
            //创建Part
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            part = MultipartBody.Part.createFormData("logo", file.getName(), requestFile);
        }
        // builder() has to run here, before the clear() below, because the call is built from what
        // the helper holds at this moment.
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(CompanyApi.class).createCompany(UploadHelper.getInstance().builder(),part);
        call.enqueue(new CommonResponseHandler<Void>(callBack, firstExecution) {
            @Override
            public void onSuccess(String message) {
                if (null != callBack) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                // Retrying re-runs the whole method, so the parameters are added again to the
                // helper that was cleared after the first enqueue.
                createCompany(companyId, companyName, appKey, secretKey, companyInformation, callBack, false);
            }
        });
        // Clears the shared helper so the next create or modify call starts with no leftover
        // parameters.
        UploadHelper.getInstance().clear();
    }

    @Override
    public void queryCompanyList(int pageNumber, int pageSize, RequestCallback<ArrayList<CompanyBasicInfo>> callBack) {
        queryCompanyList(pageNumber, pageSize, callBack, true);
    }

    /**
     * Sends the paging values unchanged. No range check is made here, so zero or negative values
     * go to the server as given.
     */
    private void queryCompanyList(int pageNumber, int pageSize, RequestCallback<ArrayList<CompanyBasicInfo>> callBack, boolean firstExecution) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(CompanyApi.class).queryCompanyList(requestBody);
        call.enqueue(new CommonResponseHandler<ArrayList<CompanyBasicInfo>>(callBack, firstExecution) {
            @Override
            public void onSuccess(String message) {
                if (null != callBack) {
                    // A null message means callBack is never called, neither onSuccess nor
                    // onFailed. Otherwise the JSON array is decoded into an ArrayList of
                    // CompanyBasicInfo through a TypeToken, which keeps the element type.
                    if (null != message) {
                        Gson gson = new Gson();
                        ArrayList<CompanyBasicInfo> companyBasicInfos = gson.fromJson(message, new TypeToken<ArrayList<CompanyBasicInfo>>() {
                        }.getType());
                        callBack.onSuccess(companyBasicInfos);
                    }
                }
            }

            @Override
            public void onRetry() {
                queryCompanyList(pageNumber, pageSize, callBack, false);
            }
        });
    }

    @Override
    public void setCompanyEnable(String companyId, Boolean companyEnable, RequestCallback<Void> callBack) {
        setCompanyEnable(companyId, companyEnable, callBack, true);
    }

    /**
     * companyEnable must be non-null, because comparing it with true unboxes it and a null would
     * throw before any request is built.
     */
    private void setCompanyEnable(String companyId, Boolean companyEnable, RequestCallback<Void> callBack, boolean firstExecution) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", companyId);
            // The flag is turned into a numeric type for the disableCompany endpoint: true sends 0
            // and false sends 1.
            if (companyEnable == true) {
                jsonObject.put("type", 0);
            } else {
                jsonObject.put("type", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(CompanyApi.class).disableCompany(requestBody);
        call.enqueue(new CommonResponseHandler<Void>(callBack, firstExecution) {
            @Override
            public void onSuccess(String message) {
                if (null != callBack) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                // Retries reuse the original Boolean, so a repeat sends the same type value.
                setCompanyEnable(companyId, companyEnable, callBack, false);
            }
        });
    }

    @Override
    public void modifyCompanyInformation(String companyId, HashMap<CompanyAttributeEnum, Object> companyInformation, RequestCallback<Void> callBack) {
        modifyCompanyInformation(companyId, companyInformation, callBack, true);
    }

    /**
     * Works like createCompany, but it only requires companyId and adds no default PRODUCT_IDS. An
     * attribute missing from the map is simply not sent.
     */
    private void modifyCompanyInformation(String companyId, HashMap<CompanyAttributeEnum, Object> companyInformation, RequestCallback<Void> callBack, boolean firstExecution) {
        UploadHelper.getInstance().addParameter("companyId", companyId);
        MultipartBody.Part part = null;
        if (null != companyInformation) {
            for (Map.Entry<CompanyAttributeEnum, Object> entry : companyInformation.entrySet()) {
                CompanyAttributeEnum attribute = entry.getKey();
                Object value = entry.getValue();
                // A null value, or a value whose class is not exactly the attribute's field type,
                // stops the update. It reports DATA_FORMAT_ERROR and sends nothing.
                if (null == value || value.getClass() != attribute.getFieldType()) {
                    UploadHelper.getInstance().clear();
                    if (null != callBack) {
                        callBack.onFailed(ErrorCode.DATA_FORMAT_ERROR.getValue(), ErrorCode.DATA_FORMAT_ERROR.getMessage());
                    }
                    return;
                }
                // After the check above, the value's class equals the field type, so this picks
                // the same list attributes as the field-type test in createCompany.
                if (value.getClass() == ArrayList.class) {
                    Gson gson = new Gson();
                    String json = gson.toJson(value);
                    UploadHelper.getInstance().addParameter(attribute.getValue(), json);
                } else {
                    UploadHelper.getInstance().addParameter(attribute.getValue(), value);
                }
            }
        }
        if (null != companyInformation && companyInformation.containsKey(CompanyAttributeEnum.LOGO)) {
            File file = (File) companyInformation.get(CompanyAttributeEnum.LOGO);
            //创建Part
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            part = MultipartBody.Part.createFormData("logo", file.getName(), requestFile);
        }
        // The optional logo part is null when no LOGO key is present. The form parameters must be
        // built here, before the helper is cleared at the end of the method.
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(CompanyApi.class).modifyCompanyInformation(UploadHelper.getInstance().builder(),part);
        call.enqueue(new CommonResponseHandler<Void>(callBack, firstExecution) {
            @Override
            public void onSuccess(String message) {
                if (null != callBack) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                modifyCompanyInformation(companyId, companyInformation, callBack, false);
            }
        });
        // The request is already enqueued with the map built above, so this only resets the
        // singleton for later calls.
        UploadHelper.getInstance().clear();
    }

    @Override
    public void queryProductList(String companyId, String appKey, RequestCallback<ArrayList<Product>> callBack) {
        queryProductList(companyId, appKey, callBack, true);
    }

    /**
     * The first argument goes out under the key "companyId", so the name difference from the
     * public method has no effect on the request.
     */
    private void queryProductList(String tsmartId, String appKey, RequestCallback<ArrayList<Product>> callBack, boolean firstExecution) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", tsmartId);
            // appKey is optional. When it is null the "id" key is left out, and the request
            // filters only by company.
            if(null!=appKey){
                jsonObject.put("id", appKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(CompanyApi.class).queryProductList(requestBody);
        call.enqueue(new CommonResponseHandler<ArrayList<Product>>(callBack, firstExecution) {
            @Override
            public void onSuccess(String message) {
                if (null != callBack) {
                    // A null message gives no callback at all. A non-null message is decoded into
                    // an ArrayList of Product.
                    if (null != message) {
                        Gson gson = new Gson();
                        ArrayList<Product> products = gson.fromJson(message, new TypeToken<ArrayList<Product>>() {
                        }.getType());
                        callBack.onSuccess(products);
                    }
                }
            }

            @Override
            public void onRetry() {
                queryProductList(tsmartId, appKey, callBack, false);
            }
        });
    }
    @Override
    public void getCompanyAllInformation(String companyId, RequestCallback<CompanyAllInfo> callBack) {
        getCompanyAllInformation(companyId, callBack, true);
    }
    /**
     * The company id is sent under the key "id", not "companyId", to the getCompanyDetail
     * endpoint.
     */
    private void getCompanyAllInformation(String companyId, RequestCallback<CompanyAllInfo> callBack, boolean firstExecution) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(CompanyApi.class).getCompanyDetail(requestBody);
        call.enqueue(new CommonResponseHandler<CompanyAllInfo>(callBack, firstExecution) {
            @Override
            public void onSuccess(String message) {
                if (null != callBack) {
                    if(null!=message){
                        Gson gson = new Gson();
                        // The detail response is a single JSON object, so it is decoded straight
                        // to CompanyAllInfo with no TypeToken.
                        CompanyAllInfo companyAllInfo = gson.fromJson(message,CompanyAllInfo.class);
                        callBack.onSuccess(companyAllInfo);
                    }
                }

            }

            @Override
            public void onRetry() {
                getCompanyAllInformation(companyId, callBack, false);
            }
        });
    }

    @Override
    public void queryAllProductList(RequestCallback<ArrayList<Product>> callBack){
        queryAllProductList(callBack,true);
    }
    /**
     * This is the only call here that sends no request body. Its result is decoded like
     * queryProductList, and a null message again leaves callBack uncalled.
     */
    private void queryAllProductList(RequestCallback<ArrayList<Product>> callBack, boolean firstExecution) {
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(CompanyApi.class).queryAllProductList();
        call.enqueue(new CommonResponseHandler<ArrayList<Product>>(callBack, firstExecution) {
            @Override
            public void onSuccess(String message) {
                if (null != callBack) {
                    if (null != message) {
                        Gson gson = new Gson();
                        ArrayList<Product> products = gson.fromJson(message, new TypeToken<ArrayList<Product>>() {}.getType());
                        callBack.onSuccess(products);
                    }
                }
            }

            @Override
            public void onRetry() {
                // The retry has no arguments to rebuild, so it only repeats the request with
                // firstExecution false.
                queryAllProductList(callBack,false);
            }
        });
    }
}
